/*
 * Runs asynchronous GET requests on one shared OkHttp client, turns the JSON reply into the
 * requested type with gson, and hands the result to the main thread. Every outcome ends in exactly
 * one callback call: a bad address, a network failure, a non-2xx status, a parse error or success.
 * Failures pass null. The call is always posted to the main looper rather than made directly.
 */
package com.weldavo.shangcheng.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weldavo.shangcheng.bean.AdvertisingBean;
import com.weldavo.shangcheng.common.Constants;
import com.weldavo.shangcheng.http.okhttp.HttpCallback;
import com.weldavo.shangcheng.utils.LogUtil;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求
 */
public class HttpRequest {
    /**
     * A single client serves every call, so they share its connection pool and worker threads.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 获取启动页广告
     */
    public static void getAdvertising(HttpCallback<ZwResponse<AdvertisingBean>> callback) {
        get(Constants.ADVERTISING_URL, new TypeToken<ZwResponse<AdvertisingBean>>() {}.getType(), callback);
    }

    /**
     * 异步 GET，用 gson 解析后在主线程回调；请求或解析失败时回调 null
     */
    private static <T> void get(String url, final Type type, final HttpCallback<T> callback) {
        Request request;
        try {
            // OkHttp rejects a malformed or non-HTTP address with IllegalArgumentException. It is
            // reported through the callback like any other failure.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            LogUtil.e("请求地址无效：" + url);
            deliver(callback, null);
            return;
        }
        // enqueue runs the call on an OkHttp worker thread, so both methods below run off the main
        // thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("请求失败：" + e);
                deliver(callback, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                T result = null;
                try {
                    if (response.isSuccessful()) {
                        // The type token keeps the generic argument, so gson builds the declared
                        // class for retData instead of a generic map. An empty body gives a null
                        // result.
                        result = new Gson().fromJson(response.body().string(), type);
                    }
                } catch (Exception e) {
                    LogUtil.e("解析失败：" + e);
                } finally {
                    // Closing in finally releases the connection even when reading or parsing
                    // throws.
                    response.close();
                }
                deliver(callback, result);
            }
        });
    }

    private static <T> void deliver(final HttpCallback<T> callback, final T result) {
        // Posting applies to the bad-address case too, so the callback never runs inside the
        // caller of get.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(result);
            }
        });
    }
}
