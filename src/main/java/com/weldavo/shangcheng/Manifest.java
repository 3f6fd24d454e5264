/*
 * Defines the custom JPUSH_MESSAGE permission name as a string constant for code to refer to.
 */
package com.weldavo.shangcheng;

/**
 * 自定义一个权限格式
 */
public final class Manifest {
    public Manifest() {
    }

    public static final class permission {
        public static final String JPUSH_MESSAGE="com.weldavo.shangcheng.permission.JPUSH_MESSAGE";
    }
}
