/*
 * Stand-in for the data-import SDK's callback (see MoxieSDK).
 */
package com.moxie.client.manager;

public abstract class MoxieCallBack {

    /**
     * The import's state; true when the SDK screen was closed by the callback.
     */
    public abstract boolean callback(MoxieContext moxieContext, MoxieCallBackData moxieCallBackData);

    /**
     * Default handling of an error: none; false lets the SDK go on.
     */
    public boolean onError(MoxieContext moxieContext, int errorCode, Throwable throwable) {
        return false;
    }
}
