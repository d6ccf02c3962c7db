/*
 * Forwards to android.util.Log: log writes at debug level, info at info level.
 */
package com.torrazo.yueduxing.helper;

import android.util.Log;

public class LogUtils {

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }
}
