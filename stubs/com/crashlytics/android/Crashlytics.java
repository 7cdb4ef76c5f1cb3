/*
 * Stand-in for Crashlytics (com.crashlytics.android, not served here): a Fabric kit that reports
 * nothing.
 */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * Empty: the library's kit reports crashes.
 */
public class Crashlytics extends Kit {
}
