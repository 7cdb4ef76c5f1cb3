/*
 * Thin wrappers over Android's Log: Print writes at debug level under one fixed tag, and e writes
 * at error level under the caller's tag.
 */
package com.utils;

import android.util.Log;

/**
 * Debug logging.
 */
public class Logger {

    private static final String TAG = "Tens";

    public static void Print(String message) {
        Log.d(TAG, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
