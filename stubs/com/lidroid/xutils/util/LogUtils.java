package com.lidroid.xutils.util;

import android.util.Log;

/**
 * Stand-in for xUtils, which no registry here serves: writes to android.util.Log.
 */
public class LogUtils {

    private static final String TAG = "xUtils";

    public static void d(String content) {
        Log.d(TAG, String.valueOf(content));
    }

    public static void i(String content) {
        Log.i(TAG, String.valueOf(content));
    }

    public static void e(String content) {
        Log.e(TAG, String.valueOf(content));
    }
}
