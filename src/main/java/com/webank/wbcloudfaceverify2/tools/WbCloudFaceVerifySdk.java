/*
 * Drives one face-verification session through a process-wide singleton. init stores the context
 * and login listener, configures crash reporting and the base URL, then checks the Bundle input
 * field by field, copying each accepted value into Param's static state. When every check passes,
 * it builds the device info string, registers the signed login URL and sends the login request. A
 * reply with code "0" and a csrfToken stores that token and bizSeqNo in Param, registers the
 * compare URLs that embed them, and calls onLoginSuccess; any failure along the way goes to
 * onLoginFailed instead. startActivityForSecurity then opens FaceVerifyActivity, and the getters
 * and setters here hold paths, modes and flags for the session.
 */
package com.webank.wbcloudfaceverify2.tools;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.bugly.webank.crashreport.CrashReport;
import com.tencent.youtulivecheck.YoutuLiveCheck;
import com.webank.normal.net.Api;
import com.webank.normal.net.BaseResponse;
import com.webank.normal.net.ResponseCallback;
import com.webank.normal.tools.WLogger;
import com.webank.wbcloudfaceverify2.Request.LoginRequest;
import com.webank.wbcloudfaceverify2.Request.Param;
import com.webank.wbcloudfaceverify2.ui.FaceVerifyActivity;
import com.webank.wbcloudfaceverify2.ui.FaceVerifyStatus;

import java.io.Serializable;

/**
 * sdk主体
 */

public class WbCloudFaceVerifySdk {
    /**
     * 合作方调用登录接口
     */
    final public static String API_LOG_IN = "com.webank.wbcloudfaceverify:API_LOG_IN";

    /**
     * 取待检测活体类型
     */
    final public static String API_FACE_COMPARE_ACTIVE_TYPE = "com.webank.wbcloudfaceverify:API_FACE_COMPARE_ACTIVE_TYPE";

    /**
     * 上传图像和视频
     */
    final public static String API_FACE_COMPARE_MID_MODE = "com.webank.wbcloudfaceverify:API_FACE_COMPARE_MID_MODE";

    /**
     * Keys of the Bundle given to init, read in applyInputData; VIDEO_CHECK below is one as well.
     */
    final static public String INPUT_DATA = "inputData";
    final static public String SHOW_SUCCESS_PAGE = "showSuccessPage";
    final static public String SHOW_FAIL_PAGE = "showFailPage";
    final static public String COLOR_MODE = "colorMode";

    final static public String VIDEO_CHECK = "videoCheck";
    /**
     * Values for the COLOR_MODE entry; BLACK is used when the entry is absent.
     */
    final static public String WHITE = "white";
    final static public String BLACK = "black";

