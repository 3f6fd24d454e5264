/*
 * Reads two device facts from Android: the ANDROID_ID secure setting and the type name of the
 * active network.
 */
package com.webank.wbcloudfaceverify2.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

/**
 * 设备信息
 */
public class DeviceInfoUtil {

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 当前网络类型名，无网络时为空串
     */
    public static String getNetType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing service, no active network, and a network that is present but not connected
        // all give the same empty string.
        if (info == null || !info.isConnected()) {
            return "";
        }
        return info.getTypeName();
    }
}
