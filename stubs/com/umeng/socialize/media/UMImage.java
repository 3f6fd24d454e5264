/*
 * Stand-in for the social-share SDK's image (see ShareAction): a drawable of the app.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final int resId;

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }
}
