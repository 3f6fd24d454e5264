/*
 * Stand-in for the ID-card SDK's quality licence: the licence server always refuses, so there is
 * never a cached licence.
 */
package com.megvii.idcardquality;

import android.content.Context;

public class IDCardQualityLicenseManager {

    public IDCardQualityLicenseManager(Context context) {
    }

    /**
     * The cached licence's expiry; 0: none.
     */
    public long checkCachedLicense() {
        return 0;
    }
}
