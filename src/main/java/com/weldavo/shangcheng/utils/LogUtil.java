/*
 * Writes info and error logs only while isLogOpen is true. Info logs use the caller's tag; errors
 * use the fixed TAG.
 */
package com.weldavo.shangcheng.utils;

import android.util.Log;

/**
 * 日志工具，关闭后不再输出
 */
public class LogUtil {
    private static final String TAG = "shangcheng";
    /**
     * Starts as true, and nothing in this class changes it.
     */
    private static boolean isLogOpen = true;

    public static boolean isLogOpen() {
        return isLogOpen;
    }

    public static void i(String tag, String msg) {
        if (isLogOpen) {
            // String.valueOf turns a null msg into the text null.
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (isLogOpen) {
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
