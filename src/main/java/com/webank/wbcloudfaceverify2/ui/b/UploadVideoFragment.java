/*
 * Shows an upload animation while the recorded video and picture are sent for comparison, then
 * routes the outcome. initUi starts the animation and then uploadFile. The upload callback first
 * lets the loading view finish its remaining animation, then fills faceCode, faceMsg, sign and
 * isRetry from the response. goToResultPage either reports straight to the SDK listeners and
 * closes the activity, or passes those fields in a bundle to FaceResultFragment. The back key and
 * the title bar's left button both open a give-up dialog whose confirm reports a cancel result and
 * closes the activity.
 */
package com.webank.wbcloudfaceverify2.ui.b;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.webank.normal.net.BaseResponse;
import com.webank.normal.net.ResponseCallback;
import com.webank.normal.tools.WLogger;
import com.webank.wbcloudfaceverify2.R;
import com.webank.wbcloudfaceverify2.Request.GetFaceCompareResultMidMode;
import com.webank.wbcloudfaceverify2.tools.WbCloudFaceVerifySdk;
import com.webank.wbcloudfaceverify2.ui.FaceVerifyActivity;
import com.webank.wbcloudfaceverify2.ui.FaceVerifyStatus;
import com.webank.wbcloudfaceverify2.ui.component.ConfirmDialog;
import com.webank.wbcloudfaceverify2.ui.component.TitleBar;
import com.webank.wbcloudfaceverify2.ui.component.UploadLoadingView;

/**
 * 视频上传界面
 */

public class UploadVideoFragment extends BaseFragment {
    private WbCloudFaceVerifySdk sdk;
    /**
     * Read from the SDK singleton in onCreate; null or empty values are replaced with "" before
     * the upload.
     */
    private String videoPath;
    private String picPath;
    private UploadLoadingView uploadLoadingView;
    private ConfirmDialog giveUpDialog;
    private String faceCode;
    private String faceMsg;
    /**
     * Defaults to "1", so retry stays offered unless a response carries a retry value;
     * FaceResultFragment hides retry only for "0".
     */
    private String isRetry = "1";
    /**
     * Stays null when no response body arrives and is then passed as null to the secure listener.
     */
    private String sign = null;

    /**
     * goToResultPage writes every key that FaceResultFragment reads into this bundle before
     * switching pages.
     */
    private Bundle resultBundle = new Bundle();

    /**
     * Set from the isUploadNullVideo argument and passed through to the request; false when the
     * argument is absent.
     */
    private boolean isUploadNullVideo;
    private ObjectAnimator objectAnimator;


    //开启上传动画，执行两部分动画。1、照片纸从上到下的移动。2、转圈动画的执行
    private void startUploadAnimation() {
        ImageView uploadLineImg = findView(R.id.uploadLine);
        // 纸质上传位移动画
        objectAnimator = ObjectAnimator.ofFloat(uploadLineImg, "translationY",
                0.0F, 160.0F);
        // Moves the line image down 160 pixels, then jumps back each second; a repeat count of -1
        // is ObjectAnimator.INFINITE, so it runs until onDestroy cancels it.
        objectAnimator.setDuration(1000L);
        objectAnimator.setRepeatCount(-1);
        objectAnimator.setRepeatMode(ObjectAnimator.RESTART);
        objectAnimator.start();

        // 转圈动画
        uploadLoadingView = findView(R.id.uploadPb);
        // The upload callbacks later ask this view to finish its animation, so this method must
        // run before uploadFile.
        uploadLoadingView.animateCount(1000, 0.85F);
    }

