/*
 * A dialog built from a fixed layout. The constructor sets the text of its button with id ok, and
 * setOnClickListener attaches a listener to any view in that layout by id.
 */
package com.weldavo.shangcheng.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.weldavo.shangcheng.R;

/**
 * 带一个输入框和一个按钮的对话框
 */
public class MyInputDialog extends Dialog {

    public MyInputDialog(Context context, String buttonText) {
        super(context);
        setContentView(R.layout.input_dialog_layout);
        ((Button) findViewById(R.id.ok)).setText(buttonText);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        // For an id that is not in the layout, findViewById returns null and this call then throws
        // NullPointerException.
        findViewById(viewId).setOnClickListener(listener);
    }
}
