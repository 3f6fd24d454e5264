/*
 * Stand-in for the face-verification SDK's network library (com.webank.normal.net): the common
 * fields of a JSON answer.
 */
package com.webank.normal.net;

public class BaseResponse {
    public String code;
    public String msg;
    public String bizSeqNo;
    public String csrfToken;
}
