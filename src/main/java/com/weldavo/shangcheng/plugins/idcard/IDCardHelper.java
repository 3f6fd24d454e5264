/*
 * Turns the recognition service's JSON response into a JSON string shaped like IDCardBean. Each
 * known key present in the response is copied into the matching bean field. The nested birthday
 * object is joined into one date string with Chinese unit characters, and Gson serialises the
 * finished bean.
 */
package com.weldavo.shangcheng.plugins.idcard;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.weldavo.shangcheng.bean.IDCardBean;

import org.json.JSONObject;

public class IDCardHelper {
    /**
     * Static and replaced on each call with non-empty input, so every caller shares the most
     * recently parsed card.
     */
    private static IDCardBean idCardBean;

    public static String dealIDCardBean(String idcard) {
        // Returned unchanged for null or empty input, or when the response is not valid JSON.
        String dealStr = "";
        if (!TextUtils.isEmpty(idcard)) {
            idCardBean = new IDCardBean();
            JSONObject jObject;
            try {
                jObject = new JSONObject(idcard);
                if (null != jObject) {
                    // A key missing from the response leaves its bean field unset; getString also
                    // turns numeric values into strings.
                    if (jObject.has("side")) {
                        idCardBean.setXh_side(jObject.getString("side"));
                    }
                    if (jObject.has("address")) {
                        idCardBean.setXh_address(jObject.getString("address"));
                    }
                    if (jObject.has("gender")) {
                        idCardBean.setXh_gender(jObject.getString("gender"));
                    }
                    if (jObject.has("id_card_number")) {
                        idCardBean.setXh_id_card_number(jObject.getString("id_card_number"));
                    }
                    if (jObject.has("name")) {
                        idCardBean.setXh_name(jObject.getString("name"));
                    }
                    if (jObject.has("race")) {
                        idCardBean.setXh_race(jObject.getString("race"));
                    }
                    if (jObject.has("birthday")) {
                        // birthday holds an object; getString returns its JSON text, which is
                        // parsed again here.
                        JSONObject birthdyObject = new JSONObject(jObject.getString("birthday"));
                        try {
                            // Joined as year年month月day日. If any of the three keys is missing, only
                            // the birthday is skipped and the other fields are still serialised.
                            idCardBean.setXh_birthday(
                                    birthdyObject.getString("year")
                                            + "年" + birthdyObject.getString("month")
                                            + "月" + birthdyObject.getString("day")
                                            + "日");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (jObject.has("issued_by")) {
                        idCardBean.setXh_issued_by(jObject.getString("issued_by"));
                    }
                    if (jObject.has("valid_date")) {
                        idCardBean.setXh_valid_date(jObject.getString("valid_date"));
                    }
                    Gson gson = new Gson();
                    dealStr = gson.toJson(idCardBean);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return dealStr;
    }
}
