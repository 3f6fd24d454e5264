/*
 * Stand-in for the data-import SDK's screen (see MoxieSDK): views added here cover the activity
 * until finish().
 */
package com.moxie.client.manager;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MoxieContext {
    private final Activity activity;
    private final List<View> views = new ArrayList<>();

    MoxieContext(Activity activity) {
        this.activity = activity;
    }

    public void addView(View view) {
        activity.addContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        views.add(view);
    }

    public void finish() {
        for (View view : views) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        views.clear();
    }
}
