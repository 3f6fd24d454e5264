/*
 * Keeps the request fields that every request shares in static fields, so a value set through a
 * setter is seen by every later reader in the process until it is set again. A field that has not
 * been set reads as null. The getters and setters only copy references and do no checks, so empty
 * or null input is stored as given.
 */
package com.webank.wbcloudfaceverify2.Request;

import com.webank.normal.net.BaseParam;

/**
 * 各请求共用的参数，由 sdk 在登录前后写入，请求创建时复制
 */
public abstract class Param extends BaseParam {
    /**
     * There is one copy per process, shared by every subclass, because these fields are static
     * rather than per instance.
     */
    private static String appId;
    private static String version;
    private static String clinetIp;
    private static String orderNo;
    private static String name;
    private static String idType;
    private static String idNo;
    private static String deviceInfo;
    private static String csrfToken;
    private static String bizeSeqNo;

    public static String getAppId() {
        return appId;
    }

    public static void setAppId(String appId) {
        Param.appId = appId;
    }

    public static String getVersion() {
        return version;
    }

    public static void setVersion(String version) {
        Param.version = version;
    }

    public static String getClinetIp() {
        return clinetIp;
    }

    public static void setClinetIp(String clinetIp) {
        Param.clinetIp = clinetIp;
    }

    public static String getOrderNo() {
        return orderNo;
    }

    public static void setOrderNo(String orderNo) {
        Param.orderNo = orderNo;
    }

    public static String getName() {
        return name;
    }

    public static void setName(String name) {
        Param.name = name;
    }

    public static String getIdType() {
        return idType;
    }

    public static void setIdType(String idType) {
        Param.idType = idType;
    }

    public static String getIdNo() {
        return idNo;
    }

    public static void setIdNo(String idNo) {
        Param.idNo = idNo;
    }

    public static String getDeviceInfo() {
        return deviceInfo;
    }

    public static void setDeviceInfo(String deviceInfo) {
        Param.deviceInfo = deviceInfo;
    }

    /**
     * 在已保存的设备信息后追加 extra
     */
    public static String updateDeviceInfo(String extra) {
        // Returns a new string and leaves the stored deviceInfo unchanged. When none was set, Java
        // concatenation gives text that starts with null, so extra "_x" yields "null_x".
        return deviceInfo + extra;
    }

    public static String getCsrfToken() {
        return csrfToken;
    }

    public static void setCsrfToken(String csrfToken) {
        Param.csrfToken = csrfToken;
    }

    public static String getBizeSeqNo() {
        return bizeSeqNo;
    }

    public static void setBizeSeqNo(String bizeSeqNo) {
        Param.bizeSeqNo = bizeSeqNo;
    }
}
