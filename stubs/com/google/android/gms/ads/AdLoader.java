/*
 * Stand-in for Google Mobile Ads' AdLoader and its Builder (play-services-ads, not served here).
 * loadAd hands the unified-native-ad listener one empty UnifiedNativeAd, posted to the main looper,
 * when the device is online; offline no ad arrives.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {

    private final Context context;
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener;

    private AdLoader(Context context, UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        MobileAds.post(new Runnable() {
            public void run() {
                if (MobileAds.isOnline(context)) {
                    // Delivers an empty ad; the library fetches a real one and reports offline
                    // failures to an AdListener.
                    listener.onUnifiedNativeAdLoaded(new UnifiedNativeAd());
                }
            }
        });
    }

    public static class Builder {
        private final Context context;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener;

        public Builder(Context context, String adUnitId) {
            // adUnitId is ignored here.
            this.context = context;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            this.listener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(context, listener);
        }
    }
}
