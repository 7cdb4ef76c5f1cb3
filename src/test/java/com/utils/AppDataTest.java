/*
 * Checks AppData's scaling, its video alert and its dice tables under Robolectric. measure builds
 * a real activity and passes it to calculateSize, so Width and Height come from each test's
 * @Config qualifiers rather than from the system metrics the singleton started with. The dice test
 * parses every tag the same way the game does and checks that it points at the matching face in
 * the per-colour arrays.
 */
package com.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AppDataTest {

    private final AppData appData = AppData.getInstance();

    private Activity measure() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        appData.calculateSize(activity);
        return activity;
    }

    // 1080 x 1920 has the design shape: everything scales by 1920 / 1280 = 1.5.
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void scalesDesignValuesToA16by9Screen() {
        // 360 x 640 dp at xxhdpi, which is three pixels per dp, measures as 1080 x 1920.
        measure();
        assertEquals(1080, appData.Width);
        assertEquals(1920, appData.Height);
        assertEquals(1920, appData.getBaseSize());
        assertEquals(150, appData.getMargin(100));
        assertEquals(60f, appData.getSize(40f), 0.001f);
        // 115 * 1920 / 1280 = 172.5, cut to 172 by integer division. The next line gives 10 * 1.5
        // = 15 exactly.
        assertEquals(172, appData.getwidth(115));
        assertEquals(15, appData.getheight(10));
    }

    // A taller screen is limited by its width: 720 wide stands for 1280 units however tall.
    @Test
    @Config(qualifiers = "w360dp-h800dp-xhdpi")
    public void aTallScreenScalesByItsWidth() {
        // 360 x 800 dp at xhdpi, two pixels per dp, is 720 x 1600. Since 720*1280/720 = 1280 is
        // below 1600, the width sets the base and design values come back unchanged.
        measure();
        assertEquals(1600, appData.Height);
        assertEquals(1280, appData.getBaseSize());
        assertEquals(115, appData.getwidth(115));
    }

    @Test
    public void cancellingTheVideoAlertCallsTheListener() {
        Activity activity = measure();
        final boolean[] cancelled = {false};
        // The listener writes into a one-element array because a lambda can only capture
        // effectively final locals.
        appData.alert_video(activity, v -> cancelled[0] = true);
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        // The click runs the dialog's own handler, which forwards to the listener. The looper run
        // then lets the dismiss take effect before isShowing is checked.
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cancelled[0]);
        assertFalse(alert.isShowing());
    }

    @Test
    public void closeAlertVideoDismissesTheAlert() {
        appData.alert_video(measure(), v -> { });
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        appData.close_alert_video();
        assertFalse(alert.isShowing());
        // A second close, with no alert held, must complete without an exception.
        appData.close_alert_video();
    }

    // The game parses tags as "<colour>-<value>", picks the tray colour by the letter, and
    // re-rolls a second die from indices 0 to 3 until the pair is below 10.
    @Test
    public void diceTablesMatchHowTheGameReadsThem() {
        String[][] names = {AppData.DiceName_red, AppData.DiceName_green,
                AppData.DiceName_yellow, AppData.DiceName_sky};
        int[][] faces = {AppData.Dice_red, AppData.Dice_green, AppData.Dice_yellow, AppData.Dice_sky};
        assertEquals(AppData.Dice.length, AppData.DiceName.length);
        assertTrue(AppData.Dice.length >= 28);
        for (int i = 0; i < AppData.Dice.length; i++) {
            String tag = AppData.DiceName[i];
            // The colour letter's position in "rgys" picks the per-colour row; for example, 'g'
            // gives row 1.
            int colour = "rgys".indexOf(tag.charAt(0));
            int value = Integer.parseInt(tag.split("-")[1]);
            assertEquals(value, Integer.parseInt(names[colour][value].split("-")[1]));
            assertEquals(AppData.Dice[i], faces[colour][value]);
            // DiceName_red[0] parses to 0, so this asserts that each value alone is below 10.
            assertTrue(value + Integer.parseInt(AppData.DiceName_red[0].split("-")[1]) < 10);
        }
    }
}
