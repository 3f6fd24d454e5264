/*
 * A dialog whose four text views come from a fixed layout. Both buttons forward clicks to one
 * listener that is looked up at click time, so it can be set or replaced after construction. The
 * setters return the dialog so calls can chain. Clicks do not close the dialog, so the listener
 * has to dismiss it.
 */
package com.webank.wbcloudfaceverify2.ui.component;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.webank.wbcloudfaceverify2.R;

/**
 * 确认对话框：标题、内容、确定和取消
 */
public class ConfirmDialog extends Dialog {
    private final TextView title;
    private final TextView content;
    private final TextView confirm;
    private final TextView cancel;
    private ConfirmDialogListener listener;

    public ConfirmDialog(Context context) {
        super(context);
        setContentView(R.layout.wbcf_confirm_dialog);
        // The back key and touches outside do not close it, so the two buttons are the only way
        // out.
        setCancelable(false);
        title = findViewById(R.id.wbcf_dialog_title);
        content = findViewById(R.id.wbcf_dialog_content);
        confirm = findViewById(R.id.wbcf_dialog_confirm);
        cancel = findViewById(R.id.wbcf_dialog_cancel);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    /**
     * This overloads Dialog's setTitle with a String parameter. A String argument picks this
     * method and fills the layout's title view, while a plain CharSequence argument still reaches
     * Dialog's window title.
     */
    public ConfirmDialog setTitle(String s) {
        title.setText(s);
        return this;
    }

    public ConfirmDialog setContent(String s) {
        content.setText(s);
        return this;
    }

    public ConfirmDialog setConfirmText(String s) {
        confirm.setText(s);
        return this;
    }

    public ConfirmDialog setCancelText(String s) {
        cancel.setText(s);
        return this;
    }

    public void setListener(ConfirmDialogListener listener) {
        this.listener = listener;
    }

    public interface ConfirmDialogListener {
        void onConfirm();

        void onCancel();
    }
}