    private void goToResultPage(int errorCode, boolean isSuccess) {

        // Callbacks arrive after the network call, when the fragment may be detached or the
        // activity closing; in both cases the result is dropped without calling any listener.
        if (getActivity() == null) {
            WLogger.d(TAG, "Activity is null");
            return;
        }

        if (getActivity().isFinishing()) {
            WLogger.d(TAG, "Activity is finishing!");
            return;
        }

        WLogger.d(TAG, "goToResultPage");

        // The SDK's isShowSuccessPage and isShowFailPage settings decide whether the result page
        // appears. When the setting is off, the result goes straight to the listeners and the
        // activity closes. Example: a failure with isShowFailPage false calls onFinish with
        // errorCode 10000 or 34000 and finishes without a result page.
        if (isSuccess) {
            if (!sdk.isShowSuccessPage()) {
                sdk.setIsFinishedVerify(true);

                if (sdk.getFaceVerifyResultListener() != null) {
                    sdk.getFaceVerifyResultListener().onFinish(
                            errorCode, sdk.isShowGuide(), faceCode, faceMsg);
                }
                if (sdk.getFaceVerifyResultForSecureListener() != null) {
                    sdk.getFaceVerifyResultForSecureListener().onFinish(
                            errorCode, sdk.isShowGuide(), faceCode, faceMsg, sign, null);
                }

                // Dismissed before finishing so the dialog does not outlive the activity.
                if (giveUpDialog != null) {
                    giveUpDialog.dismiss();
                    giveUpDialog = null;
                }
                if (getActivity() != null) {
                    getActivity().finish();
                }
                return;
            }
        } else {
            if (!sdk.isShowFailPage()) {

                sdk.setIsFinishedVerify(true);

                if (sdk.getFaceVerifyResultListener() != null) {
                    sdk.getFaceVerifyResultListener().onFinish(errorCode,sdk.isShowGuide(), faceCode, faceMsg);
                }
                if (sdk.getFaceVerifyResultForSecureListener() != null) {
                    sdk.getFaceVerifyResultForSecureListener().onFinish(errorCode,sdk.isShowGuide(), faceCode, faceMsg, sign, null);
                }

                if (giveUpDialog != null) {
                    giveUpDialog.dismiss();
                    giveUpDialog = null;
                }
                if (getActivity() != null) {
                    getActivity().finish();
                }
                return;
            }
        }

        // Reached only when the result page is shown.
        resultBundle.putInt("errorCode", errorCode);
        resultBundle.putString("faceCode", faceCode);
        resultBundle.putString("faceMsg", faceMsg);
        resultBundle.putString("sign", sign);
        resultBundle.putString("isRetry", isRetry);
        resultBundle.putBoolean("FACE_UPLOAD_VERIFY_SUCCESS", isSuccess);

        ((FaceVerifyActivity) getActivity()).switchFragment(FaceVerifyActivity.Page.FaceResultFragment, resultBundle);
    }

