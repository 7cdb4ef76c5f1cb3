/*
 * Stand-in for Google Mobile Ads' AdListener (play-services-ads, not served here): the events of an
 * interstitial, each a no-op until overridden.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }
}
