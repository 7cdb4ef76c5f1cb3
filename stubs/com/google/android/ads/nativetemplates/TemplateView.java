/*
 * Stand-in for the Google native-ads templates' TemplateView (not served here): a FrameLayout that a
 * layout can hold; it takes a style and a native ad and draws only what the layout gives it.
 */
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class TemplateView extends FrameLayout {

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyles(NativeTemplateStyle styles) {
    }

    /**
     * Ignores the ad; the library's view fills itself from it.
     */
    public void setNativeAd(UnifiedNativeAd nativeAd) {
    }
}
