/*
 * Robolectric tests for the daily bonus screen, which pays one of five rewards along a streak of
 * collection days. Each test stores the last collect day and the streak count, copies the count
 * and today's day into the AppData singleton, builds the activity, and taps Collect through
 * helpers that wait out the click debounce and then the delayed credit. A Handler on the main
 * looper stands in for the menu's handler and records every message the screen posts, so the tests
 * can check what the menu would be told as well as the stored preferences.
 */
package com.welritia.tens;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.media.SoundPool;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.utils.AppData;
import com.utils.MusicManager;
import com.utils.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DailyBonusScreenTest {
    private final AppData appData = AppData.getInstance();
    /**
     * Each entry is "what:arg1" of one message the screen sent to the menu handler.
     */
    private final List<String> messages = new ArrayList<String>();
    private DailyBonusScreen screen;

    @Before
    public void menuHandler() {
        // The screen reports to the menu through this static field, so swapping it before the
        // screen is built captures those messages instead of delivering them to a live menu.
        MainActivity.handler = new Handler(getMainLooper(), msg -> messages.add(msg.what + ":" + msg.arg1));
        PreferenceManager.SetDate(17); // the menu's day of the month
    }

    /** Opens the screen the way the menu leaves things: last collect day, streak count, today. */
    private void open(int lastDay, int count, int today) {
        PreferenceManager.SetDBCollectDay(lastDay);
        PreferenceManager.SetDBCollectCount(count);
        // The count goes both to preferences and to the AppData singleton so the two agree when
        // the screen starts; setup() runs create, start and resume, so the views already show
        // these values when open returns.
        appData.DbcollectCount = count;
        appData.currentDay = today;
        screen = Robolectric.buildActivity(DailyBonusScreen.class).setup().get();
    }

    private View view(String name) {
        return screen.findViewById(screen.getResources().getIdentifier(name, "id", screen.getPackageName()));
    }

    private void collect() {
        tapCollect();
        // The 700 ms after the tap let the delayed credit, sound and finish run: the first test
        // sees chips still at 500 right after the tap and at 525 only after this wait.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    private void tapCollect() {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the click debounce
        view("txtCollect").performClick();
    }

    @Test
    public void collectPaysTodaysRewardRecordsTheDayAndTellsTheMenu() throws Exception {
        // Makes the activity manager report the bonus screen as the top activity of the only
        // running task for this test.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName("com.welritia.tens", DailyBonusScreen.class.getName());
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        open(99, 2, 100); // collected days 1 and 2, yesterday last

        // Day 99 then day 100 keeps the streak of 2, so day 3 is the only enabled button and days
        // 1 and 2 show their arrows; the labels list the rewards 5, 10, 25, 50 and 100.
        for (int day = 1; day <= 5; day++) {
            assertEquals("" + new int[]{5, 10, 25, 50, 100}[day - 1], ((TextView) view("txtCoin" + day)).getText().toString());
            assertEquals("day " + day, day == 3, view("btn" + day).isEnabled());
            assertEquals("day " + day, day < 3 ? View.VISIBLE : View.INVISIBLE, view("imgArrow" + day).getVisibility());
        }
        ViewGroup content = screen.findViewById(android.R.id.content);
        int children = content.getChildCount();
        // The sound pool is private to MusicManager, so reflection fetches it; clearing its shadow
        // leaves only sounds played by the collect to check.
        Field pool = MusicManager.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        SoundPool sounds = (SoundPool) pool.get(MusicManager.getInstance(screen));
        shadowOf(sounds).clearPlayed();

        tapCollect();
        // The tap adds 25 particle views to the content at once, but the chips move only after the
        // delay: 500 here, 500 + 25 = 525 below.
        assertEquals(children + 25, content.getChildCount()); // the coin particles
        assertEquals(500, PreferenceManager.GetChips());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(700));
        assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.daily_bonus_collect));
        assertEquals(525, PreferenceManager.GetChips());
        // The count goes from 2 to 3, the collect day becomes today's 100, and the collected date
        // copies the 17 stored in the @Before method.
        assertEquals(3, PreferenceManager.GetDBCollectCount());
        assertEquals(100, PreferenceManager.GetDBCollectDay());
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), PreferenceManager.GetDBDate());
        assertEquals(17, PreferenceManager.GetCollectedDBDate());
        assertTrue(PreferenceManager.GetDBcollected());
        assertTrue(screen.isFinishing());
        // Two messages reach the menu: 7000 carrying the 25 paid, then 23395 with 0; the
        // broken-streak test, run as rated, sees only the first.
        assertEquals("[7000:25, 23395:0]", messages.toString());
    }

    @Test
    public void backClosesWithoutCollecting() {
        open(99, 2, 100);
        // Backing out finishes the screen but leaves chips, collect day and collected flag as they
        // were, and sends the menu nothing.
        screen.onBackPressed();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(screen.isFinishing());
        assertEquals(500, PreferenceManager.GetChips());
        assertEquals(99, PreferenceManager.GetDBCollectDay());
        assertFalse(PreferenceManager.GetDBcollected());
        assertTrue(messages.isEmpty());
    }

    @Test
    public void aBrokenStreakStartsAgainAtDayOne() {
        PreferenceManager.SetRated(true); // rated: no rate dialog
        // Days 97 and 100 are three apart, so opening resets the count from 3 to 0: only the first
        // store tile is enabled, and the collect pays day 1's 5 chips, 500 + 5 = 505.
        open(97, 3, 100);
        assertEquals(0, PreferenceManager.GetDBCollectCount());
        assertTrue(view("bg_store1").isEnabled());
        assertFalse(view("bg_store4").isEnabled());
        collect();
        assertEquals(505, PreferenceManager.GetChips());
        assertEquals(1, PreferenceManager.GetDBCollectCount());
        assertEquals("[7000:5]", messages.toString());
    }

    @Test
    public void theStreakSurvivesTheYearEndAndWrapsAfterDayFive() {
        // Day 365 followed by day 1 still counts as consecutive: a count of 4 pays day 5's 100
        // chips (600) and the count wraps to 0.
        open(365, 4, 1);
        collect();
        assertEquals(600, PreferenceManager.GetChips());
        assertEquals(0, PreferenceManager.GetDBCollectCount());
        assertEquals(1, PreferenceManager.GetDBCollectDay());

        // Chips carry over from the first collect; day 366 to day 1 also continues, so count 1
        // pays day 2's 10 chips, 600 + 10 = 610.
        open(366, 1, 1); // after a leap year
        collect();
        assertEquals(610, PreferenceManager.GetChips());
        assertEquals(2, PreferenceManager.GetDBCollectCount());
    }
}
