/*
 * Gson fills these public fields from the reply, using the caller's type token to pick the class
 * of retData.
 */
package com.weldavo.shangcheng.http;

/**
 * 接口统一返回格式：errNum 为 0 表示成功，数据在 retData
 */
public class ZwResponse<T> {
    /**
     * Starts at -1 so a reply without errNum is not counted as success. Gson keeps this initial
     * value because the class has a no-argument constructor.
     */
    public int errNum = -1;
    public String retMsg;
    public T retData;

    public boolean isSuccess() {
        return errNum == 0;
    }
}
