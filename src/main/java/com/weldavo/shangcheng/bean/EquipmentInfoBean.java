/*
 * Carries five device values as strings. It has only setters because gson reads the private fields
 * directly, so each field name becomes a JSON key and renaming one changes what the page receives.
 */
package com.weldavo.shangcheng.bean;

/**
 * 设备信息，经 gson 转为 JSON 返回网页
 */
public class EquipmentInfoBean {
    private String deviceId;
    private String brand;
    private String model;
    private String systemVersion;
    private String appVersion;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
