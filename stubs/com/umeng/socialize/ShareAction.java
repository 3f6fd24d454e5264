/*
 * Stand-in for the social-share SDK, not rebuilt here: open() hands the link, title and
 * description to the system share sheet and tells the listener whether the sheet could be started.
 * No platform is chosen in this app, so the listener gets null for the platform.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private UMWeb web;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    /**
     * The system sheet lists the apps that can take the link, so the list is not used.
     */
    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void open() {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, web.getTitle());
        send.putExtra(Intent.EXTRA_TEXT, web.getDescription() + "\n" + web.toUrl());
        listener.onStart(null);
        try {
            activity.startActivity(Intent.createChooser(send, web.getTitle()));
            listener.onResult(null);
        } catch (ActivityNotFoundException e) {
            listener.onError(null, e);
        }
    }
}
