/*
 * Stand-in for the liveness SDK's licence check: no licence can be verified here, so every licence
 * is refused.
 */
package com.tencent.youtulivecheck;

import android.content.Context;

public class YoutuLiveCheck {

    /**
     * 0 would mean a valid licence; this stand-in always answers -1 (refused).
     */
    public static int initLicenceStr(Context context, String licence) {
        return -1;
    }
}