    /**
     * Sends the upload only in MIDDLE face mode; in any other mode no request is made, so neither
     * callback runs and no result page follows.
     */
    private void uploadFile(String dataPath, String picPath, boolean isUploadNullVideo) {

        // Null or empty paths become "", so the contains check below and the request always get a
        // string.
        if (TextUtils.isEmpty(dataPath)) {
            dataPath = "";
            WLogger.i("videoPath is empty");
        }
        if (TextUtils.isEmpty(picPath)) {
            picPath = "";
            WLogger.i("picPath is empty");
        }

        if (sdk.getFaceMode().equals(FaceVerifyStatus.Mode.MIDDLE)) {
            String liveImageInfo;
            // The marker depends only on whether the picture path contains "LIVE".
            if(picPath.contains("LIVE")) {
                liveImageInfo = ";liveImage=1;";
            } else {
                liveImageInfo = ";liveImage=0;";
            }
            GetFaceCompareResultMidMode.requestExec(isUploadNullVideo, dataPath, picPath, sdk.getActivityTypes(),liveImageInfo, new ResponseCallback() {
                @Override
                public void successCallback(BaseResponse response, Object data) {
                    handleSuccess(response, (GetFaceCompareResultMidMode.Result) data);
                }

                public void handleSuccess(final BaseResponse baseResponse,
                                          final GetFaceCompareResultMidMode.Result response) {
                    // The result is handled only once animateRemaining reports onFinish, so the
                    // page changes after the loading view's animation ends.
                    uploadLoadingView.animateRemaining(1000, new UploadLoadingView.OnFinishListener() {
                        @Override
                        public void onFinish() {
                            if (baseResponse != null) {
                                // Code "0" means the upload went through; the comparison result is
                                // then read from the body's faceCode, where only "1" counts as a
                                // match.
                                if (baseResponse.code != null && baseResponse.code.equals("0")) {
                                    // 上传成功
                                    if (response != null) {
                                        WLogger.i(TAG, "Mid Mode upload success! faceCode:" + response.faceCode + "; faceMsg:" + response.faceMsg + "; sign=" + response.sign + "; retry=" + response.retry);

                                        faceCode = response.faceCode;
                                        faceMsg = response.faceMsg;
                                        sign = response.sign;

                                        if (response.retry != null) {
                                            isRetry = response.retry;
                                        }
                                        // Example: a body faceCode of "1" leads to
                                        // goToResultPage(0, true); any other value, null included,
                                        // leads to goToResultPage(10000, false).
                                        if (response.faceCode != null && response.faceCode.equals("1")) { // 对比成功
                                            WLogger.i(TAG, "Mid Mode verify success");
                                            goToResultPage(0, true);
                                        } else { // 对比失败
                                            WLogger.i(TAG, "mid Mode verify failed!");
                                            goToResultPage(10000, false);
                                        }
                                    } else {
                                        WLogger.i(TAG, "Mid Mode upload failed! result is null！");
                                        // With no body, the envelope's code and message are used
                                        // instead, with a fixed suffix.
                                        faceCode = baseResponse.code;
                                        faceMsg = baseResponse.msg + "返回result为空";
                                        goToResultPage(34000, false);
                                    }
                                } else {
                                    // 上传失败
                                    faceCode = baseResponse.code;
                                    faceMsg = baseResponse.msg;
                                    if (response != null) {
                                        WLogger.i(TAG, "Mid Mode upload failed! baseResponse.code:" + baseResponse.code + "; baseResponse.msg:" + baseResponse.msg + "; sign=" + response.sign + "; retry=" + response.retry);
                                        sign = response.sign;

                                        if (response.retry != null) {
                                            isRetry = response.retry;
                                        }
                                        // A response whose code is not "0" but which has a body
                                        // reports 34000 if the code is null and 10000 otherwise.
                                        if (faceCode == null) {
                                            goToResultPage(34000, false);
                                        } else {
                                            goToResultPage(10000, false);
                                        }
                                    } else {
                                        WLogger.i(TAG, "Mid Mode upload failed! result is null! baseResponse.code:" + baseResponse.code + "; baseResponse.msg:" + baseResponse.msg);
                                        sign = null;
                                        goToResultPage(34000, false);
                                    }
                                }
                            } else {
                                WLogger.i(TAG, "mid Mode upload failed! baseResponse is null！");
                                faceMsg = "返回baseResponse为空";
                                goToResultPage(34000, false);
                            }
                        }
                    });
                }

                @Override
                public void failCallback(final String msg) {
                    uploadLoadingView.animateRemaining(1000, new UploadLoadingView.OnFinishListener() {
                        @Override
                        public void onFinish() {
                            WLogger.w(TAG, "upload failed！" + msg);
                            // A transport failure is marked with faceCode "-200", which
                            // FaceResultFragment shows as a fixed request-failure text instead of
                            // msg.
                            faceCode = "-200";
                            faceMsg = msg;

                            resultBundle.putString("faceCode", faceCode);
                            resultBundle.putString("faceMsg", faceMsg);
                            resultBundle.putString("isRetry", isRetry);

                            goToResultPage(34000, false);
                        }
                    });
                }
            });
        }
    }

    private final String TAG = "UploadVideoFragment";

