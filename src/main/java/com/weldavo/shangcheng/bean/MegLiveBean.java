/*
 * Holds a face-check result as plain fields: a request id, a time-used value, and three nested
 * groups for ID exceptions, the face id result and face genuineness. Every leaf value is a String,
 * including confidences and thresholds, so any numeric comparison needs the caller to parse first.
 * Getters and setters store and return references as given, with no checking, so a group left
 * unset reads as null.
 */
package com.weldavo.shangcheng.bean;

/**
 * 人脸识别结果信息bean
 */


public class MegLiveBean {

    /**
     * All three group fields start as null; a caller reading getXh_result_faceid().getConfidence()
     * must check the group for null first or it throws NullPointerException.
     */
    private IdExceptions xh_id_exceptions;
    private String xh_request_id;
    /**
     * Kept as a String, not a number, and this code fixes no unit for it.
     */
    private String xh_time_used;
    private ResultFaceid xh_result_faceid;
    private FaceGenuineness xh_face_genuineness;

    public FaceGenuineness getXh_face_genuineness() {
        return xh_face_genuineness;
    }

    public void setXh_face_genuineness(FaceGenuineness xh_face_genuineness) {
        this.xh_face_genuineness = xh_face_genuineness;
    }

    public IdExceptions getXh_id_exceptions() {
        return xh_id_exceptions;
    }

    public void setXh_id_exceptions(IdExceptions xh_id_exceptions) {
        this.xh_id_exceptions = xh_id_exceptions;
    }

    public ResultFaceid getXh_result_faceid() {
        return xh_result_faceid;
    }

    public void setXh_result_faceid(ResultFaceid xh_result_faceid) {
        this.xh_result_faceid = xh_result_faceid;
    }

    public String getXh_request_id() {
        return xh_request_id;
    }

    public void setXh_request_id(String xh_request_id) {
        this.xh_request_id = xh_request_id;
    }

    public String getXh_time_used() {
        return xh_time_used;
    }

    public void setXh_time_used(String xh_time_used) {
        this.xh_time_used = xh_time_used;
    }

    /**
     * Static nested class, so it can be built on its own without a MegLiveBean instance, unlike
     * the inner Url class in AdvertisingBean.
     */
    public static class IdExceptions {

        private String xh_id_attacked;
        private String xh_id_photo_monochrome;

        public String getXh_id_attacked() {
            return xh_id_attacked;
        }

        public void setXh_id_attacked(String xh_id_attacked) {
            this.xh_id_attacked = xh_id_attacked;
        }

        public String getXh_id_photo_monochrome() {
            return xh_id_photo_monochrome;
        }

        public void setXh_id_photo_monochrome(String xh_id_photo_monochrome) {
            this.xh_id_photo_monochrome = xh_id_photo_monochrome;
        }
    }

    /**
     * Static like the other groups; it holds only Strings and its fields can be set one by one in
     * any order.
     */
    public static class ResultFaceid {

        /**
         * confidence and the thOf fields are all Strings, and comparing them as text gives the
         * wrong order, e.g. "9.5" sorts after "10.2", so parse both sides to numbers before
         * comparing.
         */
        private String confidence;
        private String thOfThree;
        private String thOfFour;
        private String thOfFive;
        private String thOfSix;

        public String getConfidence() {
            return confidence;
        }

        public void setConfidence(String confidence) {
            this.confidence = confidence;
        }

        public String getThOfThree() {
            return thOfThree;
        }

        public void setThOfThree(String thOfThree) {
            this.thOfThree = thOfThree;
        }

        public String getThOfFour() {
            return thOfFour;
        }

        public void setThOfFour(String thOfFour) {
            this.thOfFour = thOfFour;
        }

        public String getThOfFive() {
            return thOfFive;
        }

        public void setThOfFive(String thOfFive) {
            this.thOfFive = thOfFive;
        }

        public String getThOfSix() {
            return thOfSix;
        }

        public void setThOfSix(String thOfSix) {
            this.thOfSix = thOfSix;
        }
    }

    /**
     * Fields come in confidence and threshold pairs by name (mask, screen replay, synthetic face);
     * the bean compares nothing, so the caller must parse and compare each pair.
     */
    public static class FaceGenuineness {

        /**
         * Held as a String like the rest, so its value is not checked against any fixed set here.
         */
        private String xh_face_replaced;
        private String xh_mask_confidence;
        private String xh_mask_threshold;
        private String xh_screen_replay_confidence;
        private String xh_screen_replay_threshold;
        private String xh_synthetic_face_confidence;
        private String xh_synthetic_face_threshold;

        public String getXh_face_replaced() {
            return xh_face_replaced;
        }

        public void setXh_face_replaced(String xh_face_replaced) {
            this.xh_face_replaced = xh_face_replaced;
        }

        public String getXh_mask_confidence() {
            return xh_mask_confidence;
        }

        public void setXh_mask_confidence(String xh_mask_confidence) {
            this.xh_mask_confidence = xh_mask_confidence;
        }

        public String getXh_mask_threshold() {
            return xh_mask_threshold;
        }

        public void setXh_mask_threshold(String xh_mask_threshold) {
            this.xh_mask_threshold = xh_mask_threshold;
        }

        public String getXh_screen_replay_confidence() {
            return xh_screen_replay_confidence;
        }

        public void setXh_screen_replay_confidence(String xh_screen_replay_confidence) {
            this.xh_screen_replay_confidence = xh_screen_replay_confidence;
        }

        public String getXh_screen_replay_threshold() {
            return xh_screen_replay_threshold;
        }

        public void setXh_screen_replay_threshold(String xh_screen_replay_threshold) {
            this.xh_screen_replay_threshold = xh_screen_replay_threshold;
        }

        public String getXh_synthetic_face_confidence() {
            return xh_synthetic_face_confidence;
        }

        public void setXh_synthetic_face_confidence(String xh_synthetic_face_confidence) {
            this.xh_synthetic_face_confidence = xh_synthetic_face_confidence;
        }

        public String getXh_synthetic_face_threshold() {
            return xh_synthetic_face_threshold;
        }

        public void setXh_synthetic_face_threshold(String xh_synthetic_face_threshold) {
            this.xh_synthetic_face_threshold = xh_synthetic_face_threshold;
        }
    }
}
