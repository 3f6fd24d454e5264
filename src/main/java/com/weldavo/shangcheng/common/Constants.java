/*
 * The fields are not final, so any code can reassign them. HttpRequest reads ADVERTISING_URL
 * afresh on each advertising call, so a new value applies from the next request.
 */
package com.weldavo.shangcheng.common;

/**
 * 常量：服务地址和第三方平台的 key。每个地址都是普通的静态字段，运行或测试时可以指向本机。
 */
public class Constants {
    /**
     * 商城网页地址；打开日志时可在引导页长按“开始体验”修改。
     */
    public static String WEB_URL = "http://YOUR_WEB_HOST/app/MyApp/index.html";

    /**
     * 启动页广告接口地址
     */
    public static String ADVERTISING_URL = "http://YOUR_API_HOST/app/advertising";

    /**
     * 身份证识别接口地址
     */
    public static String ID_CARD_URL = "https://YOUR_OCR_HOST/faceid/v1/ocridcard";

    public static String FACE_API_KEY = "YOUR_FACE_API_KEY";
    public static String FACE_API_SECRET = "YOUR_FACE_API_SECRET";

    public static String MOXIE_API_SECRET = "YOUR_MOXIE_API_SECRET";
}
