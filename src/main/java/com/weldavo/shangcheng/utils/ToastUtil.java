/*
 * Posts each message to the main looper and shows it there as a short toast. It uses the
 * application from ZwApplication as the context, so callers need no activity.
 */
package com.weldavo.shangcheng.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.weldavo.shangcheng.common.ZwApplication;

/**
 * Toast 提示，可在任意线程调用，总在主线程显示
 */
public class ToastUtil {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void show(final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ZwApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
