/*
 * Wraps the Mobile Ads rewarded video object for one ad unit and relays its lifecycle events to an
 * AdMoblistener. The constructor stores the context, unit id and listener, then registers the
 * event callback, but it requests no ad, so a caller must call LoadAdMobAd or showVideo before
 * anything can be shown. showVideo either shows a ready video or starts a load, and closing a
 * video starts the next load on its own. Each request adds a test device id to the builder.
 */
package com.drareno;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class AdMobInitialize {

    private Context context;
    private String adUnitId;
    private AdMoblistener listener;
    private RewardedVideoAd rewardedVideoAd;

    /**
     * The listener must not be null, because the loaded, opened, started, closed, failed and
     * completed callbacks all call it.
     */
    public AdMobInitialize(@NonNull Context context, String adUnitId, AdMoblistener listener) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.listener = listener;

        setupRewardedVideoAd();
    }

    private void setupRewardedVideoAd() {

        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
        rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                Log.e(">>> admob >>>", " Video Ads >>>  Loaded ");
                listener.onLoaded();
            }


            @Override
            public void onRewardedVideoAdOpened() {
                Log.e(">>> admob >>> ", "Video Ads >>>  Opened ");
                listener.onVideoOpened();
            }

            @Override
            public void onRewardedVideoStarted() {
                Log.e(">>> admob >>>", " Video Ads >>>  Started ");
                listener.onVideoStarted();

            }


            @Override
            public void onRewardedVideoAdClosed() {
                Log.e(">>> admob >>>", " Video Ads >>>  Closed ");
                listener.onVideoClosed();
                // Loading right after a close keeps a video ready, so the next showVideo call can
                // show it at once instead of only starting a load.
                LoadAdMobAd();
            }


            @Override
            public void onRewarded(RewardItem rewardItem) {
                // Only logs here, because the listener's reward hook is called from
                // onRewardedVideoCompleted below.
                Log.e(">>> admob >>>", " Video Ads >>>  Rewarded ");
            }


            @Override
            public void onRewardedVideoAdLeftApplication() {
                Log.e(">>> admob >>>", " Video Ads >>>  VideoAdLeftApplication ");

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                Log.e(">>> admob >>>", " Video Ads >>>  Fail to load >> Error Code >> " + i);
                listener.onFailtoLoadAds(i);
            }

            @Override
            public void onRewardedVideoCompleted() {
                Log.e(">>> admob >>>", " Video Ads >>>  on completed");
                // The caller is told of the reward when the video finishes playing.
                listener.onRewarded();
            }
        });
    }

    /**
     * Called from showVideo, after a close, and directly by callers, and each call sends a new
     * request for the stored unit id.
     */
    public void LoadAdMobAd() {
        rewardedVideoAd.loadAd(adUnitId,
                new AdRequest.Builder().addTestDevice(
                        "B5E9A67C77128FFB0737A6D6615F0344")
                        .build());
    }

    /**
     * Shows the rewarded video if it is loaded, otherwise starts loading it
     */
    public void showVideo() {
        // When nothing is loaded, this call only requests a video and shows nothing, so the caller
        // must call showVideo again after onLoaded.
        if (!isVideoLoaded()) {
            LoadAdMobAd();
        } else {

            rewardedVideoAd.show();

        }
    }

    public boolean isVideoLoaded() {
        return rewardedVideoAd != null && rewardedVideoAd.isLoaded();
    }

}
