/*
 * Stand-in for the face-verification SDK's network library (com.webank.normal.net), which no
 * registry serves: keeps the base address and the paths registered under each key.
 */
package com.webank.normal.net;

import java.util.HashMap;
import java.util.Map;

public class Api {
    private static String baseUrl = "";
    private static final Map<String, String> apis = new HashMap<>();

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    /**
     * Registers path (relative to the base address) under key; the third value is not used here.
     */
    public static void addApi(String key, String path, String unused) {
        apis.put(key, path);
    }

    /**
     * The full address of key, or null when nothing is registered under it.
     */
    public static String getApi(String key) {
        String path = apis.get(key);
        return path == null ? null : baseUrl + path;
    }
}
