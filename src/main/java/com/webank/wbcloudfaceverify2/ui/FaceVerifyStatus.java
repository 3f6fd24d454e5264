/*
 * Holds the liveness mode enum, which has a single value.
 */
package com.webank.wbcloudfaceverify2.ui;

/**
 * 刷脸流程状态
 */
public class FaceVerifyStatus {

    /**
     * 活体检测模式
     */
    public enum Mode {
        MIDDLE
    }
}
