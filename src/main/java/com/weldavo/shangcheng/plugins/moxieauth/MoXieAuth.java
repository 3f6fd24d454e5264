/*
 * Serves the Cordova action "moxie", which starts a data-import flow in the Moxie SDK and reports
 * the result to JavaScript. execute reads the import type and user id from the arguments, stores
 * the callback and calls moxieAuth. moxieAuth builds an MxParam and starts the SDK on the Cordova
 * activity. The SDK's callback then dispatches on a status code: it answers success with the
 * serialized callback data, answers error for the failure codes, or only logs. onError answers
 * with a small JSON error object and, for code 1, adds a view that closes the SDK when tapped.
 */
package com.weldavo.shangcheng.plugins.moxieauth;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.google.gson.Gson;
import com.weldavo.shangcheng.R;
import com.weldavo.shangcheng.common.Constants;
import com.weldavo.shangcheng.common.ZwApplication;
import com.weldavo.shangcheng.utils.LogUtil;
import com.weldavo.shangcheng.utils.ToastUtil;
import com.moxie.client.manager.MoxieCallBack;
import com.moxie.client.manager.MoxieCallBackData;
import com.moxie.client.manager.MoxieContext;
import com.moxie.client.manager.MoxieSDK;
import com.moxie.client.model.MxParam;

