/*
 * Gathers the device id, brand, model, system version and app version name into a fresh bean on
 * each call. It uses the application context from ZwApplication, so it only works after the
 * application has been created.
 */
package com.weldavo.shangcheng.manage;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.weldavo.shangcheng.bean.EquipmentInfoBean;
import com.weldavo.shangcheng.common.ZwApplication;
import com.weldavo.shangcheng.utils.LogUtil;

/**
 * 读取设备信息
 */
public class EquipmentInfoManage {
    private static final EquipmentInfoManage instance = new EquipmentInfoManage();

    /**
     * Returns the single instance created when the class loads.
     */
    public static EquipmentInfoManage getIntance() {
        return instance;
    }

    /**
     * 读取失败时返回 null
     */
    public EquipmentInfoBean getEquipmentInfo() {
        // If ZwApplication.getInstance() is still null, this line throws NullPointerException
        // rather than returning null.
        Context context = ZwApplication.getInstance().getApplicationContext();
        try {
            EquipmentInfoBean bean = new EquipmentInfoBean();
            bean.setDeviceId(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            bean.setBrand(Build.BRAND);
            bean.setModel(Build.MODEL);
            bean.setSystemVersion(Build.VERSION.RELEASE);
            // NameNotFoundException is the only exception caught. When it occurs, the partly
            // filled bean is dropped and null is returned.
            bean.setAppVersion(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
            return bean;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("读取设备信息失败：" + e);
            return null;
        }
    }
}
