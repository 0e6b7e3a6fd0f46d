package com.fenteria.fenteria.utils;

import android.util.Log;

/**
 * The SDK's log, under the tag the game's side reads.
 */
public class MLog {
    public static final String TAG = "VincentSDK";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(TAG, tag + ": " + msg);
    }
}
