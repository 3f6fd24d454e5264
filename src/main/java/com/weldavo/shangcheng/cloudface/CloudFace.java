/*
 * Runs a face-verification flow through WbCloudFaceVerifySdk: excute checks the name and ID
 * number, then openCloudFaceService sets up the SDK and logs in, and on login success starts the
 * verification activity. Results come back through the package-private onPreJump, onSuccess and
 * onError, which forward to the listener saved by the latest excute call. A SharedPreferences file
 * named FaceVerify keeps, per mode key, whether the guide should show on the next run. Each excute
 * call that passes validation starts a fresh SDK init.
 */
package com.weldavo.shangcheng.cloudface;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.weldavo.shangcheng.utils.LogUtil;
import com.webank.wbcloudfaceverify2.tools.IdentifyCardValidate;
import com.webank.wbcloudfaceverify2.tools.WbCloudFaceVerifySdk;
import com.webank.wbcloudfaceverify2.ui.FaceVerifyStatus;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 微众银行人脸识别
 */
public class CloudFace {

    private static final String TAG = CloudFace.class.getName();
    /**
     * Fixed when the object is built, so every excute call on the same instance sends the same
     * order id.
     */
    private String order_id = "test" + System.currentTimeMillis();
    private String app_id = "YOUR_APP_ID";
    private String license = "YOUR_LICENSE";
    private SharedPreferences sp;
    private Context mContext;
    private OnCloudFaceListener listener;

    public CloudFace(Context context) {
        this.mContext = context;
        sp = mContext.getSharedPreferences("FaceVerify", Context.MODE_PRIVATE);
    }


    /**
     * @param name          用户姓名
     * @param id            用户证件号
     * @param sign          签名
     * @param nonce         随机数
     * @param userId        用户的id
     * @param onCloudFaceListener 结果回调
     */
    public void excute(String name, String id, String sign, String nonce, String userId, OnCloudFaceListener onCloudFaceListener) {
        LogUtil.i(TAG, name + "--------" + id + "--------" + sign + "--------" + nonce + "--------" + userId);
        // Stored before validation, so a second excute call replaces the listener that later SDK
        // callbacks will reach.
        this.listener = onCloudFaceListener;
        // A null or empty name ends the run with a failure message and the SDK is never started;
        // the ID check below works the same way.
        if (name == null || name.length() == 0) {
            if (onCloudFaceListener != null) {
                onCloudFaceListener.onFailure("用户姓名不能为空");
            }
            return;
        }
        if (id == null || id.length() == 0) {
            if (onCloudFaceListener != null) {
                onCloudFaceListener.onFailure("用户证件号不能为空");
            }
            return;
        }

        // A lowercase check letter is upper-cased before validation, e.g. an id ending "123x" is
        // checked as ending "123X".
        if (id.contains("x")) {
            id = id.replace('x', 'X');
        }
        // 校验通过时返回的就是证件号本身
        String msg = IdentifyCardValidate.validate_effective(id);
        // Any other return from validate_effective counts as invalid, and the listener gets a
        // fixed message rather than the validator's text.
        if (msg.equals(id)) {
            openCloudFaceService(name, id, sign, userId, nonce);
        } else {
            if (onCloudFaceListener != null) {
                onCloudFaceListener.onFailure("用户证件号错误");
            }

        }
    }

    /**
     * onFailure
     *
     * @param msg msg
     */
    void onError(String msg) {
        if (listener != null) {
            listener.onFailure(msg);
        }
    }

    /**
     * onSuccess
     *
     * @param faceCode faceCode
     * @param faceMsg  faceMsg
     */
    void onSuccess(String faceCode, String faceMsg) {
        if (listener != null) {
            listener.onSuccess(faceCode, faceMsg);
        }
    }

    /**
     * onPreJump
     */
    void onPreJump() {
        if (listener != null) {
            listener.onPreJump();
        }
    }

