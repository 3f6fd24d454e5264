/*
 * Builds an input dialog for an activity without showing it; the caller must call show.
 */
package com.weldavo.shangcheng.utils;

import android.app.Activity;

public class Util {

    /**
     * 创建输入对话框，buttonText 为按钮文字
     */
    public static MyInputDialog getDialog(Activity activity, String buttonText) {
        return new MyInputDialog(activity, buttonText);
    }
}
