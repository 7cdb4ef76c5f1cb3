/*
 * Checks the ContinueScreen activity shown after a lost game. It covers paying 50 chips to
 * continue, the coin-store offer when chips are short, and the no-thanks path to GameOverActivity.
 * open seeds the chips and a best score of 340, starts the screen with score 120 and coin 7
 * extras, and lets two seconds pass so the first click is not dropped. MainActivity.handler is a
 * static that receives the screen's messages, and clearHandler nulls it after each test.
 */
package com.welritia.tens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.utils.PreferenceManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ContinueScreenTest {

    /**
     * Kept in a field so a test can pause and resume the same activity.
     */
    private ActivityController<ContinueScreen> controller;

    private ContinueScreen open(long chips) {
        PreferenceManager.SetChips(chips);
        PreferenceManager.SetBestScore(340);
        Intent intent = new Intent().putExtra("score", 120).putExtra("coin", 7);
        controller = Robolectric.buildActivity(ContinueScreen.class, intent).setup();
        ContinueScreen screen = controller.get();
        // Clicks within a second of the last one (first at 0) are dropped; let the clock run past it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return screen;
    }

    private static String text(ContinueScreen s, int id) {
        return ((TextView) s.findViewById(id)).getText().toString();
    }

    @After
    public void clearHandler() {
        // The field is static and so outlives the test; clearing it gives a later test no handler
        // from this one.
        MainActivity.handler = null;
    }

    @Test
    public void continueWithEnoughChipsTakesFiftyAndReturnsToTheGame() {
        ContinueScreen screen = open(50);
        assertEquals("340", text(screen, R.id.txtBestScore));
        // txtCoin shows the current chip count, 50, not the coin extra of 7.
        assertEquals("50", text(screen, R.id.txtCoin));

        screen.findViewById(R.id.layoutV1).performClick();

        // Exactly 50 chips pays the 50 cost and leaves 0. The screen finishes without starting
        // another activity, so the game underneath comes back.
        assertEquals(0, PreferenceManager.GetChips());
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void continueWithFewChipsOffersTheCoinStoreAndCancelHidesIt() {
        // 49 chips is one short of the 50 needed to continue.
        ContinueScreen screen = open(49);
        View popup = screen.findViewById(R.id.back_menu_frame_popup);
        assertFalse(popup.isShown());

        screen.findViewById(R.id.layoutV1).performClick();
        assertEquals(49, PreferenceManager.GetChips());
        assertFalse(screen.isFinishing());
        assertEquals(View.VISIBLE, popup.getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        screen.findViewById(R.id.btn_cancel).performClick();
        // Cancel hides the popup with INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, popup.getVisibility());

        screen.findViewById(R.id.layoutV1).performClick(); // within a second: dropped
        assertEquals(View.INVISIBLE, popup.getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        screen.findViewById(R.id.layoutV1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        screen.findViewById(R.id.btn_buy).performClick();
        // After the delay, continuing shows the popup again, and btn_buy then opens CoinStore.
        assertEquals(CoinStore.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // A purchase made in the store shows on return.
        PreferenceManager.SetChips(299);
        // Pausing and resuming rereads the chip count, so 299 replaces 49 on screen.
        controller.pause().resume();
        assertEquals("299", text(screen, R.id.txtCoin));
    }

    @Test
    public void noThanksOpensGameOverWithTheSameExtrasAndAsksForTheInterstitial() {
        final List<Integer> messages = new ArrayList<>();
        MainActivity.handler = new Handler(Looper.getMainLooper(), msg -> messages.add(msg.what));
        ContinueScreen screen = open(500);

        screen.findViewById(R.id.noThanxBtn).performClick();
        // Runs the main looper so the message sent to the handler is delivered before it is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(GameOverActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(120, next.getIntExtra("score", -1));
        // The score and coin extras given at open are passed on to GameOverActivity unchanged.
        assertEquals(7, next.getIntExtra("coin", -1));
        assertTrue(screen.isFinishing());
        // No thanks costs nothing; the 500 chips are untouched.
        assertEquals(500, PreferenceManager.GetChips());
        // Checks that the screen sent a message with what 6632 to MainActivity.handler.
        assertTrue(messages.contains(6632));
    }
}
