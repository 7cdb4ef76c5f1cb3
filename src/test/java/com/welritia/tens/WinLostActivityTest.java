/*
 * Checks WinLostActivity as driven by its intent extras: "los_win" picks the result, with 2 shown
 * as a win, 1 as a tie and 0 as a loss, while "score" and "coin" fill the text fields and the coin
 * value is added to the stored chips. Each test first sets the PreferenceManager values it reads,
 * opens the screen through open, then inspects views, drawables and started activities through
 * Robolectric shadows. The text, menu, start and share checks are shared with
 * GameOverActivityTest.
 */
package com.welritia.tens;

import static com.welritia.tens.GameOverActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.utils.PreferenceManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WinLostActivityTest {

    /**
     * Builds and sets up the activity, then runs two seconds of main-looper time so that work the
     * screen posts while starting has run before the caller reads any view.
     */
    private static WinLostActivity open(int result, int score, int coin) {
        Intent intent = new Intent().putExtra("los_win", result).putExtra("score", score).putExtra("coin", coin);
        WinLostActivity screen = Robolectric.buildActivity(WinLostActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return screen;
    }

    /**
     * Gives the resource id the ImageView's drawable was loaded from, for comparison with an
     * R.drawable value; a view that is not an ImageView throws a ClassCastException.
     */
    private static int image(WinLostActivity s, int id) {
        return shadowOf(((ImageView) s.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void winShowsTheCupScoreAndCoinsAndCreditsThem() {
        // Stored values are set before opening, because the screen credits coins as it starts: 500
        // chips plus the coin extra of 20 gives the 520 checked below.
        PreferenceManager.SetChips(500);
        PreferenceManager.SetBestScore(10);
        WinLostActivity screen = open(2, 90, 20);

        assertEquals(R.drawable.txt_you_won, image(screen, R.id.imgGameOver));
        assertEquals(R.drawable.txt_congo, image(screen, R.id.imgGameOver1));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.imgCup).getVisibility());
        assertEquals("90", text(screen, R.id.txtScore));
        assertEquals("20", text(screen, R.id.txtCoinTot));
        assertEquals(520, PreferenceManager.GetChips());
        assertEquals(10, PreferenceManager.GetBestScore()); // a match sets no best score
    }

    @Test
    public void coinsAreCreditedOnceWhenTheScreenIsRecreated() {
        PreferenceManager.SetChips(500);
        Intent intent = new Intent().putExtra("los_win", 2).putExtra("score", 90).putExtra("coin", 20);
        ActivityController<WinLostActivity> screen = Robolectric.buildActivity(WinLostActivity.class, intent).setup();
        // recreate destroys the activity and builds a new one from the same intent, so the count
        // staying at 520 shows the coins are credited once, not once per creation.
        screen.recreate();
        assertEquals("20", text(screen.get(), R.id.txtCoinTot));
        assertEquals(520, PreferenceManager.GetChips());
    }

    @Test
    public void tieAndLossShowTheirTextWithoutTheCupAndNoCoinsCreditNothing() {
        PreferenceManager.SetChips(500);
        // The tie, with a coin extra of 0, hides the coin total entirely (GONE), while the cup is
        // only INVISIBLE; the chips stay at 500 after both screens.
        WinLostActivity tie = open(1, 30, 0);
        assertEquals(R.drawable.txt_tie, image(tie, R.id.imgGameOver));
        assertEquals(View.INVISIBLE, tie.findViewById(R.id.imgCup).getVisibility());
        assertEquals(View.GONE, tie.findViewById(R.id.txtCoinTot).getVisibility());

        WinLostActivity loss = open(0, 5, 0);
        assertEquals(R.drawable.you_lose_text, image(loss, R.id.imgGameOver));
        assertEquals(View.INVISIBLE, loss.findViewById(R.id.imgCup).getVisibility());
        assertEquals("5", text(loss, R.id.txtScore));
        assertEquals(500, PreferenceManager.GetChips());
    }

    @Test
    public void replayOpensANewMatchOverTheMenuAndHomeTheMenu() {
        WinLostActivity screen = open(2, 0, 0);
        screen.findViewById(R.id.btn_replay).performClick();
        // Replay must start two activities, the match checked here and a menu intent checked next,
        // each read off the shadow's record of started activities.
        GameOverActivityTest.assertStarted(screen, PlayingMultiPlayerActivity.class);
        GameOverActivityTest.assertMenu(shadowOf(screen).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        screen.findViewById(R.id.btn_home).performClick();
        GameOverActivityTest.assertMenu(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void shareOffersOnlyTheNamedAppsAndSendsToTheChosenOne() {
        // registerShareApps returns the name of the app the share should reach; assertSharedTo
        // then checks that the share went there with the given text.
        String named = GameOverActivityTest.registerShareApps();
        WinLostActivity screen = open(0, 0, 0);

        screen.findViewById(R.id.btn_share).performClick();
        GameOverActivityTest.assertSharedTo(screen, named, "Join me on Tens http://link.example/share");
    }
}
