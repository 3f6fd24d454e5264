/*
 * Posts the login request to the URL registered under API_LOG_IN and parses the reply into Result.
 * That URL's query string already carries the app id, version, nonce, user id and sign.
 * RequestParam extends BaseParam rather than Param, yet it still copies device info, version,
 * order and identity values from Param when constructed, so the SDK stores those first.
 */
package com.webank.wbcloudfaceverify2.Request;

import com.webank.normal.net.Api;
import com.webank.normal.net.BaseParam;
import com.webank.normal.net.HttpWrap;
import com.webank.normal.net.ResponseCallback;
import com.webank.wbcloudfaceverify2.tools.WbCloudFaceVerifySdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginRequest {

    public static void requestExec(final LoginRequest.RequestParam param, ResponseCallback<Result> cb) {
        HttpWrap.execRequestPost(
                true,
                Api.getApi(WbCloudFaceVerifySdk.API_LOG_IN),
                param,
                cb,
                new Result()
        );
    }

    public static class Result implements Serializable {
        public String bizSeqNo;
        public String lips;
        public String transactionTime;
        /**
         * When present in a successful reply, activeType and lips are saved on the SDK singleton.
         */
        public String activeType;

    }

    public static class RequestParam extends BaseParam {
        public String deviceInfo = Param.getDeviceInfo();
        public String version = Param.getVersion();
        public String orderNo = Param.getOrderNo();
        public String name = Param.getName();
        public String idType = Param.getIdType();
        public String idNo = Param.getIdNo();
        /**
         * Left null unless set; the SDK sets "middle" only when the verify mode is MIDDLE.
         */
        public String compareType;

        @Override
        public String toJson() {
            Map<String, String> map = new HashMap<>();

            //传入的字符串分别为: 设备信息, 版本号, 本次订单号, 姓名, 证件类型, 证件号码
            map.put("deviceInfo", deviceInfo);
            map.put("version", version);
            map.put("orderNo", orderNo);
            map.put("name", name);
            map.put("idType", idType);
            map.put("idNo", idNo);
            map.put("compareType", compareType);
            return new JSONObject(map).toString();
        }
    }

}
