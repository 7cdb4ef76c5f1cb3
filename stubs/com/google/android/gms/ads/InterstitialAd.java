/*
 * Stand-in for Google Mobile Ads' InterstitialAd (play-services-ads, not served here). loadAd
 * loads when the device is online (onAdLoaded), else fails with the network error code; show
 * opens the loaded ad and closes it at once (onAdOpened, then onAdClosed). Callbacks are posted to
 * the main looper.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private final Context context;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    /**
     * Ignores the id, which the library requires before loadAd.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(AdRequest request) {
        MobileAds.post(new Runnable() {
            public void run() {
                if (MobileAds.isOnline(context)) {
                    loaded = true;
                    adListener.onAdLoaded();
                } else {
                    adListener.onAdFailedToLoad(MobileAds.ERROR_CODE_NETWORK_ERROR);
                }
            }
        });
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        // Closes at once; the library's ad stays up until dismissed.
        MobileAds.post(new Runnable() {
            public void run() {
                adListener.onAdOpened();
            }
        });
        MobileAds.post(new Runnable() {
            public void run() {
                adListener.onAdClosed();
            }
        });
    }
}
