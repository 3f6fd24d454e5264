/*
 * Checks a resident identity number in stages: length, digit pattern, two-digit region prefix,
 * birth date, then the check character for 18-digit numbers. It stops at the first failure and
 * returns that failure's message. Success is signalled by returning the input itself, so callers
 * tell success from failure by comparing the result with what they passed.
 */
package com.webank.wbcloudfaceverify2.tools;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

/**
 * 居民身份证号码校验
 */
public class IdentifyCardValidate {

    /**
     * 省级行政区划代码（号码前两位）
     */
    private static final Set<String> PROVINCES = new HashSet<>(Arrays.asList(
            "11", "12", "13", "14", "15", "21", "22", "23", "31", "32", "33", "34", "35", "36", "37",
            "41", "42", "43", "44", "45", "46", "50", "51", "52", "53", "54", "61", "62", "63", "64", "65",
            "71", "81", "82", "91"));

    /**
     * ISO 7064 MOD 11-2 前 17 位的加权因子
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /**
     * 号码有效时返回号码本身，否则返回错误说明
     */
    public static String validate_effective(String idCard) {
        if (idCard == null || (idCard.length() != 15 && idCard.length() != 18)) {
            return "身份证号码长度应该为15位或18位";
        }
        // For an 18-digit number only the first 17 characters must be digits; a 15-digit number is
        // checked whole.
        String body = idCard.length() == 18 ? idCard.substring(0, 17) : idCard;
        char last = idCard.charAt(idCard.length() - 1);
        // Only an uppercase X is accepted as the 18th character; a lowercase x fails here.
        if (!body.matches("\\d+") || !(Character.isDigit(last) || (idCard.length() == 18 && last == 'X'))) {
            return "身份证15位号码都应为数字；18位号码除最后一位外都应为数字，最后一位可为X";
        }
        if (!PROVINCES.contains(idCard.substring(0, 2))) {
            return "身份证地区编码错误";
        }
        // The birth date starts at offset 6. It is eight digits in the 18-digit form and six in
        // the 15-digit form, where the century is assumed, so 850312 becomes 19850312.
        String birthday = idCard.length() == 18 ? idCard.substring(6, 14) : "19" + idCard.substring(6, 12);
        if (!isRealDate(birthday)) {
            return "身份证出生日期无效";
        }
        if (idCard.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (body.charAt(i) - '0') * WEIGHTS[i];
            }
            // The sum of each digit times its weight, taken mod 11, indexes the check table: a sum
            // of 189 gives 189 % 11 = 2, so the last character must be X.
            if (CHECK_CODES.charAt(sum % 11) != last) {
                return "身份证校验码错误，不是合法的身份证号码";
            }
        }
        return idCard;
    }

    /**
     * yyyyMMdd 是否为 1900 年以后、不晚于今天的真实日期
     */
    private static boolean isRealDate(String yyyyMMdd) {
        int year = Integer.parseInt(yyyyMMdd.substring(0, 4));
        int month = Integer.parseInt(yyyyMMdd.substring(4, 6));
        int day = Integer.parseInt(yyyyMMdd.substring(6, 8));
        Calendar date = Calendar.getInstance();
        // Non-lenient mode makes an impossible date such as month 13 or February 30 throw when the
        // time is computed, instead of rolling over into the next month. The clear call sets the
        // time of day to midnight.
        date.setLenient(false);
        date.clear();
        date.set(year, month - 1, day);
        try {
            date.getTimeInMillis();
        } catch (IllegalArgumentException e) {
            return false;
        }
        // A future date fails because it must not be after the current moment.
        return year >= 1900 && !date.after(Calendar.getInstance());
    }
}
