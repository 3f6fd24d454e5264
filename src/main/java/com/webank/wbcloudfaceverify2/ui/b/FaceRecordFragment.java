/*
 * Drives the first page of the face check. It asks the server for the active type, then opens the
 * camera, saves the returned picture as a JPEG in the cache folder, and hands over to the upload
 * page. The active type and the saved path are passed on through the sdk object taken in onCreate.
 * A failed type request still goes on to the camera. A capture that yields no picture closes the
 * whole activity.
 */
package com.webank.wbcloudfaceverify2.ui.b;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import com.webank.normal.net.BaseResponse;
import com.webank.normal.net.ResponseCallback;
import com.webank.normal.tools.WLogger;
import com.webank.wbcloudfaceverify2.Request.GetFaceActiveCompareType;
import com.webank.wbcloudfaceverify2.tools.WbCloudFaceVerifySdk;
import com.webank.wbcloudfaceverify2.ui.FaceVerifyActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照页：取活体类型，用相机拍一张人脸照片，保存后进入上传页（不录视频）
 */
public class FaceRecordFragment extends BaseFragment {
    private static final String TAG = "FaceRecordFragment";
    /**
     * Marks camera results as belonging to this fragment when they come back in onActivityResult.
     */
    private static final int REQUEST_CAPTURE = 0x101;
    private WbCloudFaceVerifySdk sdk;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sdk = WbCloudFaceVerifySdk.getInstance();
    }

    @Override
    public void initUi() {
        setTitleOnly("人脸验证");
        requestActiveType();
    }

    private void requestActiveType() {
        GetFaceActiveCompareType.requestExec(new GetFaceActiveCompareType.RequestParam(),
                new ResponseCallback<GetFaceActiveCompareType.Result>() {
                    @Override
                    public void successCallback(BaseResponse baseResponse, GetFaceActiveCompareType.Result data) {
                        // When the reply carries no types, whatever the sdk held before is kept.
                        if (data != null && data.activeType != null) {
                            sdk.setActivityTypes(data.activeType);
                        }
                        takePhoto();
                    }

                    @Override
                    public void failCallback(String msg) {
                        WLogger.w(TAG, "getactivetype failed! " + msg);
                        takePhoto();
                    }
                });
    }

    private void takePhoto() {
        // The reply can arrive after the user has left, so the camera starts only while the
        // activity is attached and not finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAPTURE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        // Without an output location the camera returns only a small thumbnail in the data extra.
        // A cancelled capture or missing extras give null.
        Bitmap photo = (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null)
                ? (Bitmap) data.getExtras().get("data") : null;
        if (photo == null) {
            WLogger.w(TAG, "no photo taken");
            getActivity().finish();
            return;
        }
        try {
            // The file name is fixed within the cache folder, so each capture overwrites the
            // previous one.
            File file = new File(getActivity().getCacheDir(), "wbcf_face.jpg");
            FileOutputStream out = new FileOutputStream(file);
            try {
                photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            // This is skipped when writing fails, yet the page still moves on to upload.
            sdk.setPicPath(file.getPath());
        } catch (IOException e) {
            WLogger.e(TAG, "save photo failed! " + e);
        }
        Bundle bundle = new Bundle();
        // These become the upload page's arguments; no video was recorded on this page.
        bundle.putBoolean("isUploadNullVideo", true);
        ((FaceVerifyActivity) getActivity()).switchFragment(FaceVerifyActivity.Page.UploadVideoFragment, bundle);
    }
}
