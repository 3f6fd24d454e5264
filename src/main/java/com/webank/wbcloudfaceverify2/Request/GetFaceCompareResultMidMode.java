/*
 * Uploads the captured face image, and optionally a video, together with the session identity
 * fields, and reports faceCode, faceMsg, sign and retry through the callback. requestExec creates
 * a RequestParam, whose initializers copy csrfToken, version, order and identity values from Param
 * at that moment. It then fills deviceInfo, activeType and the files before posting to
 * API_FACE_COMPARE_MID_MODE. Because csrfToken is read at construction, this has to run after a
 * successful login has stored it in Param.
 */
package com.webank.wbcloudfaceverify2.Request;

import com.webank.normal.net.Api;
import com.webank.normal.net.HttpWrap;
import com.webank.normal.net.ResponseCallback;
import com.webank.wbcloudfaceverify2.tools.WbCloudFaceVerifySdk;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetFaceCompareResultMidMode {

    public static void requestExec(
            final boolean videoCheck,
            final String videoPath,
            final String picPath,
            final String activeType,
            String loginException,
            ResponseCallback<Result> cb
    ) {
        GetFaceCompareResultMidMode.RequestParam param = new GetFaceCompareResultMidMode.RequestParam();

        param.deviceInfo = Param.updateDeviceInfo(loginException);
        param.activeType = activeType;
        // With videoCheck true, videoFile stays null and no video is attached. With false,
        // videoPath is wrapped in a File, and a null path there throws NullPointerException.
        if (videoCheck) {
            param.videoFile = null;
        } else {
            param.videoFile = new File(videoPath);
        }
        param.photoFile = new File(picPath);

        HttpWrap.execRequestPost(
                true,
                Api.getApi(WbCloudFaceVerifySdk.API_FACE_COMPARE_MID_MODE),
                param,
                cb,
                new Result()
        );
    }

    public static class Result implements Serializable {
        public String faceMsg;
        public String faceCode;
        public String sign;
        public String retry;
    }

    public static class RequestParam extends Param {

        public String csrfToken = Param.getCsrfToken();
        public String deviceInfo;
        public String version = Param.getVersion();
        public String orderNo = Param.getOrderNo();
        public String name = Param.getName();
        public String idType = Param.getIdType();
        public String idNo = Param.getIdNo();
        public String activeType;

        /**
         * The annotations mark these fields as the video and image parts of the request; toJson
         * leaves both file fields out of the JSON.
         */
        @com.webank.normal.net.RequestParam(com.webank.normal.net.RequestParam.ParamType.VIDEO)
        public File videoFile;
        @com.webank.normal.net.RequestParam(com.webank.normal.net.RequestParam.ParamType.IMAGE)
        public File photoFile;

        @Override
        public String toJson() {
            Map<String, String> map = new HashMap<>();
            map.put("csrfToken", csrfToken);
            map.put("deviceInfo", deviceInfo);
            map.put("version", version);
            map.put("orderNo", orderNo);
            map.put("name", name);
            map.put("idType", idType);
            map.put("idNo", idNo);
            map.put("activeType", activeType);
            return new JSONObject(map).toString();
        }
    }

}
