/*
 * Returns a device fingerprint string to the web page. On the "tongdun" action, FMAgent.onEvent is
 * called with the current activity, and its result is passed unchanged to the JavaScript success
 * callback. The CallbackContext is kept in a field between execute and the reply, as in the share
 * plugin.
 */
package com.weldavo.shangcheng.plugins.tongdun;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import cn.tongdun.android.shell.FMAgent;

import com.weldavo.shangcheng.common.ZwApplication;
import com.weldavo.shangcheng.utils.LogUtil;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 同盾设备指纹插件，返回 blackBox
 */
public class Tongdun extends CordovaPlugin {
    private Context mContext = ZwApplication.getInstance().getApplicationContext();
    private CallbackContext callbackContext;
    /**
     * Request code passed with the phone-state permission request.
     */
    public static final int EXTERNAL_STORAGE_REQ_PHONE_STATE_CODE = 14; //手机状态
    public static final String TAG = "Tongdun";

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {

        this.callbackContext = callbackContext;
        LogUtil.i("tongdun", "execute" + "参数：action=" + action + ", args=" + args);

        // The arguments are ignored; only the action name matters.
        if (action.equals("tongdun")) {
            enterNextMethod();
            return true;
        }

        return false;
    }

    /**
     * Same pattern as the share plugin: from API 23 on, it asks for phone-state permission when it
     * is missing and otherwise continues. Older versions continue directly.
     */
    private void requestPhoneStatePerm() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(cordova.getActivity(), new String[]{Manifest.permission.READ_PHONE_STATE}, EXTERNAL_STORAGE_REQ_PHONE_STATE_CODE);
            }else {
                enterNextMethod();
            }
        }else {
            //进入
            enterNextMethod();
        }
    }

    private void enterNextMethod() {
        // The fingerprint is logged and then passed on as-is, so a null or empty value reaches
        // JavaScript unchanged.
        String blackbox = FMAgent.onEvent(cordova.getActivity());
        LogUtil.i(TAG, "blackBox:" + blackbox);
        callbackContext.success(blackbox);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the default handling runs; no request code is used here.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
