/*
 * Reads and writes booleans in one private preferences file named by NAME. apply updates memory at
 * once and writes to disk in the background, so a getBoolean right after putBoolean already sees
 * the new value.
 */
package com.weldavo.shangcheng.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 缓存
 */
public class CacheUtil {
    private static final String NAME = "zw_cache";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }
}