    /**
     * Builds the SDK input from the checked values, turns off the SDK success page, picks the
     * black color mode, then inits the SDK; the guide flag is read from preferences and defaults
     * to true, so the first run shows the guide.
     */
    private void openCloudFaceService(String name, String id, String sign, String userId, String nonce) {
        LogUtil.i(TAG, mContext.getPackageName() + "------" + app_id);
        Bundle data = new Bundle();//显示刷脸服务UI和结果信息的参数
        // The mode's string form is the preferences key, so the read here and the write in
        // onFinish must use the same mode.
        String modeShowGuide = FaceVerifyStatus.Mode.MIDDLE.toString();
        WbCloudFaceVerifySdk.InputData inputData = new WbCloudFaceVerifySdk.InputData(name,
                "01", id,
                order_id,
                getLocalIpAddress(),
                "gps",
                app_id,
                "1.0.0",  //版本号
                nonce,
                userId,
                sign,
                sp.getBoolean(modeShowGuide, true),// default true
                FaceVerifyStatus.Mode.MIDDLE,//活体检测的模式
                license);
        Log.i("inputdata", inputData.toString());
        data.putSerializable(WbCloudFaceVerifySdk.INPUT_DATA, inputData);
        data.putBoolean(WbCloudFaceVerifySdk.SHOW_SUCCESS_PAGE, false);
        data.putString(WbCloudFaceVerifySdk.COLOR_MODE, WbCloudFaceVerifySdk.BLACK);
        // 刷脸服务初始化
        WbCloudFaceVerifySdk.getInstance().init(mContext, data, new WbCloudFaceVerifySdk.FaceVerifyLoginListener() {
            @Override
            public void onLoginSuccess() {
                Log.i(TAG, "onLoginSuccess");
                // Fires after login succeeds and before the verification activity starts, so the
                // caller can react just before the screen changes.
                onPreJump();
                //sdk登录成功回调，该接口成功后才可进行人脸识别验证流程
                WbCloudFaceVerifySdk.getInstance().startActivityForSecurity(new WbCloudFaceVerifySdk.FaceVerifyResultForSecureListener() {
                    @Override
                    public void onFinish(int resultCode, boolean nextShowGuide, String faceCode, String faceMsg, String sign, Bundle extendData) {
                        Log.i(TAG, resultCode + ":" + faceCode + ":" + faceMsg);
                        // nextShowGuide is saved with a synchronous commit before the result is
                        // reported, so the next openCloudFaceService reads the updated flag.
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putBoolean(modeShowGuide, nextShowGuide);
                        editor.commit();
                        // Null code and message become empty strings, so onSuccess never hands
                        // null to the listener.
                        if (faceCode == null) {
                            faceCode = "";
                        }
                        if (faceMsg == null) {
                            faceMsg = "";
                        }
                        // Only resultCode 0 counts as success; any other code gets one generic
                        // message, and the code and faceMsg are not passed on.
                        if (resultCode == 0) {
                            onSuccess(faceCode, faceMsg);
                        } else {
                            onError("刷脸失败！");
                        }
                    }
                });
            }

            @Override
            public void onLoginFailed(String code, String msg) {
                Log.i(TAG, "onLoginFailed——" + code + ":" + msg);
                // code.equals throws if the SDK passes a null code. Any code other than -20000
                // triggers onError once, with the generic message followed by code and message.
                if (code.equals("-20000")) {
                    onError("传入参数有误！");
                } else {
                    onError("登录刷脸sdk失败！" + code + ":" + msg);
                }
            }
        });
    }

    /**
     * 获取本地ip地址
     *
     * @return ip
     */
    private String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                 en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                     enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        return "ip";
    }

    /**
     * Exactly one of onFailure or onSuccess ends a run.
     */
    public interface OnCloudFaceListener {
        /**
         * onFailure
         *
         * @param msg msg
         */
        void onFailure(String msg);

        /**
         * onPreJump
         */
        void onPreJump();

        /**
         * onSuccess
         *
         * @param faceCode faceCode
         * @param faceMsg  faceMsg
         */
        void onSuccess(String faceCode, String faceMsg);
    }

}
