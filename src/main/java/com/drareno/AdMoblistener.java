/*
 * Receives rewarded video lifecycle events that AdMobInitialize relays.
 */
package com.drareno;

public interface AdMoblistener {
    void onLoaded();

    void onFailtoLoadAds(int errorCode);

    void onVideoOpened();

    void onVideoStarted();

    void onVideoClosed();

    void onRewarded();
}
