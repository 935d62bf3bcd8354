/*
 * Wraps android.util.Log at debug, warning and error levels; only the two-argument Log takes a
 * caller's tag, every other method logs under TAG.
 */
package com.brineria.gameworks_payment_java.utility;

import android.util.Log;

public class GLog {

    public static final String TAG = "GameWorks";

    public static void Log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void Log(String msg) {
        Log.d(TAG, msg);
    }

    public static void LogWarning(String msg) {
        Log.w(TAG, msg);
    }

    public static void LogError(String msg) {
        Log.e(TAG, msg);
    }
}
