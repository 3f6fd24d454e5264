/*
 * Stand-in for the data-import SDK, a sign-in service that is not rebuilt here: start() answers on
 * the main thread as the service does once the import of the requested function has finished
 * (code 1), or with error code 1 when no function is requested.
 */
package com.moxie.client.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.moxie.client.model.MxParam;

public class MoxieSDK {
    private static final MoxieSDK instance = new MoxieSDK();

    public static MoxieSDK getInstance() {
        return instance;
    }

    public void start(Activity activity, final MxParam param, final MoxieCallBack callBack) {
        final MoxieContext context = new MoxieContext(activity);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(param.getFunction())) {
                    callBack.onError(context, 1, new IllegalArgumentException("no function to import"));
                } else {
                    callBack.callback(context, new MoxieCallBackData(1, param.getFunction(), param.getUserId(), true,
                            "import finished"));
                }
            }
        });
    }
}
