/*
 * Keeps one interstitial ad for the whole process and relays its events to whichever
 * AdMobInterstitialListener was passed in last. The first getInstance call builds the wrapper,
 * which creates the ad, attaches the event callback and tries a first load; later calls only swap
 * the listener. A loading flag is set when a request goes out and cleared by the loaded, failed
 * and opened events, and while it is set showIntresitialAd sends no second request. Loads are
 * skipped while the device is offline or when an ad is already loaded.
 */
package com.drareno;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdMobInterstitialAds {

    /**
     * Static, so the context and ad created on the first call serve every later getInstance call.
     */
    private static AdMobInterstitialAds instance;
    private static InterstitialAd interstitialAd;
    public Context context;
    private AdMobInterstitialListener listener;
    private String adUnitId = "ca-app-pub-0000000000000000/0000000000";
    private boolean loading = false;



    private AdMobInterstitialAds(Context context, AdMobInterstitialListener listener) {
        this.context = context;
        this.listener = listener;
        try {
            // The ad object is made even without a connection; loadAd skips the request while
            // offline, and a later show call requests it once the connection is back.
            createInterstitialAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static AdMobInterstitialAds getInstance(Context context, AdMobInterstitialListener listener) {
        if (instance == null) {

            instance = new AdMobInterstitialAds(context, listener);
        } else {
            // The context from the first call stays in use, and from here on events go only to
            // this newest listener.
            instance.listener = listener;
        }
        return instance;
    }

    private static boolean isNetworkAvailable(Context context) {
        if (context == null) return false;


        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {


            // The device counts as online only when there is an active network and it reports
            // itself connected; with no active network the result is false.
            if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected()) {
                return true;
            } else
                return false;

        } else
            return false;
    }

    public void showIntresitialAd() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            // While a request is pending the call does nothing, so repeated calls do not stack
            // requests, and a freshly loaded ad is not shown until the caller calls again after
            // onLoaded.
            if (!loading) {
                loadAd();
            }
        }
    }

    private void createInterstitialAd() {
        try {
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(adUnitId);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    listener.onAdClosed();
                    // Requests the next ad at once so a later show call finds one ready.
                    loadAd();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Clearing the flag on failure lets the next showIntresitialAd call retry; if
                    // it stayed set, no further load would be sent.
                    loading = false;
                    listener.onFailtoLoadAds(errorCode);

                }

                @Override
                public void onAdOpened() {
                    loading = false;
                    listener.onAdOpened();
                }

                @Override
                public void onAdLoaded() {
                    loading = false;
                    listener.onLoaded();
                }

                @Override
                public void onAdClicked() {

                }
            });

            loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadAd() {
        // A skipped request leaves the loading flag as it was, so an offline attempt does not
        // block later attempts.
        if (isNetworkAvailable(context) && interstitialAd != null && !interstitialAd.isLoaded()) {
            loading = true;
            interstitialAd.loadAd(new AdRequest.Builder()
                    .addTestDevice("C03D0C7829CAC34968B01595DB3FEAE5")
                    .build());
        }
    }
}
