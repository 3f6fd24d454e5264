/*
 * Shows the outcome of a face check, built from arguments that the upload screen packs, and lets
 * the user finish, retry or exit. onCreate reads the result, initUi adds the result layout, and
 * bindViews picks the success or failure display. Finishing, exiting and the back key each report
 * the stored result to whichever SDK listeners are set and close the activity, while retry
 * switches the activity back to the recording page. The submitted flag lets only the first of
 * these actions run.
 */
package com.webank.wbcloudfaceverify2.ui.b;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.webank.normal.tools.WLogger;
import com.webank.wbcloudfaceverify2.R;
import com.webank.wbcloudfaceverify2.tools.WbCloudFaceVerifySdk;
import com.webank.wbcloudfaceverify2.ui.FaceVerifyActivity;

public class FaceResultFragment extends BaseFragment {
    private ImageView successIcon;
    private ImageView failIcon;
    private TextView tipText;
    private LinearLayout reasonLayout;
    private TextView reasonText;
    private TextView reasonText2;
    private TextView reasonText3;

    private TextView completeButton;
    private TextView retryButton;
    private TextView exitButton;

    /**
     * Set in onCreate from the FACE_UPLOAD_VERIFY_SUCCESS argument; stays false if no arguments
     * were passed.
     */
    private boolean isSuccess = false;
    private WbCloudFaceVerifySdk sdk;

    private String faceMsg;
    private String faceCode;
    private String sign;
    /**
     * Passed back unchanged to the listeners; 0 when the argument is missing.
     */
    private int errorCode;
    private String isRetry;

    private void bindViews() {
        // bind View
        successIcon = findView(R.id.verify_result_sucess);
        failIcon = findView(R.id.verify_result_fail);

        tipText = findView(R.id.tip_type);
        reasonLayout = findView(R.id.reasonLl);
        reasonText = findView(R.id.reason);
        reasonText2 = findView(R.id.reason2);
        reasonText3 = findView(R.id.reason3);
        completeButton = findClickableView(R.id.complete_button);
        retryButton = findClickableView(R.id.retry_button);
        exitButton = findClickableView(R.id.exit_button);

        // Called from initUi, after onCreate has filled isSuccess and the message fields, so the
        // branch reflects the arguments.
        if (isSuccess) {
            showSuccess();
        } else {
            showFailure();
        }
    }

    // 验证成功
    private void showSuccess() {
        tipText.setText(R.string.wbcf_verify_success);
        successIcon.setVisibility(View.VISIBLE);
        reasonLayout.setVisibility(View.GONE);
        // On success only the complete button is made visible here.
        completeButton.setVisibility(View.VISIBLE);
    }

    // 验证失败
    private void showFailure() {
        tipText.setText(R.string.wbcf_verify_failed);
        failIcon.setVisibility(View.VISIBLE);
        // isRetry comes only from the arguments; without an "isRetry" string retry is offered.
        if ("0".equals(isRetry)) {// 不允许重试
            retryButton.setVisibility(View.GONE);
            exitButton.setText(R.string.wbcf_quit_verify);
            exitButton.setTextColor(getResources().getColor(R.color.wbcf_white));
            exitButton.setBackgroundResource(R.drawable.wbcf_button_bg);
        } else {
            retryButton.setVisibility(View.VISIBLE);
        }
        exitButton.setVisibility(View.VISIBLE);
        // 显示错误信息
        if (faceCode != null && faceCode.equals("-200")) {
            WLogger.d("FaceResultFragment", "请求返回非200");
            reasonText.setText(getResources().getString(R.string.wbcf_request_fail));
            reasonText2.setVisibility(View.GONE);
            reasonText3.setVisibility(View.GONE);
        } else if (faceMsg != null) {
            // Up to three reasons are split on ';'. Example: "a;b;c;d" gives reason1 "a", temp
            // "b;c;d", reason2 "b", temp "c;d", and reason3 "cd", since later separators are
            // removed. With "a;b" reason3 is empty. The second and third lines keep their layout
            // visibility in this branch.
            if (faceMsg.contains(";")) {
                String reason1;
                String reason2;
                String reason3;
                int i = faceMsg.indexOf(";");
                reason1 = faceMsg.substring(0, i);
                String temp = faceMsg.substring(i + 1);
                WLogger.d("FaceResultFragment", "i=" + i + " ;reason1=" + reason1 + " ;temp=" + temp);
                int j = temp.indexOf(";");
                // 只有一个分隔符时，剩余部分整体作为第二条原因
                if (j < 0) {
                    reason2 = temp;
                    temp = "";
                } else {
                    reason2 = temp.substring(0, j);
                    temp = temp.substring(j + 1);
                }
                WLogger.d("FaceResultFragment", "i=" + j + " ;reason2=" + reason2 + " ;temp=" + temp);
                reason3 = temp.replaceAll(";", "");
                WLogger.d("FaceResultFragment", "i=" + j + " ;reason3=" + reason3);
                reasonText.setText(reason1);
                reasonText2.setText(reason2);
                reasonText3.setText(reason3);
            } else {
                reasonText.setText(faceMsg);
                reasonText2.setVisibility(View.GONE);
                reasonText3.setVisibility(View.GONE);
            }
        } else {
            // A null message falls back to a fixed string, with only the first reason line shown.
            WLogger.d("FaceResultFragment", "faseMsg is null！");
            reasonText.setText(getResources().getString(R.string.wbcf_no_face_msg));
            reasonText2.setVisibility(View.GONE);
            reasonText3.setVisibility(View.GONE);
        }
    }

