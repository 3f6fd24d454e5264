/*
 * Cordova plugin that scans one side of an identity card and sends the recognised fields back to
 * the web page. execute stores the side and the camera orientation. netWorkWarranty then fetches a
 * scanning licence on a background thread. With a valid licence, requestCameraPerm opens the
 * scanner at once, or asks for camera and storage permission and continues in
 * onRequestPermissionResult. onActivityResult saves the scanned image to a file, imageOCR posts
 * that file for recognition, and the HTTP handler answers the stored callbackContext. The fields
 * callbackContext, front, vercial, mSide, idcardBmp and idCardFile carry state between these
 * asynchronous steps, so each step relies on the earlier ones having set them.
 */
package com.weldavo.shangcheng.plugins.idcard;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.weldavo.shangcheng.common.Constants;
import com.weldavo.shangcheng.common.ZwApplication;
import com.weldavo.shangcheng.utils.ImageUtil;
import com.weldavo.shangcheng.utils.LogUtil;
import com.weldavo.shangcheng.utils.ToastUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.megvii.idcardlib.IDCardScanActivity;
import com.megvii.idcardquality.IDCardQualityLicenseManager;
import com.megvii.idcardquality.bean.IDCardAttr;
import com.megvii.licensemanager.Manager;
import com.megvii.livenesslib.util.ConUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传身份证
 */
