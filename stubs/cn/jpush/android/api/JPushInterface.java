/*
 * Stand-in for the push SDK: the push service can't be had here, so the lifecycle calls do nothing.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
