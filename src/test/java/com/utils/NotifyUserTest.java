/*
 * Calls NotifyUser's onReceive directly, as an alarm would, and counts the notifications in the
 * shadow manager. The @Before state stores yesterday as both the last-seen day of month and the
 * bonus day of year, sets the install year to this year, and marks the app's process as cached. In
 * that state the receiver posts exactly one reminder. Each other case changes one input and checks
 * whether a reminder still appears: today's date in a preference, a foreground process with the
 * app's task on top, or the install year.
 */
package com.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.welritia.tens.LoginActivity;
import com.welritia.tens.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Calendar;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class NotifyUserTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Calendar today = Calendar.getInstance();
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private final ShadowNotificationManager notifications = shadowOf(manager);

    /**
     * The state the menu leaves after a launch and a collect on an earlier day of this year, with
     * the app's process in the background.
     */
    @Before
    public void lastSeenYesterday() {
        int dayOfMonth = today.get(Calendar.DAY_OF_MONTH);
        // On the first of the month, dayOfMonth - 1 would be 0, so 2 is stored instead; it is
        // still a day other than today.
        PreferenceManager.SetDate(dayOfMonth == 1 ? 2 : dayOfMonth - 1);
        // Yesterday's day of year. On January 1 this stores 0.
        PreferenceManager.SetDBDate(today.get(Calendar.DAY_OF_YEAR) - 1);
        PreferenceManager.SetInstallyear(today.get(Calendar.YEAR));
        appProcess(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
    }

    private void appProcess(int importance) {
        ActivityManager.RunningAppProcessInfo process =
                new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
        process.importance = importance;
        activities().setProcesses(Collections.singletonList(process));
    }

    /** A task of the app with its LoginActivity on top. */
    private void appTask() {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, LoginActivity.class);
        activities().setTasks(Collections.singletonList(task));
    }

    private ShadowActivityManager activities() {
        return shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
    }

    /**
     * Returns the total number of posted notifications, not just new ones. A case that expects
     * zero therefore needs none posted beforehand.
     */
    private int alarm() {
        new NotifyUser().onReceive(app, new Intent());
        return notifications.size();
    }

    @Test
    public void postsTheReminderOnADayNotYetHandled() {
        assertEquals(1, alarm());
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals(app.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app.getString(R.string.daily_noti), notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.white, notification.getSmallIcon().getResId());
        assertNotNull(notification.getLargeIcon());
        // Asserts the channel exists, because a notification needs its channel registered before
        // it is posted.
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        // The tap intent is read back from the PendingIntent to confirm that it opens
        // LoginActivity.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(LoginActivity.class.getName(), opens.getComponent().getClassName());
        // Posting a reminder raises the daily notification count from 0 to 1.
        assertEquals(1, PreferenceManager.GetDailyNotiCount());
    }

    @Test
    public void postsNothingOnADayAlreadyHandled() {
        PreferenceManager.SetDate(today.get(Calendar.DAY_OF_MONTH)); // the menu ran today
        assertEquals(0, alarm());
        // Restores yesterday's state before each new case, so only one input differs from the
        // posting state.
        lastSeenYesterday();
        PreferenceManager.SetDBDate(today.get(Calendar.DAY_OF_YEAR)); // the bonus was taken today
        assertEquals(0, alarm());
        lastSeenYesterday();
        appTask();
        // Both the task on top and a foreground process are set here. The background case below
        // keeps the task but has a cached process, and it still posts.
        appProcess(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND); // the app is in front
        assertEquals(0, alarm());
        assertEquals(0, PreferenceManager.GetDailyNotiCount());
    }

    @Test
    public void postsTheReminderWhileTheAppWaitsInTheBackground() {
        appTask(); // the app's task is kept, behind another app
        assertEquals(1, alarm());
    }

    @Test
    public void aBonusDayLateLastYearDoesNotHoldBackThisYear() {
        // The stored bonus day is later in the year than today but is paired with last year's
        // install year, and the reminder still posts.
        PreferenceManager.SetDBDate(today.get(Calendar.DAY_OF_YEAR) + 1);
        PreferenceManager.SetInstallyear(today.get(Calendar.YEAR) - 1);
        assertEquals(1, alarm());
        PreferenceManager.SetInstallyear(today.get(Calendar.YEAR) + 1); // the clock is before the install
        // Clears the earlier notification so alarm's total starts again from zero.
        manager.cancelAll();
        assertEquals(0, alarm());
    }
}
