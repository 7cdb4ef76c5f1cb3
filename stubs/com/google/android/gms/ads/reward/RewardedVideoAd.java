/*
 * Stand-in for Google Mobile Ads' RewardedVideoAd (play-services-ads, not served here). The
 * instance MobileAds.getRewardedVideoAdInstance returns is the stand-in that plays it.
 */
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

/**
 * Lacks the library's pause, resume and destroy methods.
 */
public interface RewardedVideoAd {

    void setRewardedVideoAdListener(RewardedVideoAdListener listener);

    void loadAd(String adUnitId, AdRequest request);

    boolean isLoaded();

    void show();
}
