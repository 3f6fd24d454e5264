/*
 * Serves the Cordova action "location" by answering the caller with one location fix as a JSON
 * string. execute stores the caller's callback and checks the fine-location permission. If it is
 * missing, the permission is requested and onRequestPermissionResult resumes the work. Otherwise
 * initLocation builds a single-shot client whose listener turns the result into a LocationBean and
 * answers the callback with success or error. The callback, client and option are instance fields
 * shared by these steps, so each new request replaces the previous ones.
 */
package com.weldavo.shangcheng.plugins.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.weldavo.shangcheng.bean.LocationBean;
import com.weldavo.shangcheng.common.ZwApplication;
import com.weldavo.shangcheng.utils.LogUtil;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class Location extends CordovaPlugin {
    public static final String TAG = "Location";

    /**
     * Read from the application singleton when the plugin object is constructed, so that singleton
     * must already exist by then; it is also the context used for the permission check and the
     * location client.
     */
    private Context mContext = ZwApplication.getInstance().getApplicationContext();

    /**
     * Overwritten by every execute call; the listener and the permission handler both answer
     * whichever callback was stored last.
     */
    private CallbackContext callbackContext;

    /**
     * Filled as String.valueOf of the double coordinates from the latest successful fix, and also
     * copied into the bean.
     */
    private String longitude;
    private String latitude;

    public AMapLocationClient mLocationClient = null;
    //声明定位回调监听器
    public AMapLocationListener mLocationListener = new AMapLocationListener(){
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // A null result and a non-zero error code produce the same error text.
            if (aMapLocation != null) {
                // Only error code 0 counts as a valid fix; province, city, district and address
                // are filled because initLocation asks for address data.
                if (aMapLocation.getErrorCode() == 0) {
                    longitude = String.valueOf(aMapLocation.getLongitude());
                    latitude = String.valueOf(aMapLocation.getLatitude());
                    String province = aMapLocation.getProvince(); // 省信息
                    String city = aMapLocation.getCity(); // 城市信息
                    String district = aMapLocation.getDistrict(); // 城区信息
                    String detailAddress = aMapLocation.getAddress(); // 详细地址信息

                    LogUtil.i(TAG, "经度longitude："+longitude+", 纬度latitude:"+latitude+", province:"+province+", city:"+city
                            +", district:"+district+", detailAddress:"+detailAddress);

                    LocationBean locationBean = new LocationBean();
                    locationBean.setDetailAddress(detailAddress);
                    locationBean.setProvinces(province);
                    locationBean.setCitys(city);
                    locationBean.setDistricts(district);
                    locationBean.setLongitudes(longitude);
                    locationBean.setLatitudes(latitude);

                    // The JSON keys come from the LocationBean field names, so renaming those
                    // fields changes what the JavaScript side receives.
                    Gson gson = new Gson();
                    String locationStr = gson.toJson(locationBean);
                    LogUtil.i(TAG, "定位信息内容LocationBean："+locationStr);
                    callbackContext.success(locationStr);
                } else {
                    callbackContext.error("定位失败");
                }
            } else {
                callbackContext.error("定位失败");
            }
        }
    };

    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;


    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        this.callbackContext = callbackContext;
        // Any other action returns false and leaves the callback unanswered here.
        if (action.equals("location")) {
            // When permission is not yet granted, this shows the system prompt, and locating
            // starts from onRequestPermissionResult once it is granted.
            requestLocationPerm();
            return true;
        }
        return false;
    }

    /**
     * 申请定位权限
     */
    private void requestLocationPerm() {
        // Below API 23 the permission is granted at install time, so locating starts without a
        // prompt.
        if(Build.VERSION.SDK_INT>=23){
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED){
                // Request code 10 is the value the permission result handler matches.
                cordova.requestPermissions(this, 10, new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
            } else{
                initLocation();
            }
        } else{
            initLocation();
        }
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) throws JSONException {
        // Results for other request codes are ignored, so this code must match the one passed to
        // requestPermissions.
        if (requestCode == 10) {
            // An empty result array, for example from a dismissed prompt, is treated as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initLocation();
            } else {
                callbackContext.error("定位失败");
            }
        }
    }

    /**
     * Builds a fresh client on every call; the previous client is destroyed first.
     */
    private void initLocation() {
        // The old client is destroyed first so a previous client cannot deliver another result to
        // the shared listener.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        //初始化定位
        mLocationClient = new AMapLocationClient(mContext);
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式：低功耗定位
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        // With single-shot mode the listener fires once per start, so the stored callback gets
        // exactly one success or error per request.
        mLocationOption.setOnceLocation(true); // 单次定位
        mLocationOption.setNeedAddress(true); // 返回逆地理地址信息
        mLocationOption.setWifiActiveScan(false); // 是否强制刷新WIFI
        // Network requests for the fix time out after 8000 ms.
        mLocationOption.setHttpTimeOut(8000); // 网络请求超时时间
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

}
