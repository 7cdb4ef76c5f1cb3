package com.drareno;

/**
 * Receives the interstitial ad events forwarded by AdMobInterstitialAds.
 */
public interface AdMobInterstitialListener {

    /**
     * Call when ad is loaded
     */
    void onLoaded();

    /**
     * Call when ad failed to load
     *
     * @param errorCode the error code from AdMob
     */
    void onFailtoLoadAds(int errorCode);

    /**
     * Call when ad is opened
     */
    void onAdOpened();

    /**
     * Call when ad is closed
     */
    void onAdClosed();

}
