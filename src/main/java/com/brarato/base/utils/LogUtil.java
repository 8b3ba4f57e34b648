/*
 * Thin wrappers over android.util.Log. String.valueOf turns a null message into "null", and the
 * one-argument e uses the tag brarato.
 */
package com.brarato.base.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "brarato";

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