import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class MoXieAuth extends CordovaPlugin {
    public static final String TAG = "MoXieAuth";

    /**
     * Read from the application singleton when the plugin object is constructed, so that singleton
     * must already exist by then.
     */
    private Context mContext = ZwApplication.getInstance().getApplicationContext();

    /**
     * Overwritten by every execute call; the SDK callbacks answer whichever callback was stored
     * last.
     */
    private CallbackContext callbackContext;

    /**
     * Replaced by the second argument on each "moxie" call before it reaches MxParam.
     */
    private String mUserId = "由用户自己定";//用户标识
    private String mApiKey = "YOUR_MOXIE_API_KEY";// 魔蝎后台颁发的key
    private String mThemeColor = "#ff9500";// 云账户风格配色
    private String mAgreementUrl = "https://api.51datakey.com/h5/agreement.html";// 个人信息告知书的页面地址
    /**
     * Set anew on every call: empty when the type is neither taobao nor jingdong.
     */
    private String function = "";

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        this.callbackContext = callbackContext;
        LogUtil.i(TAG, "execute参数：action=" + action + ", args=" + args);

        if (action.equals("moxie")) {
            // JSONArray.getString throws JSONException when fewer than two arguments are passed,
            // and that exception leaves execute before the SDK starts.
            String type = args.getString(0);
            mUserId = args.getString(1);
            // Matching is exact and case-sensitive; for example "Taobao" falls to the else branch
            // and sends an empty function.
            if ("taobao".equals(type)) {
                function = "taobao";
            } else if ("jingdong".equals(type)) {
                function = "jingdong";
            } else {
                function = "";
            }
            // Returns true right after starting; the result reaches JavaScript later through the
            // SDK callback, not through this return value.
            moxieAuth();
        } else {
            return false;
        }
        return true;
    }

    private void moxieAuth() {
        MxParam mxParam = new MxParam();
        mxParam.setUserId(mUserId);
        // The key passed to the SDK comes from Constants.
        mxParam.setApiKey(Constants.MOXIE_API_SECRET);
        mxParam.setFunction(function);

        // Success only on code 1; failure codes 0 and -2 to -4 show a toast and answer the JS
        // callback with the same text as an error.
        MoxieSDK.getInstance().start(cordova.getActivity(), mxParam, new MoxieCallBack() {
            @Override
            public boolean callback(MoxieContext moxieContext, MoxieCallBackData moxieCallBackData) {
                if (moxieCallBackData != null) {
                    LogUtil.i(TAG, "MoxieSDK Callback Data : " + moxieCallBackData);
                    // Only code 1 answers success; codes 0, -2, -3 and -4 answer error; codes -1
                    // and 2, and any other code, leave the JavaScript callback unanswered here.
                    switch (moxieCallBackData.getCode()) {
                        /**
                         * 任务采集成功，任务最终状态会从服务端回调，建议轮询APP服务端接口查询任务/业务最新状态
                         */
                        case 1:
                            LogUtil.i(TAG, "任务采集成功，任务最终状态会从服务端回调，建议轮询APP服务端接口查询任务/业务最新状态");
                            String taskType = moxieCallBackData.getTaskType();
                            // The task type reported by the SDK only chooses the toast text;
                            // unmatched types get the generic message.
                            switch(taskType) {
                                case "bank":
                                    ToastUtil.show("网银导入成功");
                                    break;
                                case "email":
                                    ToastUtil.show("邮箱导入成功");
                                    break;
                                case "taobao":
                                    ToastUtil.show("淘宝导入成功");
                                    break;
                                case "jingdong":
                                    ToastUtil.show("京东导入成功");
                                    break;
                                default:
                                    ToastUtil.show("导入成功");
                            }
                            // The whole callback-data object is serialized, so its field names
                            // become the keys the JavaScript side reads.
                            String callBackData = new Gson().toJson(moxieCallBackData);
                            LogUtil.i(TAG, "callBackData: " + callBackData);
                            callbackContext.success(callBackData);
                            // Finishing the SDK context and returning true is the only path that
                            // closes the SDK from this callback.
                            moxieContext.finish();
                            return true;
                        /**
                         * 任务未开始
                         */
                        case -1:
                            Log.d(TAG, "任务未开始");
                            break;
                        case 2:
                            if (moxieCallBackData.isLoginDone()) {
                                LogUtil.i(TAG, "任务已经登录成功，正在采集中，SDK退出后不会再回调任务状态，任务最终状态会从服务端回调，建议轮询APP服务端接口查询任务/业务最新状态");
                            } else {
                                LogUtil.i(TAG, "任务正在登录中，SDK退出后不会再回调任务状态，任务最终状态会从服务端回调，建议轮询APP服务端接口查询任务/业务最新状态");
                            }
                            break;
                        /**
                         * 导入失败
                         */
                        case 0:
                            ToastUtil.show("导入失败");
                            callbackContext.error("导入失败");
                            break;
                        /**
                         * 导入失败(平台方服务问题)
                         */
                        case -2:
                            ToastUtil.show("导入失败(平台方服务问题)");
                            callbackContext.error("导入失败(平台方服务问题)");
                            break;
                        /**
                         * 导入失败(魔蝎数据服务异常)
                         */
                        case -3:
                            ToastUtil.show("导入失败(魔蝎数据服务异常)");
                            callbackContext.error("导入失败(魔蝎数据服务异常)");
                            break;
                        /**
                         * 导入失败，附带SDK返回的信息
                         */
                        case -4:
                            // The SDK message is placed inside the parentheses; for example a
                            // message "timeout" gives the toast and the error text
                            // "导入失败(timeout)".
                            ToastUtil.show("导入失败(" + moxieCallBackData.getMessage() + ")");
                            callbackContext.error("导入失败(" + moxieCallBackData.getMessage() + ")");
                            break;
                        default:
                            break;
                    }
                }

                // Returned for every code except 1, so the SDK stays open after failures and
                // progress reports.
                return false;
            }

            @Override
            public boolean onError(MoxieContext moxieContext, int errorCode, Throwable throwable) {
                Log.e(TAG, "onError, throwable=" + throwable.getMessage());
                Map<String, Integer> map = new HashMap<>();
                // The error code is wrapped as JSON; for example code 1 sends {"error_code":1}
                // before any UI is shown.
                map.put("error_code", errorCode);
                String error = new Gson().toJson(map);
                callbackContext.error(error);

                boolean isContinue = false;
                // For code 1 the custom error view is added and false is returned; any other code
                // uses the default handler's answer.
                if (errorCode == 1) {
                    // 展示错误页面，点击后关闭SDK
                    moxieContext.addView(getErrorView(moxieContext));

                } else {
                    isContinue = super.onError(moxieContext, errorCode, throwable);
                }

                return isContinue;
            }
        });
    }

    /**
     * Inflated with a null parent and attached by the caller; tapping error_tv finishes the SDK
     * context that was passed in.
     */
    private View getErrorView(final MoxieContext moxieContext) {
        View view = LayoutInflater.from(cordova.getActivity()).inflate(R.layout.error_layout, null);
        view.findViewById(R.id.error_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moxieContext.finish();
            }
        });
        return view;
    }
}
