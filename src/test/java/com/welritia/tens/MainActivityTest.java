/*
 * Robolectric tests for the main menu: the chip and best-score display, the reward video, the
 * sound, music and settings controls, the exit dialog with its native ad slot, the daily bonus
 * launch, the daily reminder alarm, messages posted to the menu's static handler, and the billing
 * check at start. Helpers build the menu and idle the looper a second, cut the network, tap a view
 * and wait past the 500 ms debounce, and read back the resource behind an image or the class of
 * the next started activity. Each test drives the real views and checks PreferenceManager and the
 * started intents.
 */
package com.welritia.tens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.drareno.AdMobInterstitialAds;
import com.drareno.AdMobInterstitialListener;
import com.inapp.util.IabHelper;
import com.utils.NotifyUser;
import com.utils.PreferenceManager;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity menu;

    private MainActivity start() {
        // setup() runs create, start and resume; the idle second then lets work the menu posts at
        // start, such as the native ad load, finish.
        menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1000);
        return menu;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the menu's connectivity checks see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** A tap, then time past the menu's 500 ms debounce. */
    private void tap(int id) {
        menu.findViewById(id).performClick();
        idle(600);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static int imageOf(View view) {
        // Reports which drawable resource the ImageView's image was built from, so a test can tell
        // the on and off images apart.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    private String nextStarted() {
        Intent intent = shadowOf(menu).getNextStartedActivity();
        // Returns null when nothing was started, which the tests use to assert that no screen
        // opened.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void splashPlaysThroughIntoTheMenu() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each round advances the looper 100 ms and also sleeps 5 ms of real time, giving up after
        // 200 rounds so the test cannot hang if the splash never finishes.
        for (int i = 0; i < 200 && !login.isFinishing(); i++) {
            idle(100);
            Thread.sleep(5);
        }
        assertTrue(login.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newInstallShowsFiveHundredChipsRefreshedOnReturn() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        menu = controller.get();
        // A fresh install shows 500 chips, a best score of 0, and starts no daily bonus on the
        // install day.
        assertEquals("500", ((TextView) menu.findViewById(R.id.txtCoin)).getText().toString());
        assertEquals("0", ((TextView) menu.findViewById(R.id.txtBestScore)).getText().toString());
        assertNull("no daily bonus on the install day", nextStarted());

        // Changing preferences between pause and resume checks that the menu rereads chips and
        // best score in its resume path rather than only at creation.
        controller.pause();
        PreferenceManager.SetChips(730);
        PreferenceManager.SetBestScore(42);
        controller.resume();
        assertEquals("730", ((TextView) menu.findViewById(R.id.txtCoin)).getText().toString());
        assertEquals("42", ((TextView) menu.findViewById(R.id.txtBestScore)).getText().toString());
    }

    @Test
    public void rewardVideoAddsTwentyFiveChipsThenWaitsOutItsCountdown() throws Exception {
        start();
        // One tap credits 25 chips at once (525), shows a dialog whose message starts with 25, and
        // disables the button with its waiting image.
        tap(R.id.btn_video);
        assertEquals(525, PreferenceManager.GetChips());
        assertTrue(text(ShadowDialog.getLatestDialog(), R.id.txtMsgDialog).startsWith("25"));
        View button = menu.findViewById(R.id.btn_video);
        assertFalse(button.isEnabled());
        assertEquals(R.drawable.btn_video1, imageOf(button));

        // The countdown runs on a Timer thread and posts each tick to the main thread.
        for (int i = 0; i < 100 && !button.isEnabled(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(button.isEnabled());
        assertEquals(R.drawable.btn_video, imageOf(button));
        assertTrue(((TextView) menu.findViewById(R.id.txtWatchReward)).getText().toString().endsWith(" 25"));
    }

    @Test
    public void rewardVideoOfflineShowsNoInternet() {
        start();
        offline();
        tap(R.id.btn_video);
        assertEquals("No Internet", text(ShadowDialog.getLatestDialog(), R.id.txtTitleDialog));
        assertEquals(500, PreferenceManager.GetChips());
    }

    @Test
    public void rewardVideoThatFailsToLoadShowsItsAlert() {
        start();
        // The network goes away after the tap but before the debounce wait, so the tap passes the
        // connectivity check and the later load fails, giving the "Reward Video" alert and no
        // chips.
        menu.findViewById(R.id.btn_video).performClick();
        offline();
        idle(600);
        assertEquals("Reward Video", text(ShadowDialog.getLatestDialog(), R.id.txtTitleDialog));
        assertEquals(500, PreferenceManager.GetChips());
    }

    @Test
    public void soundAndMusicButtonsSwitchPreferenceAndImage() {
        start();
        View sound = menu.findViewById(R.id.btn_sound);
        View music = menu.findViewById(R.id.btn_music);
        sound.performClick();
        assertFalse(PreferenceManager.GetSound());
        assertEquals(R.drawable.btn_sound_off, imageOf(sound));
        // Sound starts on, so the first tap turns it off; a second tap inside 500 ms changes
        // nothing, and only a tap after the 600 ms idle turns it back on.
        sound.performClick();
        assertFalse("a second tap within 500 ms is ignored", PreferenceManager.GetSound());
        idle(600);
        sound.performClick();
        assertTrue(PreferenceManager.GetSound());
        assertEquals(R.drawable.btn_sound, imageOf(sound));

        music.performClick();
        assertTrue(PreferenceManager.GetMusic());
        assertEquals(R.drawable.music_button_on, imageOf(music));
        // Music starts off and switches on every tap, so two taps in a row leave it off again.
        music.performClick();
        assertFalse("music is switched before the debounce", PreferenceManager.GetMusic());
        assertEquals(R.drawable.music_button_off, imageOf(music));
    }

    @Test
    public void settingPopupBoxesSwitchTheirPreferences() {
        start();
        tap(R.id.btn_setting);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.settingPopup).getVisibility());
        CheckBox sound = menu.findViewById(R.id.img_sound);
        CheckBox music = menu.findViewById(R.id.img_music);
        CheckBox round = menu.findViewById(R.id.img_round);
        // At first sound and dice turning are checked and music is not, matching the defaults of a
        // new install.
        assertTrue(sound.isChecked() && !music.isChecked() && round.isChecked());

        sound.performClick();
        music.performClick();
        round.performClick();
        assertFalse(PreferenceManager.GetSound());
        assertTrue(PreferenceManager.GetMusic());
        assertFalse(PreferenceManager.GetDiceRotate());
        assertTrue(!sound.isChecked() && music.isChecked() && !round.isChecked());

        // While the popup is open a tap on Play only closes it, so no game screen starts.
        tap(R.id.btnPlay);
        assertEquals("a tap outside only closes the popup", View.INVISIBLE,
                menu.findViewById(R.id.settingPopup).getVisibility());
        assertNull(nextStarted());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void settingPopupOpensWholeOnTheScreen() {
        // the splash takes the screen's size for the screens after it, as at a real start
        Robolectric.buildActivity(LoginActivity.class).setup();
        // The splash runs first because it takes the screen size used to place the popup; without
        // it the edge checks below may fail.
        start();
        tap(R.id.btn_setting);
        View popup = menu.findViewById(R.id.settingPopup);
        int[] at = new int[2];
        popup.getLocationInWindow(at);
        assertTrue("left edge " + at[0], at[0] >= 0);
        assertTrue("right edge " + (at[0] + popup.getWidth()), at[0] + popup.getWidth() <= popup.getRootView().getWidth());
    }

    @Test
    public void settingBoxKeepsItsPreferenceInStepAfterTheMenuButtonChangedIt() {
        start();
        // The menu's sound button changes the preference first; the box must open showing that
        // value and, once clicked, update the preference and the menu button's image together.
        tap(R.id.btn_sound);
        tap(R.id.btn_setting);
        CheckBox sound = menu.findViewById(R.id.img_sound);
        assertEquals(PreferenceManager.GetSound(), sound.isChecked());
        sound.performClick();
        assertEquals(sound.isChecked(), PreferenceManager.GetSound());
        assertEquals(sound.isChecked() ? R.drawable.btn_sound : R.drawable.btn_sound_off,
                imageOf(menu.findViewById(R.id.btn_sound)));
    }

    @Test
    public void settingMusicBoxShowsWhatTheMenuMusicButtonSwitched() {
        start();
        tap(R.id.btn_music);
        tap(R.id.btn_setting);
        CheckBox music = menu.findViewById(R.id.img_music);
        // Music was switched on by the menu button, so the box opens checked; one click clears
        // both box and preference and resets the button to its off image.
        assertTrue(PreferenceManager.GetMusic());
        assertTrue(music.isChecked());
        music.performClick();
        assertFalse(music.isChecked() || PreferenceManager.GetMusic());
        assertEquals(R.drawable.music_button_off, imageOf(menu.findViewById(R.id.btn_music)));
    }

    @Test
    public void rewardTextClearedWithNullShowsNothing() {
        start();
        TextView reward = menu.findViewById(R.id.txtWatchReward);
        // setText(null) is stored as empty text by TextView, so the reward label shows nothing
        // rather than "null".
        reward.setText(null);
        assertEquals("", reward.getText().toString());
    }

    @Test
    public void playMultiplayerAndCoinButtonsOpenTheirScreens() {
        start();
        // Each tap waits 600 ms, so the three taps clear the debounce one after another and each
        // starts its own screen.
        tap(R.id.btnPlay);
        assertEquals(PlayingActivity.class.getName(), nextStarted());
        tap(R.id.btnPlayMulti);
        assertEquals(PlayingMultiPlayerActivity.class.getName(), nextStarted());
        tap(R.id.btn_coin);
        assertEquals(CoinStore.class.getName(), nextStarted());
    }

    @Test
    public void rateOpensStorePageAndFeedbackTheMailChooser() {
        start();
        tap(R.id.btn_rateus);
        Intent store = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Rate opens the store page for the app's own package with ACTION_VIEW.
        assertEquals("https://play.google.com/store/apps/details?id=com.welritia.tens", store.getDataString());

        tap(R.id.btn_feedback);
        Intent chooser = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Feedback wraps an ACTION_SENDTO mailto intent in a chooser; the inner intent carries the
        // feedback subject.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("Tens Android Feedback (Android V1.0)", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void backOpensExitDialogNoStaysYesCloses() {
        start();
        menu.onBackPressed();
        idle(100);
        Dialog exit = ShadowDialog.getLatestDialog();
        // Online, the exit dialog's native ad slot becomes visible within the 100 ms idle; No only
        // closes the dialog and Yes finishes the menu.
        assertEquals("the native ad arrived", View.VISIBLE, exit.findViewById(R.id.my_template).getVisibility());
        exit.findViewById(R.id.btnAlertNo).performClick();
        assertFalse(exit.isShowing());
        assertFalse(menu.isFinishing());

        menu.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAlertYes).performClick();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void exitDialogNativeSlotStaysEmptyOfflineOrWithAdsRemoved() {
        start();
        offline();
        menu.onBackPressed();
        idle(100);
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.my_template).getVisibility());

        // The second start runs with ads marked removed, and the slot stays gone as it does
        // offline.
        PreferenceManager.SetremoveAdPurchased(true);
        start();
        menu.onBackPressed();
        idle(100);
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.my_template).getVisibility());
    }

    @Test
    public void newDayOpensDailyBonus() {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        // The install day is moved to yesterday because the install day itself gets no bonus; the
        // bonus date is yesterday with the bonus taken, so today opens the bonus screen.
        PreferenceManager.SetInstallday(yesterday.get(Calendar.DAY_OF_YEAR));
        PreferenceManager.SetInstallyear(yesterday.get(Calendar.YEAR));
        PreferenceManager.SetDBDate(yesterday.get(Calendar.DAY_OF_YEAR));
        PreferenceManager.SetDBcollected(true);
        start();
        assertEquals(DailyBonusScreen.class.getName(), nextStarted());
    }

    @Test
    public void dailyReminderAlarmIsSetForNotifyUser() {
        start();
        AlarmManager alarms = (AlarmManager) menu.getSystemService(Context.ALARM_SERVICE);
        // The reminder repeats daily and first fires at hour 13 local time, sending its intent to
        // NotifyUser; the menu also stores today's day of the month.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(13, at.get(Calendar.HOUR_OF_DAY));
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(NotifyUser.class.getName(), intent.getComponent().getClassName());
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), PreferenceManager.GetDate());
    }

    @Test
    public void handlerMessagesShowInterstitialChipsAndRateDialogs() {
        start();
        final boolean[] opened = {false};
        // The listener passed here records whether an interstitial opened, which 6632 then
        // triggers.
        AdMobInterstitialAds.getInstance(menu, new AdMobInterstitialListener() {
            public void onLoaded() {
            }

            public void onFailtoLoadAds(int errorCode) {
            }

            public void onAdOpened() {
                opened[0] = true;
            }

            public void onAdClosed() {
            }
        });
        MainActivity.handler.sendEmptyMessage(6632);
        idle(100);
        assertTrue("interstitial shown", opened[0]);

        // Message 7000 with arg1 10 makes the menu show a dialog whose message starts with 10.
        Message chips = MainActivity.handler.obtainMessage(7000);
        chips.arg1 = 10;
        chips.sendToTarget();
        idle(100);
        assertTrue(text(ShadowDialog.getLatestDialog(), R.id.txtMsgDialog).startsWith("10"));

        // Message 23395 shows a dialog with a rate image; tapping it opens the store with
        // ACTION_VIEW while the rated flag stays false.
        MainActivity.handler.sendEmptyMessage(23395);
        idle(100);
        ShadowDialog.getLatestDialog().findViewById(R.id.img_rate).performClick();
        assertFalse("GetRated is true until rated", PreferenceManager.GetRated());
        assertEquals(Intent.ACTION_VIEW, shadowOf(menu).getNextStartedActivity().getAction());
    }

    @Test
    public void billingCheckAtStartAnswersUnpaidUnlessAPurchaseIsRecorded() {
        start();
        // With no purchase recorded, the billing check leaves the remove-ads flag false and shows
        // no error alert.
        assertFalse(PreferenceManager.GetremoveAdPurchased1());
        assertNull("no billing error", ShadowAlertDialog.getLatestAlertDialog());

        // Once a purchase of the remove-ads item is recorded, the next start reads it and sets the
        // flag.
        IabHelper.recordPurchase(menu, "tensremoveads");
        start();
        assertTrue(PreferenceManager.GetremoveAdPurchased1());
    }
}
