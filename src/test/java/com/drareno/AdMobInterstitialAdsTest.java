/*
 * Checks the callback order of the interstitial-ad singleton under Robolectric. The @Before step
 * clears its static instance and interstitialAd fields by reflection, so every test builds a new
 * object through getInstance with a listener that logs each callback. One test shows an ad that
 * loaded on creation. The other starts with no network and shows ads after the connection is
 * restored.
 */
package com.drareno;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdMobInterstitialAdsTest {

    @Before
    public void clearSingleton() throws Exception {
        // Setting each static field to null gives the next getInstance call nothing held over from
        // an earlier test.
        for (String name : new String[]{"instance", "interstitialAd"}) {
            Field field = AdMobInterstitialAds.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    private static AdMobInterstitialAds ads(final List<String> events) {
        return AdMobInterstitialAds.getInstance(RuntimeEnvironment.getApplication(),
                new AdMobInterstitialListener() {
                    public void onLoaded() { events.add("loaded"); }
                    public void onFailtoLoadAds(int errorCode) { events.add("failed"); }
                    public void onAdOpened() { events.add("opened"); }
                    public void onAdClosed() { events.add("closed"); }
                });
    }

    @Test
    public void preloadedAdShowsClosesAndLoadsTheNext() {
        final List<String> events = new ArrayList<>();
        AdMobInterstitialAds ads = ads(events);
        // Creating the singleton starts a load on its own: after the looper runs, onLoaded has
        // fired without any show call.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("loaded"), events);

        ads.showIntresitialAd();
        shadowOf(Looper.getMainLooper()).idle();
        // Showing the loaded ad gives opened then closed, and a new load follows so another ad is
        // ready.
        assertEquals(Arrays.asList("loaded", "opened", "closed", "loaded"), events);
    }

    @Test
    public void firstCallOfflineShowsAnAdOnceTheConnectionReturns() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network info, the app sees the device as offline. The saved info is put
        // back later in the test.
        shadowOf(cm).setActiveNetworkInfo(null);
        List<String> events = new ArrayList<>();
        AdMobInterstitialAds ads = ads(events);
        shadowOf(Looper.getMainLooper()).idle();
        // While offline, creation neither loads nor reports a failure.
        assertEquals(Collections.emptyList(), events);

        shadowOf(cm).setActiveNetworkInfo(network);
        ads.showIntresitialAd();
        shadowOf(Looper.getMainLooper()).idle();
        ads.showIntresitialAd();
        shadowOf(Looper.getMainLooper()).idle();
        // The two show calls after reconnecting end with the same four events as the preloaded
        // case: one load, one display with its close, and the next load.
        assertEquals(Arrays.asList("loaded", "opened", "closed", "loaded"), events);
    }
}