    /**
     * Shared by the back key and all three buttons, so the result is delivered, or the retry
     * started, at most once even if the user taps repeatedly.
     */
    private boolean submitted = false;

    private void registerBackKeyListener() {
        // The root view must be focusable and hold focus for its OnKeyListener to receive the back
        // key; this runs again on every onResume.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_UP is acted on, so the down and up events of one press don't both
                // count. Once submitted is set, later back presses fall through as unhandled.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK && !submitted) {
                    submitted = true;
                    if (isSuccess) {
                        sdk.setIsFinishedVerify(true);

                        if (sdk.getFaceVerifyResultListener() != null) {
                            sdk.getFaceVerifyResultListener().onFinish(
                                    errorCode, sdk.isShowGuide(), faceCode, faceMsg);
                        }
                        if (sdk.getFaceVerifyResultForSecureListener() != null) {
                            sdk.getFaceVerifyResultForSecureListener().onFinish(
                                    errorCode, sdk.isShowGuide(), faceCode, faceMsg, sign, null);
                        }
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    } else {
                        // On failure the listeners are called only while an activity is still
                        // attached, unlike the success branch.
                        if (getActivity() != null) {
                            sdk.setIsFinishedVerify(true);

                            if (sdk.getFaceVerifyResultListener() != null) {
                                sdk.getFaceVerifyResultListener().onFinish(
                                        errorCode, sdk.isShowGuide(), faceCode, faceMsg);
                            }
                            if (sdk.getFaceVerifyResultForSecureListener() != null) {
                                sdk.getFaceVerifyResultForSecureListener().onFinish(
                                        errorCode, sdk.isShowGuide(), faceCode, faceMsg, sign, null);
                            }
                            getActivity().finish();
                        }

                    }
                    // Consuming the event keeps the system from also handling this back press.
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    public void initUi() {
        setTitleOnly("人脸验证");
        addContent(R.layout.wbcf_verify_result_layout);

        bindViews();
    }

    @Override
    public void onClick(View view) {

        // Only the retry branch uses this bundle, passing isTryAgain=true to the recording page.
        Bundle bundle = new Bundle();
        int id = view.getId();
        if (id == R.id.complete_button) {// 返回结果
            if (!submitted) {
                submitted = true;

                sdk.setIsFinishedVerify(true);

                if (sdk.getFaceVerifyResultListener() != null) {
                    sdk.getFaceVerifyResultListener().onFinish(
                            errorCode, sdk.isShowGuide(), faceCode, faceMsg);
                }
                if (sdk.getFaceVerifyResultForSecureListener() != null) {
                    sdk.getFaceVerifyResultForSecureListener().onFinish(
                            errorCode, sdk.isShowGuide(), faceCode, faceMsg, sign, null);
                }

                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        } else if (id == R.id.retry_button) {// 重试
            if (!submitted) {
                submitted = true;
                bundle.putBoolean("isTryAgain", true);
                ((FaceVerifyActivity) getActivity()).switchFragment(FaceVerifyActivity.Page.FaceRecordFragment, bundle);
            }
        } else if (id == R.id.exit_button) {// 退出
            if (!submitted) {
                submitted = true;
                // Exit reports the same stored result as complete; complete is shown on success
                // and exit on failure.
                if (getActivity() != null) {
                    sdk.setIsFinishedVerify(true);
                    if (sdk.getFaceVerifyResultListener() != null) {
                        sdk.getFaceVerifyResultListener().onFinish(
                                errorCode, sdk.isShowGuide(), faceCode, faceMsg);
                    }
                    if (sdk.getFaceVerifyResultForSecureListener() != null) {
                        sdk.getFaceVerifyResultForSecureListener().onFinish(
                                errorCode, sdk.isShowGuide(), faceCode, faceMsg, sign, null);
                    }
                    getActivity().finish();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shared SDK instance also holds the result listeners and the display settings used
        // below.
        sdk = WbCloudFaceVerifySdk.getInstance();
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            isSuccess = bundle.getBoolean("FACE_UPLOAD_VERIFY_SUCCESS");
            errorCode = bundle.getInt("errorCode");
            faceCode = bundle.getString("faceCode");
            faceMsg = bundle.getString("faceMsg");
            sign = bundle.getString("sign");//签名
            // These keys match the ones UploadVideoFragment.goToResultPage writes into its result
            // bundle.
            isRetry = bundle.getString("isRetry");//是否允许重试
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here rather than in onCreateView, since getView() only returns the root view
        // once onCreateView has returned.
        registerBackKeyListener();
    }

}
