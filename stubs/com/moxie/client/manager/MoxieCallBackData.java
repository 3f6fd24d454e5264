/*
 * Stand-in for the data-import SDK's result (see MoxieSDK): written to the web page as JSON.
 */
package com.moxie.client.manager;

/**
 * Fixed import result built only inside its package; account is printed by `toString` but has no
 * getter.
 */
public class MoxieCallBackData {
    private final int code;
    private final String taskType;
    private final String account;
    private final boolean loginDone;
    private final String message;

    MoxieCallBackData(int code, String taskType, String account, boolean loginDone, String message) {
        this.code = code;
        this.taskType = taskType;
        this.account = account;
        this.loginDone = loginDone;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getTaskType() {
        return taskType;
    }

    public boolean isLoginDone() {
        return loginDone;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "MoxieCallBackData{code=" + code + ", taskType='" + taskType + "', account='" + account
                + "', loginDone=" + loginDone + ", message='" + message + "'}";
    }
}
