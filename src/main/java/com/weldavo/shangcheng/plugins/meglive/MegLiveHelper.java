/*
 * Turns a face-verification result given as a JSON string into a reshaped JSON string.
 * dealMegLiveBean reads the optional nested objects result_faceid (with thresholds),
 * face_genuineness and id_exceptions, plus request_id and time_used. It copies each key that is
 * present into a MegLiveBean through its setters and serializes the bean with Gson. Empty input or
 * any parsing exception yields an empty string instead. The parsed bean is kept in a static field
 * that each call with non-empty input replaces.
 */
package com.weldavo.shangcheng.plugins.meglive;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.weldavo.shangcheng.bean.MegLiveBean;

import org.json.JSONObject;

public class MegLiveHelper {

    /**
     * Replaced on every call with non-empty input and left holding the last bean built, even when
     * that parse failed partway through.
     */
    private static MegLiveBean megLiveBean;

    /**
     * Returns the reshaped JSON, or "" for null or empty input or when any step throws.
     */
    public static String dealMegLiveBean(String meglive) {
        // dealStr is assigned only after every field is read, so a failure partway through returns
        // "" rather than partial output.
        String dealStr = "";
        if (!TextUtils.isEmpty(meglive)) {
            megLiveBean = new MegLiveBean();
            try {
                // The constructor throws JSONException on malformed text; the catch below turns
                // that into an empty result.
                JSONObject jObject = new JSONObject(meglive);
                if (jObject != null) {
                    if (jObject.has("result_faceid")) {
                        // Each nested value is read with getString and then parsed again, which
                        // works whether the value is a JSON object or a string holding JSON text.
                        JSONObject resultFaceidObject = new JSONObject(jObject.getString("result_faceid"));
                        MegLiveBean.ResultFaceid resultFaceid = new MegLiveBean.ResultFaceid();
                        // Every key is optional; a missing key leaves that bean field unset, and
                        // Gson's default settings leave null fields out of the output.
                        if (resultFaceidObject.has("confidence")) {
                            resultFaceid.setConfidence(resultFaceidObject.getString("confidence"));
                        }
                        if (resultFaceidObject.has("thresholds")) {
                            JSONObject thresholdsObject = new JSONObject(resultFaceidObject.getString("thresholds"));
                            // The four threshold keys map one-to-one onto the setters ThOfThree,
                            // ThOfFour, ThOfFive and ThOfSix.
                            if (thresholdsObject.has("1e-3")) {
                                resultFaceid.setThOfThree(thresholdsObject.getString("1e-3"));
                            }
                            if (thresholdsObject.has("1e-4")) {
                                resultFaceid.setThOfFour(thresholdsObject.getString("1e-4"));
                            }
                            if (thresholdsObject.has("1e-5")) {
                                resultFaceid.setThOfFive(thresholdsObject.getString("1e-5"));
                            }
                            if (thresholdsObject.has("1e-6")) {
                                resultFaceid.setThOfSix(thresholdsObject.getString("1e-6"));
                            }
                        }
                        // Attached whenever result_faceid exists, even if none of its inner keys
                        // did, so the output can contain an empty nested object.
                        megLiveBean.setXh_result_faceid(resultFaceid);
                    }
                    if (jObject.has("face_genuineness")) {
                        JSONObject faceGenuinenessObject = new JSONObject(jObject.getString("face_genuineness"));
                        MegLiveBean.FaceGenuineness faceGenuineness = new MegLiveBean.FaceGenuineness();
                        if (faceGenuinenessObject.has("face_replaced")) {
                            faceGenuineness.setXh_face_replaced(faceGenuinenessObject.getString("face_replaced"));
                        }
                        if (faceGenuinenessObject.has("mask_confidence")) {
                            faceGenuineness.setXh_mask_confidence(faceGenuinenessObject.getString("mask_confidence"));
                        }
                        if (faceGenuinenessObject.has("mask_threshold")) {
                            faceGenuineness.setXh_mask_threshold(faceGenuinenessObject.getString("mask_threshold"));
                        }
                        if (faceGenuinenessObject.has("screen_replay_confidence")) {
                            faceGenuineness.setXh_screen_replay_confidence(faceGenuinenessObject.getString("screen_replay_confidence"));
                        }
                        if (faceGenuinenessObject.has("screen_replay_threshold")) {
                            faceGenuineness.setXh_screen_replay_threshold(faceGenuinenessObject.getString("screen_replay_threshold"));
                        }
                        if (faceGenuinenessObject.has("synthetic_face_confidence")) {
                            faceGenuineness.setXh_synthetic_face_confidence(faceGenuinenessObject.getString("synthetic_face_confidence"));
                        }
                        if (faceGenuinenessObject.has("synthetic_face_threshold")) {
                            faceGenuineness.setXh_synthetic_face_threshold(faceGenuinenessObject.getString("synthetic_face_threshold"));
                        }
                        // As with result_faceid, the object is attached when its key exists,
                        // whatever inner keys were found.
                        megLiveBean.setXh_face_genuineness(faceGenuineness);
                    }
                    if (jObject.has("id_exceptions")) {
                        JSONObject idExceptionsObject = new JSONObject(jObject.getString("id_exceptions"));
                        MegLiveBean.IdExceptions idExceptions = new MegLiveBean.IdExceptions();
                        if (idExceptionsObject.has("id_attacked")) {
                            idExceptions.setXh_id_attacked(idExceptionsObject.getString("id_attacked"));
                        }
                        if (idExceptionsObject.has("id_photo_monochrome")) {
                            idExceptions.setXh_id_photo_monochrome(idExceptionsObject.getString("id_photo_monochrome"));
                        }
                        megLiveBean.setXh_id_exceptions(idExceptions);
                    }
                    if (jObject.has("request_id")) {
                        megLiveBean.setXh_request_id(jObject.getString("request_id"));
                    }
                    // getString on Android's org.json turns a numeric value into text, so a
                    // time_used of 12 is stored as "12".
                    if (jObject.has("time_used")) {
                        megLiveBean.setXh_time_used(jObject.getString("time_used"));
                    }
                    // A fresh Gson instance serializes the whole bean, using the bean's own field
                    // names as the output keys.
                    Gson gson = new Gson();
                    dealStr = gson.toJson(megLiveBean);
                }
            } catch (Exception e) {
                // The exception is only printed, so callers cannot tell malformed input from empty
                // input; both give "".
                e.printStackTrace();
            }
        }
        return dealStr;
    }
}
