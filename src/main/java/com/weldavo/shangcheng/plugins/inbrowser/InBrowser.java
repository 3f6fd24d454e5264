/*
 * Cordova plugin that opens a URL from the web page in whatever app handles ACTION_VIEW for it,
 * normally a browser. It answers the page with success once the user comes back from that app.
 */
package com.weldavo.shangcheng.plugins.inbrowser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.weldavo.shangcheng.common.ZwApplication;
import com.weldavo.shangcheng.utils.LogUtil;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 跳转外部浏览器
 */
public class InBrowser extends CordovaPlugin {
    private CallbackContext callbackContext;
    private Context mContext = ZwApplication.getInstance().getApplicationContext();
    private String linkUrl;
    public static final int EXTERNAL_STORAGE_REQ_CAMERA_CODE = 10;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        this.callbackContext = callbackContext;
        boolean isValidAction = false;
        LogUtil.i("InBrowser", "execute参数：action=" + action + ", args=" + args);
        if (action.equals("inBrowser")) {
            isValidAction = true;
            // An empty URL is accepted as a valid action, but it opens nothing and never answers
            // the callback.
            linkUrl = args.getString(0);
            if (!TextUtils.isEmpty(linkUrl)) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(linkUrl);
                    intent.setData(content_url);
                    // Started for a result with request code 100 so that onActivityResult fires
                    // when the user returns; that handler answers success without checking the
                    // result code.
                    cordova.startActivityForResult(InBrowser.this, intent, 100);
                } catch (Exception e) {
                    // Thrown if no app can handle the URL; it is logged and the callback gets an
                    // error.
                    LogUtil.e("跳转外部浏览器抛出异常：" + e);
                    callbackContext.error("跳转外部浏览器失败");
                }
            }
        }
        // False only for unknown actions, which Cordova reports to the page as an invalid action.
        return isValidAction;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 100) {
            callbackContext.success();
        }
    }
}
