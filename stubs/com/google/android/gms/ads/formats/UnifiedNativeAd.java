/*
 * Stand-in for Google Mobile Ads' UnifiedNativeAd and its load listener (play-services-ads, not
 * served here). The stand-in ad holds no assets.
 */
package com.google.android.gms.ads.formats;

public class UnifiedNativeAd {

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
