/*
 * Stand-in for the face-verification SDK's network library (com.webank.normal.net): marks a File
 * field of a request as a multipart part.
 */
package com.webank.normal.net;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface RequestParam {
    ParamType value();

    enum ParamType {
        VIDEO,
        IMAGE
    }
}
