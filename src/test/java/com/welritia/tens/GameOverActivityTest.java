/*
 * Robolectric tests for the game-over screen, which is built from an intent carrying the final
 * score and the coins earned. The open helper builds the activity and steps the main looper two
 * seconds so delayed effects such as the confetti have run before any check. Tests compare the
 * stored best score and chip count with the views, follow the replay, home and share buttons to
 * the intents they start, and provide static helpers that register fake share targets and walk the
 * share dialog.
 */
package com.welritia.tens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.utils.AppData;
import com.utils.PreferenceManager;

import java.time.Duration;

import nl.dionsegijn.konfetti.KonfettiView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GameOverActivityTest {

    /**
     * Both extras are always set; a score of 0 and coins of 0 are valid inputs that the tests use
     * to turn off the best-score or coin branch.
     */
    private static GameOverActivity open(int score, int coin) {
        Intent intent = new Intent().putExtra("score", score).putExtra("coin", coin);
        GameOverActivity screen = Robolectric.buildActivity(GameOverActivity.class, intent).setup().get();
        // Two seconds of looper time let posted and delayed work, such as starting the confetti,
        // run before the caller inspects the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return screen;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void newBestScoreIsSavedAndCelebrated() {
        // A stored best of 100 under a score of 250 makes this a new best: the stored value is
        // replaced, the "new score" label is shown and one confetti system is active.
        PreferenceManager.SetBestScore(100);
        GameOverActivity screen = open(250, 0);

        assertEquals("250", text(screen, R.id.txtScore));
        assertEquals(250, PreferenceManager.GetBestScore());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txtNewScore).getVisibility());
        assertEquals(1, ((KonfettiView) screen.findViewById(R.id.viewKonfetti)).getActiveSystems().size());
        // No coins earned: the coin views are gone and the chips stay.
        assertEquals(View.GONE, screen.findViewById(R.id.txtCoinTot).getVisibility());
        assertEquals(500, PreferenceManager.GetChips());
    }

    @Test
    public void scoreEqualToTheBestIsNoNewBest() {
        PreferenceManager.SetBestScore(250);
        GameOverActivity screen = open(250, 0);

        // Only a strictly higher score counts: with the stored best equal to the score, the value
        // is unchanged, the label stays invisible and no confetti runs.
        assertEquals(250, PreferenceManager.GetBestScore());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.txtNewScore).getVisibility());
        assertFalse(((KonfettiView) screen.findViewById(R.id.viewKonfetti)).isActive());
    }

    @Test
    public void earnedCoinsAreShownAndAddedToTheChips() {
        // Starting from 40 chips, 15 earned coins show in the coin label and are added to the
        // stored total, 40 + 15 = 55.
        PreferenceManager.SetChips(40);
        GameOverActivity screen = open(0, 15);

        assertEquals("15", text(screen, R.id.txtCoinTot));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txtCoinTot).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txtCoinTitle).getVisibility());
        assertEquals(55, PreferenceManager.GetChips());
    }

    @Test
    public void earnedCoinsAreCreditedOnceWhenTheScreenIsRecreated() {
        PreferenceManager.SetChips(40);
        Intent intent = new Intent().putExtra("score", 0).putExtra("coin", 15);
        // recreate() destroys the activity and builds a new one from the same intent; a second
        // credit would leave 70, so 55 proves the coins were added once.
        ActivityController<GameOverActivity> screen = Robolectric.buildActivity(GameOverActivity.class, intent).setup();
        screen.recreate();
        assertEquals("15", text(screen.get(), R.id.txtCoinTot));
        assertEquals(55, PreferenceManager.GetChips());
    }

    @Test
    public void replayOpensANewGameOverTheMenuAndHomeTheMenu() {
        GameOverActivity screen = open(10, 0);
        screen.findViewById(R.id.btn_replay).performClick();
        // Replay starts the game and then the menu; the menu intent carries
        // FLAG_ACTIVITY_CLEAR_TOP, which assertMenu checks.
        assertStarted(screen, PlayingActivity.class);
        assertMenu(shadowOf(screen).getNextStartedActivity());

        // Two seconds pass before the next tap so it is not swallowed by the buttons' click delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        screen.findViewById(R.id.btn_home).performClick();
        assertMenu(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void shareOffersOnlyTheNamedAppsAndSendsToTheChosenOne() {
        // registerShareApps must run before the screen opens so that the package manager already
        // knows both share targets when Share is tapped.
        String named = registerShareApps();
        GameOverActivity screen = open(10, 0);

        screen.findViewById(R.id.btn_share).performClick();
        assertSharedTo(screen, named, "Join me on Tens http://bit.ly/2pH9bLW");
    }

    /**
     * Reads and removes the next started intent from the shadow, so successive calls see
     * successive starts.
     */
    static void assertStarted(Activity a, Class<?> target) {
        assertEquals(target.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    static void assertMenu(Intent i) {
        assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
        assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    /** Two apps take plain text: one under a label that AppData.shareViaApps names, one not. */
    static String registerShareApps() {
        // The named app is registered under the upper-case form of the first shareViaApps entry,
        // so a dialog row for it shows the name is matched without regard to case.
        String named = AppData.getInstance().shareViaApps[0];
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(send, app("com.example.named", named.toUpperCase()));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(send, app("com.example.other", "Unlisted Notes"));
        return named;
    }

    private static ResolveInfo app(String pkg, String label) {
        ResolveInfo info = new ResolveInfo();
        // The label is set on both the ResolveInfo and its ApplicationInfo so the same text
        // appears whichever of the two the screen loads.
        info.nonLocalizedLabel = label;
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Send";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = pkg;
        info.activityInfo.applicationInfo.nonLocalizedLabel = label;
        return info;
    }

    static void assertSharedTo(Activity screen, String named, String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Share Via...", shadowOf(dialog).getTitle().toString());
        ListAdapter rows = dialog.getListView().getAdapter();
        // Of the two registered targets only the one whose label matches shareViaApps is offered,
        // so the list has exactly one row.
        assertEquals(1, rows.getCount());
        View row = rows.getView(0, null, dialog.getListView());
        assertEquals(named.toUpperCase(), ((TextView) row.findViewById(R.id.textadaptermm)).getText().toString());

        shadowOf(dialog).clickOnItem(0);
        // Choosing the row starts an ACTION_SEND for result aimed at that target's package, with
        // the share text as EXTRA_TEXT.
        Intent sent = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.example.named", sent.getPackage());
        assertEquals(text, sent.getStringExtra(Intent.EXTRA_TEXT));
    }
}
