/*
 * Provides a shared shell for the SDK's fragments: onCreateView inflates a fixed layout with a
 * title bar and a content container, then calls the subclass's initUi. initUi adds its own layout
 * through addContent and looks up views with findView or findClickableView, and clicks on views
 * found the second way arrive at onClick.
 */
package com.webank.wbcloudfaceverify2.ui.b;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.webank.wbcloudfaceverify2.R;
import com.webank.wbcloudfaceverify2.ui.component.TitleBar;

/**
 * 基础fragment
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    /**
     * Kept from onCreateView so that addContent can inflate later; addContent needs onCreateView
     * to have run first.
     */
    private LayoutInflater inflate; // 界面填充器
    private LinearLayout contentLayout; // 实际需要显示的界面
    private TitleBar titleBar;

    public abstract void initUi();

    @Override
    public void onClick(View view) {

    }

    public void setTitleClickListener(TitleBar.TitleBarListener listener) {
        if (listener != null) {
            titleBar.setClickListener(listener);
        }
    }

    public void setTitle(String title) {
        titleBar.setTitle(title);
    }

    public void setTitleOnly(String s) {
        titleBar.setTitleOnly(s);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflate = inflater;
        View view = inflater.inflate(R.layout.wbcf_base_fragment_layout, container, false);
        // Both lookup helpers search only inside this container.
        contentLayout = view.findViewById(R.id.wbcf_contain);

        titleBar = findView(R.id.wbcf_title_bar);

        // Runs last, after the container and title bar are set, because subclasses call
        // addContent, findView and the title setters from here.
        initUi();
        return view;
    }

    public <T> T findView(int resId) {
        return (T) contentLayout.findViewById(resId);
    }

    /**
     * find view，并自动注册点击事件
     */
    public <T extends View> T findClickableView(int resId) {
        View view = contentLayout.findViewById(resId);
        // The fragment itself is the listener, so subclasses handle these clicks by overriding
        // onClick and switching on the view id.
        view.setOnClickListener(this);
        return (T) view;
    }

    /**
     * 在内容区扩展一个view
     */
    public View addContent(int layoutRes) {
        View view = inflate.inflate(layoutRes, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        contentLayout.addView(view);
        return contentLayout;
    }

}
