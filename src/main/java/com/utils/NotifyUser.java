/*
 * Decides, each time its broadcast arrives, whether to remind the user of the daily bonus.
 * onReceive runs a chain of early returns against day values stored through PreferenceManager,
 * then, only when no foreground process of this app exists, builds a notification on a fixed
 * channel that opens LoginActivity and counts it. PreferenceManager must already have loaded its
 * preferences, since the first checks read them. daysBetween is a standalone static helper for day
 * gaps across years.
 */
package com.utils;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.welritia.tens.LoginActivity;
import com.welritia.tens.R;

import java.util.Calendar;
import java.util.List;

/**
 * Posts the daily-bonus reminder when today is not already handled and this app is not in the
 * foreground.
 */
public class NotifyUser extends BroadcastReceiver {
    /**
     * The system creates a receiver through a public no-argument constructor.
     */
    public NotifyUser() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.Print("_DAY FOR BONUS  fjnv  lastDay   " + PreferenceManager.GetCollectedDBDate() + " ...   todaySDay " + PreferenceManager.GetDate());
        Calendar calendar = Calendar.getInstance();
        int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        int currentYear = calendar.get(Calendar.YEAR);

        // MainActivity stores DATE as the day of the month it last ran on, so that is compared.
        int lastRunDayOfMonth = PreferenceManager.GetDate();
        if (calendar.get(Calendar.DAY_OF_MONTH) == lastRunDayOfMonth) return;

        int lastDBCollectedDay = PreferenceManager.GetDBDate();
        // Compared only as a day-of-year number, so a stored value from an earlier year with the
        // same number also stops the reminder.
        if (dayOfYear == lastDBCollectedDay) return;

        if (isBeforeInstallDate(dayOfYear, currentYear)) return;

        Context appContext = context.getApplicationContext();

        String title = appContext.getResources().getString(R.string.app_name);

        Uri notify_sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        if (!isAppInForeground(appContext)) {
            Logger.e("NotifyUser", "onReceive: notification show");
            NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel id must match the one created below; on Android 8 and later a
            // notification posted to a channel that does not exist is not shown.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, "com.welritia.tens")
                    .setSmallIcon(R.drawable.white)
                    .setContentTitle(title)
                    .setLargeIcon(BitmapFactory.decodeResource(appContext.getResources(), R.drawable.appicon))
                    .setContentText(appContext.getResources().getString(R.string.daily_noti))
                    .setAutoCancel(true)
                    .setSound(notify_sound);

            if (notificationManager != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Creating a channel whose id already exists does not add a second one, so
                    // this can run on every broadcast.
                    NotificationChannel channel = new NotificationChannel("com.welritia.tens", "Tens", NotificationManager.IMPORTANCE_DEFAULT);
                    notificationManager.createNotificationChannel(channel);
                }
            }

            Intent mainNotivication = new Intent(appContext, LoginActivity.class);
            mainNotivication.putExtra("msg", appContext.getResources().getString(R.string.daily_noti));
            // Needed because the activity is started from a receiver's context rather than from an
            // activity.
            mainNotivication.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            PendingIntent pendingIntent = PendingIntent.getActivity(appContext, 0, mainNotivication, 0);
            builder.setContentIntent(pendingIntent);

            if (notificationManager != null) {
                // Fixed id 0: a new reminder replaces one still shown instead of stacking beside
                // it.
                notificationManager.notify(0, builder.build());
            }
            // Early returns and the foreground case leave this count unchanged.
            PreferenceManager.SetDailyNotiCount(PreferenceManager.GetDailyNotiCount()+1);
        }
    }

    /**
     * Day distance in either order. Same year: the difference of the day-of-year values. Otherwise
     * the later date steps back a year at a time, adding each earlier year's length, then both
     * day-of-year values adjust the total. Example: day 365 of a 365-day year to day 1 of the
     * next: the loop adds 365, then 365 − 365 + 1 = 1. The clones leave the arguments unchanged.
     */
    public static int daysBetween(Calendar startDate, Calendar endDate) {
        Calendar date = (Calendar) startDate.clone();
        Calendar endDateClone = (Calendar) endDate.clone();
        if (date.get(Calendar.YEAR) == endDateClone.get(Calendar.YEAR)) {
            return Math.abs(date.get(Calendar.DAY_OF_YEAR) - endDateClone
                    .get(Calendar.DAY_OF_YEAR));
        } else {
            if (endDateClone.get(Calendar.YEAR) > date.get(Calendar.YEAR)) {
                Calendar temp = date;
                date = endDateClone;
                endDateClone = temp;
            }
            int extraDays = 0;

            int dayOfYear = date.get(Calendar.DAY_OF_YEAR);

            while (date.get(Calendar.YEAR) > endDateClone.get(Calendar.YEAR)) {
                date.add(Calendar.YEAR, -1);
                extraDays += (date.getActualMaximum(Calendar.DAY_OF_YEAR));
            }
            extraDays -= endDateClone.get(Calendar.DAY_OF_YEAR);
            extraDays += dayOfYear;
            return extraDays;
        }
    }

    /**
     * True if this package's process runs with foreground importance, that is with an activity the
     * user sees. A task kept in the background does not count. A null manager or list gives false.
     */
    private boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = null;
        if (activityManager != null) {
            runningProcesses = activityManager.getRunningAppProcesses();
        }
        if (runningProcesses != null) {
            for (int i = 0; i < runningProcesses.size(); i++) {
                ActivityManager.RunningAppProcessInfo processInfo = runningProcesses.get(i);
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && processInfo.processName.equalsIgnoreCase(context.getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A year earlier than the stored install year counts as before; in that same year the day is
     * compared with the stored DB_DATE value; a later year never counts. With no install year
     * stored, the default 0 lets every current year through.
     */
    private boolean isBeforeInstallDate(int todayDay, int todayYear) {
        if (todayYear < PreferenceManager.GetInstallyear()) {
            return true;
        } else if (todayYear <= PreferenceManager.GetInstallyear()) {
            return todayDay < PreferenceManager.GetDBDate();
        }
        return false;
    }
}
