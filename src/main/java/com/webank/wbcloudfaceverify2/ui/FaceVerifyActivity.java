/*
 * Hosts the face check pages as fragments placed directly in the window content area and swaps one
 * for the next through switchFragment. The record page shows first.
 */
package com.webank.wbcloudfaceverify2.ui;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.Window;

import com.webank.wbcloudfaceverify2.ui.b.FaceRecordFragment;
import com.webank.wbcloudfaceverify2.ui.b.FaceResultFragment;
import com.webank.wbcloudfaceverify2.ui.b.UploadVideoFragment;

/**
 * 刷脸界面：依次显示拍照、上传和结果页
 */
public class FaceVerifyActivity extends Activity {

    public enum Page {
        FaceRecordFragment,
        UploadVideoFragment,
        FaceResultFragment
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // After recreation the fragment manager restores the page that was shown, so adding the
        // first page only when there is no saved state avoids stacking a second copy.
        if (savedInstanceState == null) {
            switchFragment(Page.FaceRecordFragment, null);
        }
    }

    /**
     * 显示 page 页，bundle 作为它的参数
     */
    public void switchFragment(Page page, Bundle bundle) {
        Fragment fragment;
        switch (page) {
            case UploadVideoFragment:
                fragment = new UploadVideoFragment();
                break;
            case FaceResultFragment:
                fragment = new FaceResultFragment();
                break;
            // FaceRecordFragment ends up here, as would any page not listed above.
            default:
                fragment = new FaceRecordFragment();
                break;
        }
        fragment.setArguments(bundle);
        // Committing while allowing state loss lets a switch called after state is saved, such as
        // one from a network callback, go through without an exception. Such a switch can be lost
        // if the activity is later restored.
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment)
                .commitAllowingStateLoss();
    }
}
