/*
 * Stand-in for Google Mobile Ads' AdRequest and its Builder (play-services-ads, not served here).
 * A request carries nothing: the stand-in ads load without a network.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        /**
         * Ignores the id; the library records it.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
