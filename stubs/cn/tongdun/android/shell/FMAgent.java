/*
 * Stand-in for the device-fingerprint SDK: its service can't be had, so the blackBox is a digest of
 * the device's own identifiers (ANDROID_ID and the build fingerprint), one value per device.
 */
package cn.tongdun.android.shell;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FMAgent {

    public static String onEvent(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String ids = androidId + "|" + Build.FINGERPRINT + "|" + Build.MODEL;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(ids.getBytes("UTF-8"));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
