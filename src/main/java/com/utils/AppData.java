/*
 * Holds the one process-wide AppData object, which getInstance creates on first use. Its
 * constructor takes the screen size from the system display, and calculateSize later replaces it
 * with the activity window's size. getBaseSize turns Width and Height into the pixel length of
 * 1280 design units, and getMargin, getSize, getwidth and getheight scale design values by that
 * one factor. alert_video and close_alert_video share the videoAlert field, so at most one video
 * alert is held at a time. The dice tables are static arrays that are read by index.
 */
package com.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.View;

import com.welritia.tens.R;

/**
 * Process-wide data shared by the screens: the screen size and the scaling of the design values,
 * the dates of the daily bonus, the shared typeface, the share list and the dice tables.
 *
 * The screens are drawn on a 720 x 1280 design canvas. getBaseSize is the number of pixels that
 * stands for the 1280 design units: the largest 720:1280 canvas that fits the screen, so a
 * 720 x 1280 screen gives 1280 and a 1080 x 1920 screen 1920.
 */
public class AppData {

    private static final int DESIGN_WIDTH = 720;
    private static final int DESIGN_HEIGHT = 1280;

    /**
     * Null until the first getInstance call creates it. The same object is returned from then on.
     */
    private static AppData appData = null;

    /**
     * Pixel size of the display. The constructor and calculateSize write it, and getBaseSize reads
     * it on every scaling call.
     */
    public int Width, Height;

    public int DbcollectCount;
    public int currentDate, currentMonth, currentYear, currentDay;

    public Typeface typeface;

    // Labels of the apps offered in "Share Via...".
    public String[] shareViaApps = {"Gmail", "Messages", "WhatsApp", "Facebook", "Messenger",
            "Twitter", "Telegram", "Email"};

    // Last touch position, logged on ACTION_UP.
    public static int Posx, Posy;

    /*
     * The dice: four colours (r, g, y, s) with the values 0 to 6. Dice holds every face, colour by
     * colour, and each colour array holds its own seven in the same value order, so an index gives
     * the same value in every colour array. DiceName and DiceName_* are the view tags of the faces,
     * "<colour letter>-<value>"; an empty cell is tagged "N-0", which is no face. The scripted
     * tutorials deal Dice[11] (green 4), Dice[27] and Dice[23] (sky 6 and 2), then Dice[1], Dice[3]
     * and Dice[6] (red 1, 3 and 6). Re-rolls draw indices 0 to 3 of a colour, which keep any pair
     * below 10.
     */
    public static int[] Dice_red = {R.drawable.dice_r0, R.drawable.dice_r1, R.drawable.dice_r2,
            R.drawable.dice_r3, R.drawable.dice_r4, R.drawable.dice_r5, R.drawable.dice_r6};
    public static int[] Dice_green = {R.drawable.dice_g0, R.drawable.dice_g1, R.drawable.dice_g2,
            R.drawable.dice_g3, R.drawable.dice_g4, R.drawable.dice_g5, R.drawable.dice_g6};
    public static int[] Dice_yellow = {R.drawable.dice_y0, R.drawable.dice_y1, R.drawable.dice_y2,
            R.drawable.dice_y3, R.drawable.dice_y4, R.drawable.dice_y5, R.drawable.dice_y6};
    public static int[] Dice_sky = {R.drawable.dice_s0, R.drawable.dice_s1, R.drawable.dice_s2,
            R.drawable.dice_s3, R.drawable.dice_s4, R.drawable.dice_s5, R.drawable.dice_s6};

    public static String[] DiceName_red = {"r-0", "r-1", "r-2", "r-3", "r-4", "r-5", "r-6"};
    public static String[] DiceName_green = {"g-0", "g-1", "g-2", "g-3", "g-4", "g-5", "g-6"};
    public static String[] DiceName_yellow = {"y-0", "y-1", "y-2", "y-3", "y-4", "y-5", "y-6"};
    public static String[] DiceName_sky = {"s-0", "s-1", "s-2", "s-3", "s-4", "s-5", "s-6"};

