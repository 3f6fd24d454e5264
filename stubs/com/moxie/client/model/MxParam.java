/*
 * Stand-in for the data-import SDK's start parameters (see MoxieSDK).
 */
package com.moxie.client.model;

/**
 * Start parameters; apiKey is stored but never read back.
 */
public class MxParam {
    private String userId;
    private String apiKey;
    private String function;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }
}
