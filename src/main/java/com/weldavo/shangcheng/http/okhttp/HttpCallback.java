package com.weldavo.shangcheng.http.okhttp;

/**
 * 请求结果回调，在主线程调用；请求失败时 response 为 null
 */
public interface HttpCallback<T> {
    /**
     * HttpRequest calls this exactly once per request.
     */
    void onResponse(T response);
}
