/*
 * Stand-in for the face-verification SDK's network library (com.webank.normal.net): posts a request
 * with okhttp and answers on the main thread.
 */
package com.webank.normal.net;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class HttpWrap {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Posts param.toJson() to url, with each existing File field marked by {@link RequestParam} as
     * a multipart part. A JSON answer fills a BaseResponse (code, msg, bizSeqNo, csrfToken) and its
     * "result" becomes an object of result's class; anything else ends in failCallback. The calls
     * here always pass async true: the request runs on okhttp's threads.
     */
    public static <T> void execRequestPost(boolean async, String url, BaseParam param,
                                           final ResponseCallback<T> cb, final T result) {
        Request request;
        try {
            request = new Request.Builder().url(url).post(body(param)).build();
        } catch (Exception e) {
            fail(cb, "request not sent: " + e);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(cb, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        fail(cb, "HTTP " + response.code());
                        return;
                    }
                    JSONObject json = new JSONObject(response.body().string());
                    final BaseResponse base = new BaseResponse();
                    base.code = string(json, "code");
                    base.msg = string(json, "msg");
                    base.bizSeqNo = string(json, "bizSeqNo");
                    base.csrfToken = string(json, "csrfToken");
                    final T data = json.isNull("result") ? null
                            : (T) new Gson().fromJson(json.get("result").toString(), result.getClass());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            cb.successCallback(base, data);
                        }
                    });
                } catch (Exception e) {
                    fail(cb, e.toString());
                } finally {
                    response.close();
                }
            }
        });
    }

    private static String string(JSONObject json, String key) throws Exception {
        return json.isNull(key) ? null : json.getString(key);
    }

    private static RequestBody body(BaseParam param) throws IllegalAccessException {
        MultipartBody.Builder multipart = null;
        for (Field field : param.getClass().getFields()) {
            Object value = field.get(param);
            if (field.isAnnotationPresent(RequestParam.class) && value instanceof File && ((File) value).exists()) {
                if (multipart == null) {
                    multipart = new MultipartBody.Builder().setType(MultipartBody.FORM)
                            .addFormDataPart("param", param.toJson());
                }
                File file = (File) value;
                multipart.addFormDataPart(field.getName(), file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file));
            }
        }
        return multipart != null ? multipart.build() : RequestBody.create(JSON, param.toJson());
    }

    private static void fail(final ResponseCallback<?> cb, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                cb.failCallback(msg);
            }
        });
    }
}
