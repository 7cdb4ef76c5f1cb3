/*
 * Stand-in for Google Mobile Ads' MobileAds (play-services-ads, not served here). No network: an ad
 * "loads" when the device reports an active connection and fails with the network error code (2)
 * when it does not. Every callback is posted to the main looper, as the real SDK delivers them.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class MobileAds {

    static final int ERROR_CODE_NETWORK_ERROR = 2;

    private MobileAds() {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        // Returns a new ad on each call, unlike the library, which gives one shared instance.
        return new StandInRewardedVideoAd(context);
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * A loaded video plays at once when shown: opened, started, completed, rewarded, closed, each
     * posted in that order.
     */
    private static class StandInRewardedVideoAd implements RewardedVideoAd {
        private final Context context;
        private RewardedVideoAdListener listener;
        private boolean loaded;

        StandInRewardedVideoAd(Context context) {
            this.context = context;
        }

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void loadAd(String adUnitId, AdRequest request) {
            // Ignores adUnitId and request, which the library sends to its server.
            post(new Runnable() {
                public void run() {
                    if (isOnline(context)) {
                        loaded = true;
                        listener.onRewardedVideoAdLoaded();
                    } else {
                        listener.onRewardedVideoAdFailedToLoad(ERROR_CODE_NETWORK_ERROR);
                    }
                }
            });
        }

        @Override
        public boolean isLoaded() {
            return loaded;
        }

        @Override
        public void show() {
            if (!loaded) {
                return;
            }
            loaded = false;
            // All five events are posted at once here, while the library spreads them over real
            // playback and the user's close.
            post(new Runnable() {
                public void run() {
                    listener.onRewardedVideoAdOpened();
                }
            });
            post(new Runnable() {
                public void run() {
                    listener.onRewardedVideoStarted();
                }
            });
            post(new Runnable() {
                public void run() {
                    listener.onRewardedVideoCompleted();
                }
            });
            post(new Runnable() {
                public void run() {
                    listener.onRewarded(new RewardItem() {
                    });
                }
            });
            post(new Runnable() {
                public void run() {
                    listener.onRewardedVideoAdClosed();
                }
            });
        }
    }
}
