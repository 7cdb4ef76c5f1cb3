/*
 * Loads the single typeface from the app's assets each time the class is constructed and exposes
 * it as a public field.
 */
package com.utils;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The app's typefaces, loaded from assets/fonts.
 */
public class AppFonts {

    public Typeface PSRegular;

    public AppFonts(Context context) {
        PSRegular = Typeface.createFromAsset(context.getAssets(), "fonts/PSRegular.ttf");
    }
}
