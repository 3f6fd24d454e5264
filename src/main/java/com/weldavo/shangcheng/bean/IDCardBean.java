/*
 * Carries the fields read from an identity card, one String per field, with a plain getter and
 * setter for each. Nothing is parsed or validated: dates, gender and the card number stay as the
 * text they were set to, and any field never set reads as null.
 */
package com.weldavo.shangcheng.bean;

/**
 * 身份证识别结果信息
 */

public class IDCardBean {

    private String xh_side;
    private String xh_address;
    private String xh_gender;
    /**
     * Kept as a String, so a trailing letter check digit and any leading zeros survive; storing it
     * as a number would lose both.
     */
    private String xh_id_card_number;
    private String xh_name;
    private String xh_race;
    private String xh_birthday;
    /**
     * Birthday, issuer and valid date are raw text, so any date math needs parsing by the caller
     * first.
     */
    private String xh_issued_by;
    private String xh_valid_date;

    public String getXh_side() {
        return xh_side;
    }

    public void setXh_side(String xh_side) {
        this.xh_side = xh_side;
    }

    public String getXh_address() {
        return xh_address;
    }

    public void setXh_address(String xh_address) {
        this.xh_address = xh_address;
    }

    public String getXh_gender() {
        return xh_gender;
    }

    public void setXh_gender(String xh_gender) {
        this.xh_gender = xh_gender;
    }

    public String getXh_id_card_number() {
        return xh_id_card_number;
    }

    public void setXh_id_card_number(String xh_id_card_number) {
        this.xh_id_card_number = xh_id_card_number;
    }

    public String getXh_name() {
        return xh_name;
    }

    public void setXh_name(String xh_name) {
        this.xh_name = xh_name;
    }

    public String getXh_race() {
        return xh_race;
    }

    public void setXh_race(String xh_race) {
        this.xh_race = xh_race;
    }

    public String getXh_birthday() {
        return xh_birthday;
    }

    public void setXh_birthday(String xh_birthday) {
        this.xh_birthday = xh_birthday;
    }

    public String getXh_issued_by() {
        return xh_issued_by;
    }

    public void setXh_issued_by(String xh_issued_by) {
        this.xh_issued_by = xh_issued_by;
    }

    public String getXh_valid_date() {
        return xh_valid_date;
    }

    public void setXh_valid_date(String xh_valid_date) {
        this.xh_valid_date = xh_valid_date;
    }
}