public class IDCard extends CordovaPlugin {
    /**
     * Set on every execute and answered later from permission, activity or HTTP callbacks, so a
     * newer call replaces the callback an earlier scan would report to.
     */
    private CallbackContext callbackContext;
    private Context mContext = ZwApplication.getInstance().getApplicationContext();
    private boolean isPassAuth = false;// 定义是否授权，默认没有授权不可用
    /**
     * Kept across calls: an orientation argument other than "0" or "1" leaves the value from the
     * previous call in place.
     */
    private boolean vercial = false;// 设置照相机样式 fasle，横版；true，竖版。默认false
    /**
     * Remembered so onRequestPermissionResult can open the scanner for the same side once the
     * permission dialog closes.
     */
    int mSide = 0;// 身份证正反面标识 0正面 1反面
    private String front;// 身份证正反面
    /**
     * Kept after the file is saved because the success handler encodes it as Base64 for the reply.
     */
    private Bitmap idcardBmp;// 识别成功后的原图
    /**
     * Static, so a path set through one plugin instance stays for later ones; only initPath
     * assigns it.
     */
    private static String savePicPath;// 图片保存路径
    private File idCardFile;
    public static final int ACTION_IDCARD = 0x383;// 身份证扫描
    public static final int ACTION_IDCARD_RESULT = 0x384;// 身份证识别
    public static final int EXTERNAL_STORAGE_REQ_CAMERA_CODE = 10;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        this.callbackContext = callbackContext;
        boolean isValidAction = true;
        LogUtil.i("IDCard", "execute参数：action=" + action + ", args=" + args);
        if (action.equals("idcard")) {
            // Argument 0 is the side ("0" front, "1" back) and argument 1 the orientation; a
            // missing index makes getString throw JSONException out of execute.
            front = args.getString(0);
            String vercial = args.getString(1);
            // "0" selects the vertical layout (true) and "1" the horizontal one (false).
            if ("0".equals(vercial)) {
                this.vercial = true;
            } else if ("1".equals(vercial)) {
                this.vercial = false;
            }

            // Returns at once; the scan, and any answer to the callback, happen later on other
            // threads.
            netWorkWarranty();
        } else {
            isValidAction = false;
        }
        return isValidAction;
    }

    // 联网授权
    private void netWorkWarranty() {
        // Runs on a new thread because the licence is fetched over the network.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Manager manager = new Manager(mContext);
                IDCardQualityLicenseManager idCardLicenseManager = new IDCardQualityLicenseManager(mContext);
                manager.registerLicenseManager(idCardLicenseManager);
                String uuid = ConUtil.getUUIDString(mContext);
                manager.takeLicenseFromNetwork(uuid);

                String contextStr = manager.getContext(uuid);
                LogUtil.i("ceshi", "contextStr====" + contextStr);
                LogUtil.i("ceshi", "idCardLicenseManager.checkCachedLicense()===" + idCardLicenseManager.checkCachedLicense());
                // A positive value from checkCachedLicense counts as a valid licence. With a front
                // value other than "0" or "1" no scan starts, and a failed licence only shows a
                // toast, so in neither case is the callback answered.
                if (idCardLicenseManager.checkCachedLicense() > 0) {
                    if ("0".equals(front)) {
                        requestCameraPerm(0);
                    } else if ("1".equals(front)) {
                        requestCameraPerm(1);
                    }
                } else {
                    ToastUtil.show("联网授权失败！请检查网络或找服务商");
                }
            }
        }).start();
    }

    private void requestCameraPerm(int side) {
        mSide = side;
        // Runtime permissions exist only from API 23; older versions grant them at install time,
        // so the scanner opens directly.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                enterNextPage(side);
            } else {
                // Both camera and storage are needed: the scanner uses the camera and the result
                // image is written to storage before upload. Cordova hands the answer to
                // onRequestPermissionResult.
                cordova.requestPermissions(this, EXTERNAL_STORAGE_REQ_CAMERA_CODE,
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE});
            }
        } else {
            enterNextPage(side);
        }
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) throws JSONException {
        if (requestCode == EXTERNAL_STORAGE_REQ_CAMERA_CODE) {
            // Starts false for an empty result array, as when the request is interrupted, and then
            // ANDs every entry: {GRANTED, DENIED} gives false, and {GRANTED, GRANTED} gives true.
            boolean granted = grantResults.length > 0;
            for (int grantResult : grantResults) {
                granted &= grantResult == PackageManager.PERMISSION_GRANTED;
            }
            if (granted) {
                enterNextPage(mSide);
            } else {
                callbackContext.error("获取权限失败");
            }
        }
    }

    // 进入下一个页面
    private void enterNextPage(int side) {
        Intent intent = new Intent(mContext, IDCardScanActivity.class);
        // These extras pass the side (0 front, 1 back) and the orientation flag to the scan
        // activity.
        intent.putExtra("side", side);
        intent.putExtra("isvertical", vercial);
        // Passing this plugin lets Cordova route the result back to onActivityResult under
        // ACTION_IDCARD.
        cordova.startActivityForResult(this, intent, ACTION_IDCARD);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        LogUtil.i("zhangsan", "回调ActivityForResult");
        // Any result other than RESULT_OK, such as a cancelled scan, sends nothing to the
        // callback.
        if (requestCode == ACTION_IDCARD && resultCode == Activity.RESULT_OK) {
            byte[] idcardImgData = intent.getByteArrayExtra("idcardImg");
            idcardBmp = BitmapFactory.decodeByteArray(idcardImgData, 0, idcardImgData.length);
            try {
                // Creates the save directory first, when external storage is present.
                initPath();
                String idCardName = ImageUtil.getPicName();
                idCardFile = ImageUtil.saveFile(idcardBmp, savePicPath, idCardName);
                // Only runs if saving did not throw; any exception above skips the upload and
                // answers the web page with an error.
                imageOCR();// 身份证识别
            } catch (Exception e) {
                e.printStackTrace();
                callbackContext.error("上传认证失败，请检查存储权限是否开启后重试");
            }

            // 判断正反面
            int side = intent.getIntExtra("side", 0);
            // Side 0 maps to front; any other value maps to back.
            IDCardAttr.IDCardSide cardSide = (side == 0) ? IDCardAttr.IDCardSide.IDCARD_SIDE_FRONT
                    : IDCardAttr.IDCardSide.IDCARD_SIDE_BACK;
            if (cardSide == IDCardAttr.IDCardSide.IDCARD_SIDE_FRONT) {
                byte[] portraitImgData = intent.getByteArrayExtra("portraitImg");
                Bitmap portraitBmp = BitmapFactory.decodeByteArray(portraitImgData, 0, portraitImgData.length);
            }
        }
    }

    /**
     * Posts the saved image to the recognition URL together with the API key, the secret and
     * legality "1"; does nothing if no file was saved.
     */
    private void imageOCR() {
        if (null != idCardFile) {
            RequestParams rParams = new RequestParams();
            rParams.put("api_key", Constants.FACE_API_KEY);
            rParams.put("api_secret", Constants.FACE_API_SECRET);
            try {
                rParams.put("image", idCardFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            rParams.put("legality", "1");
            LogUtil.i("zhangsan", "身份证认证地址URL：" + Constants.ID_CARD_URL);
            AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
            asyncHttpClient.post(Constants.ID_CARD_URL, rParams, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseByte) {

                    // Decoded with the platform default charset.
                    String successStr = new String(responseByte);
                    LogUtil.i("idcardResult", "身份证认证结果 successStr: " + successStr);

                    // The reply has the shape {"image": Base64 of the scanned bitmap, "data":
                    // string from IDCardHelper}. data is itself a JSON string, or "" if the
                    // response could not be parsed, so the page must parse it a second time.
                    Map map = new HashMap();
                    map.put("image", ImageUtil.bitmapToBase64(idcardBmp));
                    map.put("data", IDCardHelper.dealIDCardBean(successStr));

                    try {
                        JSONObject jObject = new JSONObject(map);
                        String result = jObject.toString();
                        LogUtil.i("zhangsan", "返回webview数据： result=" + result);
                        callbackContext.success(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseByte, Throwable error) {
                    // On failure a toast is shown and the JS callback gets the same text as an error.
                    ToastUtil.show("上传认证失败，请检查存储权限是否开启后重试");
                    callbackContext.error("上传认证失败，请检查存储权限是否开启后重试");
                }
            });
        }
    }

    /**
     * Sets savePicPath only when external storage is present; otherwise it keeps whatever an
     * earlier call stored. mkdirs also creates any missing parent directories.
     */
    private void initPath() {
        if (ImageUtil.hasSDCard()) {
            savePicPath = ImageUtil.saveBase;
            File pathFile = new File(savePicPath);
            if (!pathFile.exists()) {
                pathFile.mkdirs();
            }
        }
    }
}
