/*
 * Sends a POST to the endpoint registered under API_FACE_COMPARE_ACTIVE_TYPE and passes the reply,
 * parsed into a Result, to the caller's callback. RequestParam fills its fields from Param's
 * static getters when it is constructed, so it has to be created after login has stored bizSeqNo
 * and the other session values in Param. Only loginException is left for the caller to set before
 * requestExec.
 */
package com.webank.wbcloudfaceverify2.Request;

import com.webank.normal.net.Api;
import com.webank.normal.net.HttpWrap;
import com.webank.normal.net.ResponseCallback;
import com.webank.wbcloudfaceverify2.tools.WbCloudFaceVerifySdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetFaceActiveCompareType {
    public static void requestExec(final RequestParam param, ResponseCallback<Result> cb) {
        HttpWrap.execRequestPost(
                true,
                Api.getApi(WbCloudFaceVerifySdk.API_FACE_COMPARE_ACTIVE_TYPE),
                param,
                cb,
                new Result()
        );
    }

    public static class Result implements Serializable {
        public String activeType;
        public String orderNo;
        public String bizSeqNo;
        public String submitKey;
    }

    public static class RequestParam extends Param {

        public String loginException;

        /**
         * Field initializers run at construction, so a RequestParam built before login captures
         * whatever Param held then, not values stored later.
         */
        public String bizSeqNo = Param.getBizeSeqNo();
        public String webankAppId = Param.getAppId();
        public String deviceInfo = Param.getDeviceInfo();
        public String version = Param.getVersion();
        public String clinetIp = Param.getClinetIp();
        public String orderNo = Param.getOrderNo();
        public String name = Param.getName();
        public String idType = Param.getIdType();
        public String idNo = Param.getIdNo();

        @Override
        public String toJson() {
            Map<String, String> map = new HashMap<>();
            map.put("bizSeqNo", bizSeqNo);
            map.put("webankAppId", webankAppId);
            map.put("deviceInfo", deviceInfo);
            map.put("version", version);
            // The JSON key is clientIp even though the field is spelled clinetIp.
            map.put("clientIp", clinetIp);
            map.put("orderNo", orderNo);
            map.put("name", name);
            map.put("idType", idType);
            map.put("idNo", idNo);
            map.put("loginException", loginException);
            return new JSONObject(map).toString();
        }
    }

}
