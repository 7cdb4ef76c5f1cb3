/*
 * Stand-in for the Google native-ads templates' NativeTemplateStyle and its Builder (not served
 * here): the default style, with no settings.
 */
package com.google.android.ads.nativetemplates;

public class NativeTemplateStyle {

    private NativeTemplateStyle() {
    }

    /**
     * Lacks the library Builder's style setters.
     */
    public static class Builder {

        public NativeTemplateStyle build() {
            return new NativeTemplateStyle();
        }
    }
}
