/*
 * Lets the web page open a share panel for a link and reports back whether the share succeeded,
 * failed or was cancelled. A "share" call from JavaScript supplies a title, a description and a
 * link. These are built into a web share payload with the app logo as its thumbnail and opened in
 * a ShareAction panel. The CallbackContext is kept in a field that the shared listener reads when
 * the share SDK calls back. Activity results are forwarded to UMShareAPI so the SDK can finish its
 * callbacks.
 */
package com.weldavo.shangcheng.plugins.share;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.weldavo.shangcheng.R;
import com.weldavo.shangcheng.common.ZwApplication;
import com.weldavo.shangcheng.utils.LogUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 分享插件
 */
public class Share extends CordovaPlugin {
    /**
     * Taken from the application object when the plugin is constructed; it is used only for the
     * permission check.
     */
    private Context mContext = ZwApplication.getInstance().getApplicationContext();
    /**
     * Replaced on every execute call, and the listener answers whichever context was stored last.
     */
    private CallbackContext callbackContext;
    /**
     * Request code passed with the write-storage permission request.
     */
    public static final int EXTERNAL_STORAGE_REQ_STORAGE_CODE  = 12;
    private String url;      //跳转链接
    private String title; //分享标题
    private String content;    //分享内容


    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {

        this.callbackContext = callbackContext;
        LogUtil.i("Share", "execute" + "参数：action=" + action + ", args=" + args);

        // Arguments are read by position: 0 is the title, 1 the description and 2 the link. If
        // fewer than three are given, getString throws a JSONException, which passes out to
        // Cordova. Any other action returns false, so Cordova treats it as unknown.
        if (action.equals("share")) {
            title = args.getString(0);
            content = args.getString(1);
            url = args.getString(2);
            enterNextMethod();
            return true;
        }

        return false;
    }

    /**
     * From API 23 on, this asks for write-storage permission when it is not held and otherwise
     * opens the panel. Below API 23, permissions are granted at install, so it opens the panel
     * straight away.
     */
    private void requestStoragePerm() {
        //获取存储权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(cordova.getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, EXTERNAL_STORAGE_REQ_STORAGE_CODE);
            }else {
                enterNextMethod();
            }
        }else {
            //进入
            enterNextMethod();
        }
    }


    /**
     * 打开分享面板
     */
    private void enterNextMethod() {
        // The thumbnail is always the bundled logo drawable, never an image from the caller.
        UMImage image = new UMImage(cordova.getActivity(), R.drawable.icon_logo);
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(content);
        web.setThumb(image);
        // The display list limits the panel to these four targets, and the listener is attached
        // before open so results reach umShareListener.
        new ShareAction(cordova.getActivity()).withMedia(web)
                .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
                        SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(umShareListener).open();
    }

    /**
     * One listener instance serves every share; it reads callbackContext at callback time, not
     * when the share starts.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        /**
         * @descrition 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @descrition 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogUtil.i("plat", "platform" + platform);
            // Success, error and cancel answer the caller; start leaves the callback unanswered.
            callbackContext.success("分享成功");
        }

        /**
         * @descrition 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The caller is answered first, and only then is the cause logged if one was given.
            callbackContext.error("分享失败");
            if (t != null) {
                Log.i("throw", "throw:" + t.getMessage());
            }
        }

        /**
         * @descrition 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // A cancel goes through the error path, so the JavaScript error callback gets both
            // failure and cancel, told apart only by the message text.
            callbackContext.error("分享取消");
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cordova's own handling runs first, then the SDK gets the result returned by the target
        // app.
        UMShareAPI.get(cordova.getActivity()).onActivityResult(requestCode, resultCode, data);
    }
}
