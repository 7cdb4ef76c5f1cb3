/*
 * Drives a rewarded-video wrapper under Robolectric and records each listener callback in order,
 * so the test can check the sequence. After the first showVideo and a looper run, only onLoaded
 * has fired and isVideoLoaded is true. The second showVideo plays the loaded video. Its callbacks
 * arrive as opened, started, rewarded and closed, followed by a new load.
 */
package com.drareno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdMobInitializeTest {

    @Test
    public void shownVideoRewardsOnCompletionThenLoadsTheNext() {
        final List<String> events = new ArrayList<>();
        AdMobInitialize video = new AdMobInitialize(RuntimeEnvironment.getApplication(), "unit",
                new AdMoblistener() {
                    public void onLoaded() { events.add("loaded"); }
                    public void onFailtoLoadAds(int errorCode) { events.add("failed"); }
                    public void onVideoOpened() { events.add("opened"); }
                    public void onVideoStarted() { events.add("started"); }
                    public void onVideoClosed() { events.add("closed"); }
                    public void onRewarded() { events.add("rewarded"); }
                });

        video.showVideo();
        // Runs the tasks queued on the main looper, so callbacks posted there arrive before the
        // asserts read the list.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("loaded"), events);
        assertTrue(video.isVideoLoaded());

        video.showVideo();
        shadowOf(Looper.getMainLooper()).idle();
        // The final loaded entry, after closed, shows that a new video is loaded as soon as one
        // finishes, without any further call.
        assertEquals(Arrays.asList("loaded", "opened", "started", "rewarded", "closed", "loaded"), events);
    }
}
