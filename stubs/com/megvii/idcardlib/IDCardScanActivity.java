/*
 * Stand-in for the ID-card SDK's scan screen: the camera scanner is a device that can't be had, so
 * the screen finishes at once without a result.
 */
package com.megvii.idcardlib;

import android.app.Activity;
import android.os.Bundle;

public class IDCardScanActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