    /**
     * Switches to the application context before configuring the crash reporter. It runs on every
     * init call, before any input is checked.
     */
    private static void setupCrashReport(Context context) {
        context = context.getApplicationContext();
        CrashReport.setSdkExtraData(context, "YOUR_BUGLY_APP_ID", "v1.5.2");
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        strategy.setAppChannel("pro");
        strategy.setAppPackageName(context.getApplicationContext().getPackageName());
        strategy.setAppVersion("v1.5.2");
        CrashReport.putUserData(context, "webank", "pro");
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false, strategy);
    }

    /**
     * Stored by startActivity and handed out by getFaceVerifyResultListener.
     */
    public interface FaceVerifyResultListener {
        /**
         * 流程结束回调
         *
         * @param loginRet               登录结果
         * @param verifyRet              校验结果
         * @param loginMsg               登录结果信息
         * @param verifyMsg              校验结果信息
         */
        void onFinish(int loginRet, boolean verifyRet, String loginMsg, String verifyMsg);
    }

    /**
     * Stored by startActivityForSecurity and handed out by getFaceVerifyResultForSecureListener.
     */
    public interface FaceVerifyResultForSecureListener {
        /**
         * 流程结束回调
         *
         * @param loginRet               登录结果
         * @param verifyRet              校验结果
         * @param bizProtectedData       加密的业务数据
         * @param ocrProtectedData       加密的ocr数据
         * @param loginMsg               登录结果信息
         */
        void onFinish(
                int loginRet,
                boolean verifyRet,
                String bizProtectedData,
                String ocrProtectedData,
                String loginMsg,
                Bundle video
        );
    }

    /**
     * Receives the login outcome. onLoginFailed gets "-20000" for rejected input, "-10000" for a
     * reply missing its code or csrfToken, and "-30000" for a failed request. When the server's
     * code is not "0", that code is passed on as is.
     */
    public interface FaceVerifyLoginListener {
        void onLoginSuccess();

        void onLoginFailed(String code, String msg);
    }

    /**
     * Session input supplied by the caller and placed in the init Bundle under INPUT_DATA. Every
     * field except showGuide is final; showGuide stays writable because setIsShowGuide changes it
     * on this same object.
     */
    public static class InputData implements Serializable {


        public final String userName;
        public final String idType;
        public final String idNo;
        public final String agreementNo;

        public final String clientIp;
        public final String gps;

        public final String openApiAppId;
        public final String openApiAppVersion;
        public final String openApiNonce;
        public final String openApiUserId;
        public final String openApiSign;

        public boolean showGuide;

        /** 活体检测模式 */
        public final FaceVerifyStatus.Mode verifyMode;
        /** 人脸视频相关能力Licence */
        public final String keyLicence;

        /**
         * Stores the arguments as given. Null or empty values are only rejected later, by
         * applyInputData, buildDeviceInfo, registerLoginApi and startLogin.
         */
        public InputData(String userName, String idType, String idNo,
                         String agreementNo,String clientIp,String gps,
                         String openApiAppId, String openApiAppVersion,String nonce, String userId, String sign,
                         boolean showGuide, FaceVerifyStatus.Mode verifyMode, String keyLicence) {
            this.userName = userName;
            this.idType = idType;
            this.idNo = idNo;
            this.agreementNo = agreementNo;
            this.clientIp = clientIp;
            this.gps = gps;
            this.openApiAppId = openApiAppId;
            this.openApiAppVersion = openApiAppVersion;

            this.openApiNonce = nonce;
            this.openApiUserId = userId;
            this.openApiSign = sign;

            this.showGuide = showGuide;

            this.verifyMode = verifyMode;
            this.keyLicence = keyLicence;
        }



        @Override
        public String toString() {
            return "InputData{" +
                    "userName='" + userName + '\'' +
                    ", idType='" + idType + '\'' +
                    ", idNo='" + idNo + '\'' +
                    ", agreementNo='" + agreementNo + '\'' +
                    "，clientIp=" + clientIp + '\'' +
                    ", gps='" + gps + '\'' +
                    ", openApiAppId='" + openApiAppId + '\'' +
                    ", openApiAppVersion='" + openApiAppVersion + '\'' +
                    ", openApiNonce='" + openApiNonce + '\'' +
                    ", openApiUserId='" + openApiUserId + '\'' +
                    ", openApiSign='" + openApiSign + '\'' +
                    ", showGuide=" + showGuide +
                    ", verifyMode=" + verifyMode +
                    ", keyLicence='" + keyLicence + '\'' +
                    '}';
        }
    }


    /**
     * Paths of the captured video and picture; they stay empty until setVideoPath and setPicPath
     * are called.
     */
    private String videoPath = "";
    private String picPath = "";

    private Context context;
    private FaceVerifyResultForSecureListener resultForSecureListener;
    private FaceVerifyResultListener resultListener;

    private InputData inputData;
    private boolean showSuccessPage;
    private boolean showFailPage;
    private String colorMode;
    /**
     * finishedVerify changes only through setIsFinishedVerify and is read only by its getter.
     */
    private boolean finishedVerify;
    private boolean checkVideo;
    private FaceVerifyLoginListener loginListener;
    /**
     * activityTypes and lipString are filled from the login reply when it carries them.
     */
    private String activityTypes;
    private String lipString;

    /**
     * buildDeviceInfo sets this to true for the listed phone models; nothing in this class resets
     * it to false.
     */
    private boolean needRotation = false;

    /**
     * Static, so it is shared by every instance; setNetType writes it and buildDeviceInfo
     * overwrites it with the detected type.
     */
    private static String netType;

    /**
     * Validates InputData in a fixed order: openApiAppId, openApiAppVersion, clientIp, keyLicence,
     * agreementNo, userName, idType, idNo. Each accepted value is written into Param before the
     * next one is checked, so a failure partway leaves the earlier values set. The first empty or
     * invalid field stops the chain with a single onLoginFailed("-20000", ...) call. A null Bundle
     * does nothing: no field changes and no listener call.
     */
    private void applyInputData(Bundle data) {
        if (data != null) {
            inputData = (InputData) data.getSerializable(INPUT_DATA);
            // Missing entries default to showing both result pages, black color mode and no video
            // check.
            showSuccessPage = data.getBoolean(SHOW_SUCCESS_PAGE, true);
            showFailPage = data.getBoolean(SHOW_FAIL_PAGE, true);
            colorMode = data.getString(COLOR_MODE, BLACK);
            checkVideo = data.getBoolean(VIDEO_CHECK, false);
            if (inputData != null) {
                if (inputData.openApiAppId != null && inputData.openApiAppId.length() != 0) {
                    Param.setAppId(inputData.openApiAppId);
                    if (inputData.openApiAppVersion != null && inputData.openApiAppVersion.length() != 0) {
                        Param.setVersion(inputData.openApiAppVersion);
                        if (inputData.clientIp != null && inputData.clientIp.length() != 0) {
                            Param.setClinetIp(inputData.clientIp);
                            if (inputData.keyLicence != null && inputData.keyLicence.length() != 0) {
                                // A nonzero result from the licence check rejects the input. The
                                // check uses the context field, which init assigns before calling
                                // here.
                                if (YoutuLiveCheck.initLicenceStr(context,inputData.keyLicence) != 0){
                                    WLogger.e("WbCloudFaceVerifySdk", "keyLicence is not valid!");
                                    notifyLoginFailed("传入keyLicence不可用");
                                }else if (inputData.agreementNo != null && inputData.agreementNo.length() != 0) {
                                    Param.setOrderNo(inputData.agreementNo);
                                    if (inputData.userName != null && inputData.userName.length() != 0) {
                                        Param.setName(inputData.userName);
                                        if (inputData.idType != null && inputData.idType.length() != 0) {
                                            Param.setIdType(inputData.idType);
                                            if (inputData.idNo != null && inputData.idNo.length() != 0) {
                                                String tempId = inputData.idNo;
                                                //将小写的x转换成大写的X
                                                if (tempId.contains("x")) {
                                                    tempId = tempId.replace('x', 'X');
                                                }

                                                // validate_effective returns the id unchanged when
                                                // it is valid and a message otherwise. So equality
                                                // means valid, and any other returned string becomes
                                                // the failure message; an id ending in x is checked
                                                // in its X form.
                                                String temResult = IdentifyCardValidate.validate_effective(tempId);
                                                if (temResult.equals(tempId)) {
                                                    Param.setIdNo(tempId);

                                                    // A false result has already reported its own
                                                    // failure, so login is just skipped.
                                                    if (buildDeviceInfo(context)) {
                                                        startLogin();
                                                    }

                                                } else {
                                                    WLogger.e("WbCloudFaceVerifySdk", temResult);
                                                    notifyLoginFailed(temResult);
                                                }
                                            } else {
                                                WLogger.e("WbCloudFaceVerifySdk", "idNo is null!");
                                                notifyLoginFailed("传入idNo为空");
                                            }
                                        } else {
                                            WLogger.e("WbCloudFaceVerifySdk", "idType is null!");
                                            notifyLoginFailed("传入idType为空");
                                        }
                                    } else {
                                        WLogger.e("WbCloudFaceVerifySdk", "userName is null!");
                                        notifyLoginFailed("传入userName为空");
                                    }
                                } else {
                                    WLogger.e("WbCloudFaceVerifySdk", "agreementNo is null!");
                                    notifyLoginFailed("传入agreementNo为空");
                                }
                            } else {
                                WLogger.e("WbCloudFaceVerifySdk", "keyLicence is null!");
                                notifyLoginFailed("传入keyLicence为空");
                            }
                        } else {
                            WLogger.e("WbCloudFaceVerifySdk", "clientIp is null!");
                            notifyLoginFailed("传入clientIp为空");
                        }
                    } else {
                        WLogger.e("WbCloudFaceVerifySdk", "openApiAppVersion is null!");
                        notifyLoginFailed("传入openApiAppVersion为空");
                    }
                } else {
                    WLogger.e("WbCloudFaceVerifySdk", "openApiAppId is null!");
                    notifyLoginFailed("传入openApiAppId为空");
                }
            } else {
                WLogger.e("WbCloudFaceVerifySdk", "InputData is null!");
                notifyLoginFailed("传入InputData对象为空");
            }
        }
    }

    /**
     * Every input-validation failure uses code "-20000". With no listener set, the message is
     * dropped and only the caller's log line remains.
     */
    private void notifyLoginFailed(String msg) {
        if (loginListener != null) {
            loginListener.onLoginFailed("-20000", msg);
        }
    }

    /**
     * Disables logging and sets Api's base URL. It runs before the input checks, so both take
     * effect even when login is later refused.
     */
    private void setupEnvironment() {
        WLogger.setEnable(false, "cloud face");
        Api.setBaseUrl("https://faceverify.example/");
    }

    /**
     * Builds the deviceInfo string sent with requests. Missing gps, clientIp or netType reports a
     * failure and returns false, so the caller does not go on to login.
     */
    private boolean buildDeviceInfo (Context context){
        String deviceID = DeviceInfoUtil.getDeviceId(context);
        String sdkVersion = String.valueOf(Build.VERSION.SDK_INT);
        String phoneModel = Build.MODEL;
        //需要旋转的机型
        if (phoneModel.equals("ATH-UL00") || phoneModel.equals("ATH-CL00")
                || phoneModel.equals("ATH-AL00") || phoneModel.equals("ATH-TL00")
                || phoneModel.equals("N5117") || phoneModel.equals("N5207")
                || phoneModel.equals("N5209")) {
            needRotation = true;
        }

        // gps is checked only here. clientIp was already checked in applyInputData, so the inner
        // check is reached only with a value.
        if (!TextUtils.isEmpty(inputData.gps)){
            String gpsStr = inputData.gps;

            if (!TextUtils.isEmpty(inputData.clientIp)){
                String clientIp = inputData.clientIp;

                // Overwrites any value given through setNetType with the detected type.
                netType = DeviceInfoUtil.getNetType(context);
                if (TextUtils.isEmpty(netType)){
                    WLogger.e("WbCloudFaceVerifySdk", "netType is null or empty!");
                    notifyLoginFailed("检测到netType为空");
                    return false;

                }else{
                    // Fields are joined with semicolons, and clientIp and gps go in without a key.
                    // For example, SDK level 29 and model M give
                    // di=<id>;dt=Android;dv=29;dm=M;<clientIp>;<gps>;st=<netType>;wv=v1.5.2.
                    StringBuilder deviceInfo = new StringBuilder();
                    deviceInfo.append("di=").append(deviceID);
                    deviceInfo.append(";").append("dt=").append("Android");
                    deviceInfo.append(";").append("dv=").append(sdkVersion);
                    deviceInfo.append(";").append("dm=").append(phoneModel);
                    deviceInfo.append(";").append(clientIp);
                    deviceInfo.append(";").append(gpsStr);
                    deviceInfo.append(";").append("st=").append(netType);
                    deviceInfo.append(";").append("wv=").append("v1.5.2");

                    //存入的字符串分别为：设备id, 安卓（固定值）,系统版本, 手机型号,clientIp, gps信息，netType，sdk版本号
                    Param.setDeviceInfo(deviceInfo.toString());
                }


            }else{
                WLogger.e("WbCloudFaceVerifySdk", "ip is null!");
                notifyLoginFailed("传入ip信息为空");
                return false;
            }
        }else{
            WLogger.e("WbCloudFaceVerifySdk", "gps is null!");
            notifyLoginFailed("传入gps信息为空");
            return false;
        }

        return true;
    }

    /**
     * Registers the upload path and the active-type path. The active-type path embeds version and
     * csrfToken as read at this moment, so it must run after login stores the token, as
     * handleLoginResponse does.
     */
    private void registerCompareApis() {
        Api.addApi(
                API_FACE_COMPARE_MID_MODE,
                "api/middle/facecompare",
                ""
        );

        StringBuilder builder = new StringBuilder();
        builder.append("api/middle/getactivetype");
        builder.append("?version=" + Param.getVersion());
        builder.append("&csrfToken=" + Param.getCsrfToken());

        Api.addApi(
                API_FACE_COMPARE_ACTIVE_TYPE,
                builder.toString(),
                ""
        );
    }

    /**
     * Registers the login URL with the signature values. An empty nonce, userId or sign reports a
     * failure and returns false without registering, and startLogin then sends no request.
     */
    private boolean registerLoginApi() {
        String nonce = "";
        if (inputData.openApiNonce != null && inputData.openApiNonce.length()!= 0){
            nonce = inputData.openApiNonce;
        }else{
            WLogger.e("WbCloudFaceVerifySdk", "openApiNonce is null!");
            notifyLoginFailed("传入openApiNonce为空");
            return false;
        }

        String userId = "";
        if (inputData.openApiUserId != null && inputData.openApiUserId.length() !=0){
            userId = inputData.openApiUserId;
        }else{
            WLogger.e("WbCloudFaceVerifySdk", "openApiUserId is null!");
            notifyLoginFailed("传入openApiUserId为空");
            return false;
        }

        String sign = "";
        if (inputData.openApiSign != null && inputData.openApiSign.length()!=0){
            sign = inputData.openApiSign;
        }else{
            WLogger.e("WbCloudFaceVerifySdk", "openApiSign is null!");
            notifyLoginFailed("传入openApiSign为空");
            return false;
        }

        // For example, app id A, version V, nonce N, user U and sign S give
        // api/idap/v2/ssoLogin?app_id=A&version=V&nonce=N&user_id=U&sign=S. The app id and version
        // come from Param, set in applyInputData.
        StringBuilder builder = new StringBuilder();
        builder.append("api/idap/v2/ssoLogin");
        builder.append("?app_id=" + Param.getAppId());
        builder.append("&version=" + Param.getVersion());
        builder.append("&nonce=" + nonce);
        builder.append("&user_id=" + userId);
        builder.append("&sign=" + sign);
        Api.addApi(
                API_LOG_IN,
                builder.toString(),
                ""
        );
        return true;
    }

    /**
     * Called only after every input check passes. The login URL is registered before verifyMode is
     * checked, so a null mode leaves the URL registered but sends no request. Only MIDDLE sets
     * compareType; any other mode leaves it null.
     */
    private void startLogin() {
        if (!registerLoginApi()) {
            return;
        }
        LoginRequest.RequestParam param = new LoginRequest.RequestParam();
        if (inputData.verifyMode == null) {
            WLogger.e("WbCloudFaceVerifySdk", "verifyMode is null!");
            notifyLoginFailed("传入verifyMode为空");
            return;
        } else if (inputData.verifyMode == FaceVerifyStatus.Mode.MIDDLE) {
            param.compareType = "middle";
        }

        LoginRequest.requestExec(param, new ResponseCallback<LoginRequest.Result>() {
            // Counts as success only when the reply exists, its code is exactly "0" and it carries
            // a csrfToken; the data body is optional. activeType and lips are saved on the
            // singleton before the token check, so they remain even when login then fails for a
            // missing token.
            void handleLoginResponse(BaseResponse baseResponse, LoginRequest.Result data) {
                if (baseResponse != null) {
                    if (baseResponse.code != null && baseResponse.code.length() != 0) {
                        if (baseResponse.code.equals("0")) {
                            if (data != null) {
                                if (data.activeType != null) {
                                    instance.setActivityTypes(data.activeType);
                                }

                                if(data.lips != null){
                                    WLogger.i("WbCloudFaceVerifySdk", "loginRequest lips =" + data.lips);
                                    // Removes every space, e.g. "1 2 3" becomes "123".
                                    String newLipsStr = data.lips.replaceAll(" ","");
                                    WLogger.i("WbCloudFaceVerifySdk", "loginRequest new lips =" + newLipsStr);
                                    instance.setLipString(newLipsStr);
                                }

                            }
                            // csrfToken and bizSeqNo go into Param before registerCompareApis,
                            // whose URL reads the token. They are also set before onLoginSuccess,
                            // so requests built afterwards pick them up.
                            if (baseResponse.csrfToken != null) {
                                Param.setCsrfToken(baseResponse.csrfToken);
                                Param.setBizeSeqNo(baseResponse.bizSeqNo);
                                registerCompareApis();
                                if (loginListener != null) {
                                    loginListener.onLoginSuccess();
                                }
                            } else {
                                WLogger.w("WbCloudFaceVerifySdk", "csrfToken is null!");
                                if (loginListener != null) {
                                    loginListener.onLoginFailed("-10000", "csrfToken is null!");
                                }
                            }
                        } else {
                            WLogger.w("WbCloudFaceVerifySdk", "baseResponse code:" + baseResponse.code + "; Msg: " + baseResponse.msg);
                            if (loginListener != null) {
                                loginListener.onLoginFailed(baseResponse.code, baseResponse.msg);
                            }
                        }
                    } else {
                        WLogger.w("WbCloudFaceVerifySdk", "baseResponse.code is null!");
                        if (loginListener != null) {
                            loginListener.onLoginFailed("-10000", "baseResponse.code is null!");
                        }
                    }
                } else {
                    WLogger.w("WbCloudFaceVerifySdk", "baseResponse is null!");
                    if (loginListener != null) {
                        loginListener.onLoginFailed("-10000", "baseResponse is null!");
                    }
                }
            }

            @Override
            public void successCallback(BaseResponse baseResponse, LoginRequest.Result data) {
                handleLoginResponse(baseResponse, data);
            }

            @Override
            public void failCallback(String msg) {
                WLogger.e("WbCloudFaceVerifySdk", "LoginRequest failed! " + msg);
                if (loginListener != null) {
                    loginListener.onLoginFailed("-30000", msg);
                }
            }
        });
    }

    /**
     * 单例
     */
    private static WbCloudFaceVerifySdk instance = null;

    /**
     * Double-checked creation: the lock is taken only while no instance exists yet.
     */
    public static WbCloudFaceVerifySdk getInstance() {
        if (instance == null) {
            synchronized (WbCloudFaceVerifySdk.class) {
                if (instance == null) {
                    instance = new WbCloudFaceVerifySdk();
                }
            }
        }
        return instance;
    }

    /**
     * Writes the static netType; the next buildDeviceInfo replaces it.
     */
    public static void setNetType(String type){
        netType = type;
    }

    public String getActivityTypes() {
        return activityTypes;
    }

    public String getColorMode() {
        return colorMode;
    }

    /**
     * getFaceMode, getYoutuLicence, isShowGuide and setIsShowGuide read inputData directly. They
     * need an earlier init whose Bundle held an InputData.
     */
    public FaceVerifyStatus.Mode getFaceMode() {
        return inputData.verifyMode;
    }

    public FaceVerifyResultForSecureListener getFaceVerifyResultForSecureListener() {
        return resultForSecureListener;
    }

    public FaceVerifyResultListener getFaceVerifyResultListener() {
        return resultListener;
    }

    public String getPicPath() {
        return picPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getYoutuLicence() {
        return inputData.keyLicence;
    }

    /**
     * context and loginListener are set before applyInputData, because its checks report through
     * the listener and use the context for the licence and the device info. Each call reruns crash
     * setup and all input checks, and a run that passes sends a new login request.
     */
    public void init(Context context, Bundle data, FaceVerifyLoginListener loginListener) {
        this.context = context;
        this.loginListener = loginListener;
        setupCrashReport(context);
        setupEnvironment();
        applyInputData(data);
    }

    public boolean isCheckVideo() {
        return checkVideo;
    }

    public boolean isFinishedVerify() {
        return finishedVerify;
    }

    public boolean isNeedRotation() {
        return needRotation;
    }

    public boolean isShowFailPage() {
        return showFailPage;
    }

    public boolean isShowGuide() {
        return inputData.showGuide;
    }

    public boolean isShowSuccessPage() {
        return showSuccessPage;
    }

    public void setActivityTypes(String activityTypes) {
        this.activityTypes = activityTypes;
    }

    public void setIsFinishedVerify(boolean finished) {
        finishedVerify = finished;
    }

    /**
     * Changes the held InputData, so isShowGuide returns this value until a later init replaces
     * inputData.
     */
    public void setIsShowGuide(boolean show) {
        inputData.showGuide = show;
    }

    public void setLipString(String lipString) {
        this.lipString = lipString;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    /**
     * Keeps the listener for later retrieval and starts FaceVerifyActivity from the stored
     * context. The intent carries no extras.
     */
    @Deprecated
    public void startActivity(FaceVerifyResultListener callback) {
        resultListener = callback;
        Intent intent = new Intent();
        intent.setClass(context, FaceVerifyActivity.class);
        context.startActivity(intent);
    }

    /**
     * Same launch as startActivity; only the stored listener type differs, and it comes back
     * through getFaceVerifyResultForSecureListener.
     */
    public void startActivityForSecurity(FaceVerifyResultForSecureListener callback) {
        resultForSecureListener = callback;
        Intent intent = new Intent();
        intent.setClass(context, FaceVerifyActivity.class);
        context.startActivity(intent);
    }

}
