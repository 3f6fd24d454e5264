/*
 * Answers the JavaScript "equipment" action with the device information bean serialized to JSON.
 * On Android 6.0 and above it first checks READ_PHONE_STATE and asks for it when missing; the
 * permission answer then resumes in onRequestPermissionResult. Both paths end in enterNextModth,
 * which sends success or error. The callbackContext field is state shared between execute and that
 * asynchronous answer.
 */
package org.apache.cordova.equipment;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.google.gson.Gson;
import com.weldavo.shangcheng.bean.EquipmentInfoBean;
import com.weldavo.shangcheng.common.ZwApplication;
import com.weldavo.shangcheng.manage.EquipmentInfoManage;
import com.weldavo.shangcheng.utils.LogUtil;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Returns the device information as JSON to JavaScript.
 */
public class Equipment extends CordovaPlugin {


    private static final String TAG = "Equipment";

    /**
     * Application context taken in the constructor, so ZwApplication must already exist when
     * Cordova creates the plugin; used only for the permission check.
     */
    private Context mContext;

    /**
     * Holds the callback of the latest execute call so a later permission result can answer it; a
     * second call before that answer replaces the first callback.
     */
    private CallbackContext callbackContext;

    /**
     * Request code passed to requestPermissions; onRequestPermissionResult matches this same value
     * to tell this request apart.
     */
    public static final int EXTERNAL_STORAGE_REQ_DEVICE_CODE = 111;

    public Equipment() {
        mContext = ZwApplication.getInstance().getApplicationContext();
    }

    @Override
    protected void pluginInitialize() {
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        boolean result = false;

        this.callbackContext = callbackContext;

        // Any other action leaves result false and does no work.
        if (action.equals("equipment")) {
            //有没有权限，有就直接进入下一步，没有就要申请
            requestEquipmentPerm();
            // Returning true only claims the action; when a permission request is shown, the
            // callback is answered from onRequestPermissionResult.
            result = true;
        }

        return result;
    }



    /**
     * 请求 设备权限
     */
    private void requestEquipmentPerm() {
        //判断系统版本
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
            //6.0以上
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                //申请权限
                cordova.requestPermissions(this, EXTERNAL_STORAGE_REQ_DEVICE_CODE, new String[]{Manifest.permission.READ_PHONE_STATE});  //自定义的code

            } else {
                //进入下一步
                enterNextModth();
            }
        } else{
            //6.0以下，不用申请
            enterNextModth();
        }
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) throws JSONException {
        if (requestCode == EXTERNAL_STORAGE_REQ_DEVICE_CODE) {
            // An empty grantResults array is treated the same as a refusal and reported as an
            // error.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                enterNextModth();
            } else {
                callbackContext.error("获取权限失败");
            }
        }
    }

    private void enterNextModth(){

        // Reads the device data only after permission is confirmed or not needed.
        EquipmentInfoBean equipmentInfoBean = EquipmentInfoManage.getIntance().getEquipmentInfo();

        // A null bean is sent as an error string instead of JSON.
        if(equipmentInfoBean != null){
            Gson gson = new Gson();
            String data = gson.toJson(equipmentInfoBean);
            LogUtil.i(TAG,"设备信息数据："+data);
            callbackContext.success( data );
        }else{
            callbackContext.error("获取设备信息为空");
            LogUtil.i(TAG,"获取设备信息为空");
        }
    }

}