    /**
     * The index is the colour's position times 7 plus the value, in colour order r, g, y, s. For
     * example, green 4 is 1*7+4 = 11 and sky 6 is 3*7+6 = 27.
     */
    public static int[] Dice = {
            R.drawable.dice_r0, R.drawable.dice_r1, R.drawable.dice_r2, R.drawable.dice_r3,
            R.drawable.dice_r4, R.drawable.dice_r5, R.drawable.dice_r6,
            R.drawable.dice_g0, R.drawable.dice_g1, R.drawable.dice_g2, R.drawable.dice_g3,
            R.drawable.dice_g4, R.drawable.dice_g5, R.drawable.dice_g6,
            R.drawable.dice_y0, R.drawable.dice_y1, R.drawable.dice_y2, R.drawable.dice_y3,
            R.drawable.dice_y4, R.drawable.dice_y5, R.drawable.dice_y6,
            R.drawable.dice_s0, R.drawable.dice_s1, R.drawable.dice_s2, R.drawable.dice_s3,
            R.drawable.dice_s4, R.drawable.dice_s5, R.drawable.dice_s6};
    /**
     * Must keep the same length and order as Dice, so that DiceName[i] is the tag of the face
     * Dice[i]. AppDataTest checks this face by face.
     */
    public static String[] DiceName = {
            "r-0", "r-1", "r-2", "r-3", "r-4", "r-5", "r-6",
            "g-0", "g-1", "g-2", "g-3", "g-4", "g-5", "g-6",
            "y-0", "y-1", "y-2", "y-3", "y-4", "y-5", "y-6",
            "s-0", "s-1", "s-2", "s-3", "s-4", "s-5", "s-6"};

    /**
     * The video alert currently owned by this object, or null when none has been shown or it has
     * been closed.
     */
    private AlertDialog videoAlert;

    /**
     * Every screen gets the same object, so Width, Height and the other public fields are shared
     * between them.
     */
    public static AppData getInstance() {
        if (appData == null) {
            appData = new AppData();
        }
        return appData;
    }

    // Starts from the device display, so a screen opened before the splash still has a size;
    // calculateSize then takes the activity's own.
    private AppData() {
        // Uses the system-wide display metrics, which need no activity. calculateSize replaces
        // them once an activity is available.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        Width = metrics.widthPixels;
        Height = metrics.heightPixels;
    }

    /**
     * Call this before scaling any value on a screen. Until it runs, the scaling uses the system
     * metrics taken in the constructor.
     */
    public void calculateSize(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Width = metrics.widthPixels;
        Height = metrics.heightPixels;
    }

    public int getBaseSize() {
        // Width * 1280 / 720 is the height that a full-width 720:1280 canvas would need, and min
        // caps it at the screen's height. For 1080 x 1920: 1080*1280/720 = 1920, so the result is
        // min(1920, 1920) = 1920. For 720 x 1600: 720*1280/720 = 1280, which is below 1600, so the
        // result is 1280.
        return Math.min(Height, Width * DESIGN_HEIGHT / DESIGN_WIDTH);
    }

    // Design units to pixels, for margins, paddings and offsets.
    public int getMargin(int value) {
        // Multiplies before dividing so integer division loses only the final fraction. At base
        // 1920, getMargin(115) gives 1920*115/1280 = 172.5, which is cut to 172.
        return getBaseSize() * value / DESIGN_HEIGHT;
    }

    // Design units to pixels, for text sizes.
    public float getSize(float value) {
        // Since value is a float, the division is done in float and nothing is truncated:
        // 1920*40f/1280 = 60f.
        return getBaseSize() * value / DESIGN_HEIGHT;
    }

    /**
     * getwidth and getheight return exactly what getMargin returns. Both axes use the one factor,
     * so design shapes keep their proportions.
     */
    public int getwidth(int value) {
        return getMargin(value);
    }

    public int getheight(int value) {
        return getMargin(value);
    }

    /**
     * Shows the alert that waits for the video to load. Its Cancel closes it and calls listener.
     */
    public void alert_video(Activity activity, final View.OnClickListener listener) {
        close_alert_video();
        // Any earlier alert is closed first, so only one is ever showing. Because the dialog is
        // not cancelable, the back key leaves it open; only Cancel or close_alert_video closes it.
        videoAlert = new AlertDialog.Builder(activity)
                .setTitle("Reward Video")
                .setMessage("Please wait, the video is loading...")
                .setCancelable(false)
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Turns the dialog's button callback into a View click, passing the
                        // negative button itself. The button also dismisses the dialog, while
                        // videoAlert keeps its reference until close_alert_video runs.
                        listener.onClick(((AlertDialog) dialog).getButton(which));
                    }
                })
                .show();
    }

    public void close_alert_video() {
        // Works when nothing was shown or the dialog already closed itself, so calling it twice
        // does no harm.
        if (videoAlert != null && videoAlert.isShowing()) {
            videoAlert.dismiss();
        }
        videoAlert = null;
    }
}
