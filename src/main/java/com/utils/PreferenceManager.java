/*
 * Serves as the app's Application class and as a static key-value store: onCreate opens one
 * private SharedPreferences file, and each static getter or setter reads or writes one key in it.
 * An accessor called before onCreate has run finds prefs null and throws. Setters use apply, so
 * getters see the new value at once while the disk write happens in the background. Getters return
 * a per-key default when a key was never written.
 */
package com.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceManager extends Application {
    static SharedPreferences prefs = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // MODE_PRIVATE keeps the file readable only by this app.
        prefs = getSharedPreferences("TensAndroidPreference", Context.MODE_PRIVATE);
    }

    // Remove Ad Purchased.
    public static void SetremoveAdPurchased(boolean value) {
        prefs.edit().putBoolean("removeAdPurchased", value).apply();
    }

    public static boolean GetremoveAdPurchased() {
        return prefs.getBoolean("removeAdPurchased", false);
    }

    // Play First Time.
    public static void SetPlayFirstTime(boolean value) {
        prefs.edit().putBoolean("playfirsttime", value).apply();
    }

    public static boolean GetPlayFirstTime() {
        // Defaults to true, so the first-play state holds until SetPlayFirstTime(false) is stored.
        return prefs.getBoolean("playfirsttime", true);
    }


    // Play First Time (multiplayer).
    public static void SetPlayFirstTimeMulti(boolean value) {
        prefs.edit().putBoolean("playfirsttime1", value).apply();
    }

    public static boolean GetPlayFirstTimeMulti() {
        // Its own key, so the multiplayer flag is tracked apart from the single-player one.
        return prefs.getBoolean("playfirsttime1", true);
    }

    // Dice Rotate.
    public static void SetDiceRotate(boolean value) {
        prefs.edit().putBoolean("DiceRotate", value).apply();
    }

    public static boolean GetDiceRotate() {
        return prefs.getBoolean("DiceRotate", true);
    }

    public static void SetremoveAdPurchased1(boolean value) {
        prefs.edit().putBoolean("removeAdPurchased1", value).apply();
    }

    public static boolean GetremoveAdPurchased1() {
        return prefs.getBoolean("removeAdPurchased1", false);
    }

    // Sound.
    public static void SetSound(boolean value) {
        prefs.edit().putBoolean("sound", value).apply();
    }

    public static boolean GetSound() {
        // Sound defaults on and music defaults off; MusicManager checks these before starting any
        // track or effect.
        return prefs.getBoolean("sound", true);
    }

    // Music.
    public static void SetMusic(boolean value) {
        prefs.edit().putBoolean("music", value).apply();
    }

    public static boolean GetMusic() {
        return prefs.getBoolean("music", false);
    }

    // CHIPS.
    public static void SetChips(long value) {
        prefs.edit().putLong("CHIPS", value).apply();
    }

    public static long GetChips() {
        // A fresh install starts with 500; the key must always be written as a long, since getLong
        // on a key stored as another type throws ClassCastException.
        return prefs.getLong("CHIPS", 500);
    }

    // BEST_SCORE.
    public static void SetBestScore(long value) {
        prefs.edit().putLong("BEST_SCORE", value).apply();
    }

    public static long GetBestScore() {
        return prefs.getLong("BEST_SCORE", 0);
    }


    //daily bonus
    public static void SetDBcollected(boolean value) {
        // The key strings are what is stored on disk: renaming one, such as this one, makes
        // existing installs read the default again.
        prefs.edit().putBoolean("SetDBcollected", value).apply();
    }

    public static boolean GetDBcollected() {
        return prefs.getBoolean("SetDBcollected", false);
    }

    public static int GetDBDate() {
        // 0 when never set; NotifyUser compares it with today's day of year and uses it in its
        // install-date check.
        return prefs.getInt("DB_DATE", 0);
    }

    public static void SetDBDate(int value) {
        prefs.edit().putInt("DB_DATE", value).apply();
    }

    public static int GetCollectedDBDate() {
        return prefs.getInt("COLLECT_DB_DATE", 0);
    }

    public static void SetCollectedDBDate(int value) {
        prefs.edit().putInt("COLLECT_DB_DATE", value).apply();
    }

    public static int GetDBCollectCount() {
        return prefs.getInt("DB_COUNT", 0);
    }

    public static void SetDBCollectCount(int value) {
        prefs.edit().putInt("DB_COUNT", value).apply();
    }

    public static void SetDBCollectDay(int value) {
        prefs.edit().putInt("DB_COLLECT_DAY", value).apply();
    }

    public static int GetDBCollectDay() {
        return prefs.getInt("DB_COLLECT_DAY", 0);
    }

    //set Install day

    public static void SetInstallday(int value) {
        prefs.edit().putInt("INSTALL_DAY", value).apply();
    }

    public static int GetInstallday() {
        return prefs.getInt("INSTALL_DAY", 0);
    }

    public static void SetInstallyear(int value) {
        prefs.edit().putInt("INSTALL_YEAR", value).apply();
    }

    public static int GetInstallyear() {
        return prefs.getInt("INSTALL_YEAR", 0);
    }

    public static int GetDate() {
        // NotifyUser compares this value with the current day of the month.
        return prefs.getInt("DATE", 0);
    }

    public static void SetDate(int value) {
        prefs.edit().putInt("DATE", value).apply();
    }

    //notification
    public static void SetDailyNotiCount(int value) {
        prefs.edit().putInt("daily_noti_count", value).apply();
    }

    public static int GetDailyNotiCount() {
        // NotifyUser adds one each time it posts a reminder.
        return prefs.getInt("daily_noti_count", 0);
    }

    public static void setPushNotificationEnabled(boolean value) {
        prefs.edit().putBoolean("PushNotifications", value).apply();
    }

    public static boolean isPushNotificationEnabled() {
        // Defaults to enabled when the user never changed it.
        return prefs.getBoolean("PushNotifications", true);
    }


    public static void SetGameExitCount(int value) {
        prefs.edit().putInt("GameExitCount", value).apply();
    }

    public static int GetGameExitCount() {
        return prefs.getInt("GameExitCount", 0);
    }

    public static void SetRated(boolean value) {
        prefs.edit().putBoolean("rated", value).apply();
    }

    public static boolean GetRated() {
        // Inverted: true while the app has not been rated, that is until SetRated(true) is stored.
        return !prefs.getBoolean("rated", false);
    }
}
