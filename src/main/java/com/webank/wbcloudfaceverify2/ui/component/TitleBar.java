/*
 * Builds a horizontal bar in code from three text views: a back label, a title and an empty right
 * label. Each one forwards clicks to a single listener that is read at click time. The title's
 * weight takes all the leftover width, which keeps back at the left edge and the right label at
 * the right. setTitle and setTitleOnly change the text and show or hide back.
 */
package com.webank.wbcloudfaceverify2.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.webank.wbcloudfaceverify2.R;

/**
 * 标题栏：左侧返回、中间标题、右侧留空
 */
public class TitleBar extends LinearLayout {
    private final TextView left;
    private final TextView title;
    private final TextView right;
    private TitleBarListener listener;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        left = addText(context, getResources().getString(R.string.wbcf_back));
        title = addText(context, "");
        title.setGravity(Gravity.CENTER);
        // Zero width with weight 1 makes the title fill the space the side views leave, and its
        // centred gravity centres the text within that space.
        title.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        right = addText(context, "");
        left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLeftClick();
                }
            }
        });
        right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRightClick();
                }
            }
        });
    }

    private TextView addText(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        // The padding is in raw pixels, not density-independent units, and applies to all three
        // views.
        view.setPadding(24, 0, 24, 0);
        view.setTextColor(getResources().getColor(R.color.wbcf_text));
        addView(view);
        return view;
    }

    /**
     * 标题和返回按钮
     */
    public void setTitle(String s) {
        title.setText(s);
        left.setVisibility(VISIBLE);
    }

    /**
     * 只显示标题
     */
    public void setTitleOnly(String s) {
        title.setText(s);
        // INVISIBLE rather than GONE keeps the back label's width, so the title does not move
        // sideways when back is hidden or shown again.
        left.setVisibility(INVISIBLE);
    }

    public void setClickListener(TitleBarListener listener) {
        this.listener = listener;
    }

    public interface TitleBarListener {
        void onLeftClick();

        void onRightClick();
    }
}
