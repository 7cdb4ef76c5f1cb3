/*
 * Stand-in for Fabric's entry point (io.fabric.sdk.android, not served here): with() takes the
 * kits and starts none; nothing is reported.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private Fabric() {
    }

    /**
     * Returns void, whereas the library's with returns the Fabric instance.
     */
    public static void with(Context context, Kit... kits) {
    }
}
