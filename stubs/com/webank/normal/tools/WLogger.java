/*
 * Stand-in for the face-verification SDK's logger (com.webank.normal.tools): writes to android.util.Log
 * while enabled.
 */
package com.webank.normal.tools;

import android.util.Log;

public class WLogger {
    private static boolean enabled = true;
    private static String defaultTag = "WLogger";

    public static void setEnable(boolean enable, String tag) {
        enabled = enable;
        defaultTag = tag;
    }

    public static void i(String msg) {
        i(defaultTag, msg);
    }

    public static void i(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (enabled) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }
    }
}