    /**
     * Same focus setup as FaceResultFragment: the root view takes focus so the back key reaches
     * this listener, and it is set again on each onResume.
     */
    private void registerBackKeyListener() {
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    // The dialog is created only when none exists, so repeated back presses don't
                    // stack dialogs; giveUpDialog returns to null on cancel, on confirm or when a
                    // result is delivered directly.
                    if (giveUpDialog == null && getActivity() != null) {
                        giveUpDialog = new ConfirmDialog(getActivity())
                                .setTitle(getActivity().getString(R.string.wbcf_giveup_verify))
                                .setContent(getActivity().getString(R.string.wbcf_giveup_verify_tips))
                                .setConfirmText(getActivity().getString(R.string.wbcf_sure))
                                .setCancelText(getActivity().getString(R.string.wbcf_cancle));
                        giveUpDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                            @Override
                            public void onConfirm() {
                                sdk.setIsFinishedVerify(true);

                                if (sdk.getFaceVerifyResultListener() != null) {
                                    // Cancelling reports errorCode 23000 with a null faceCode, a
                                    // fixed message and no sign, instead of any upload outcome.
                                    sdk.getFaceVerifyResultListener().onFinish(
                                            23000, sdk
                                                    .isShowGuide(), null, "用户上传时取消");
                                }
                                if (sdk.getFaceVerifyResultForSecureListener() != null) {
                                    sdk.getFaceVerifyResultForSecureListener()
                                            .onFinish(23000,
                                                    sdk.isShowGuide(), null, "用户上传时取消", null, null);
                                }

                                if (giveUpDialog != null) {
                                    giveUpDialog.dismiss();
                                    giveUpDialog = null;
                                }
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                            }

                            @Override
                            public void onCancel() {
                                giveUpDialog.dismiss();
                                giveUpDialog = null;
                            }
                        });

                        // Showing is skipped when the activity is already finishing.
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            giveUpDialog.show();
                        }
                    }
                    // The back press is always consumed here, so it never pops the fragment or
                    // closes the activity by itself.
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sdk = WbCloudFaceVerifySdk.getInstance();
        // Both paths come from the SDK singleton rather than the arguments; only isUploadNullVideo
        // is read from the arguments.
        videoPath = sdk.getVideoPath();
        picPath = sdk.getPicPath();

        if (getArguments() != null) {
            Bundle bundle = getArguments();
            isUploadNullVideo = bundle.getBoolean("isUploadNullVideo");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the endless line animation, which would otherwise keep running on its target view.
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here because getView() only returns the root view once onCreateView has
        // returned.
        registerBackKeyListener();
    }

    @Override
    public void initUi() {
        addContent(R.layout.wbcf_video_upload_layout);
        setTitle("人脸验证");
        // The title bar's left button offers the same give-up dialog as the back key, with the
        // same confirm and cancel handling.
        setTitleClickListener(new TitleBar.TitleBarListener() {
            @Override
            public void onLeftClick() {
                // 显示对话框
                if (giveUpDialog == null && getActivity() != null) {
                    giveUpDialog = new ConfirmDialog(getActivity())
                            .setTitle(getActivity().getString(R.string.wbcf_giveup_verify))
                            .setContent(getActivity().getString(R.string.wbcf_giveup_verify_tips))
                            .setConfirmText(getActivity().getString(R.string.wbcf_sure))
                            .setCancelText(getActivity().getString(R.string.wbcf_cancle));
                    giveUpDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            sdk.setIsFinishedVerify(true);

                            if (sdk.getFaceVerifyResultListener() != null) {
                                sdk.getFaceVerifyResultListener().onFinish(
                                        23000, sdk
                                                .isShowGuide(), null, "用户上传时取消");
                                }
                            if (sdk.getFaceVerifyResultForSecureListener() != null) {
                                sdk.getFaceVerifyResultForSecureListener()
                                        .onFinish(23000,
                                                sdk.isShowGuide(), null, "用户上传时取消", null, null);
                            }

                            if (giveUpDialog != null) {
                                giveUpDialog.dismiss();
                                giveUpDialog = null;
                            }
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }

                        @Override
                        public void onCancel() {
                            giveUpDialog.dismiss();
                            giveUpDialog = null;
                        }
                    });

                    if (getActivity() != null && !getActivity().isFinishing()) {
                        giveUpDialog.show();
                    }
                }

            }

            @Override
            public void onRightClick() {

            }
        });

        // 开启上传动画
        startUploadAnimation();
        // 执行上传操作
        uploadFile(videoPath, picPath, isUploadNullVideo);
    }

    @Override
    public void onClick(View view) {
    }
}
