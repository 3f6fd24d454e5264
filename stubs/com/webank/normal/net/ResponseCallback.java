/*
 * Stand-in for the face-verification SDK's network library (com.webank.normal.net): the answer to
 * a request, called on the main thread.
 */
package com.webank.normal.net;

public interface ResponseCallback<T> {
    void successCallback(BaseResponse baseResponse, T data);

    void failCallback(String msg);
}
