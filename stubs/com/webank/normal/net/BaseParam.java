/*
 * Stand-in for the face-verification SDK's network library (com.webank.normal.net): a request's
 * parameters, posted as the JSON that toJson gives.
 */
package com.webank.normal.net;

public abstract class BaseParam {
    public abstract String toJson();
}
