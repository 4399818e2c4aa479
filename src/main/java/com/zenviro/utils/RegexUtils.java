/*
 * Format checks. Each one uses String.matches, so the pattern must match the whole input, and a
 * null argument throws NullPointerException.
 */
package com.zenviro.utils;

/**
 * 常用格式校验
 */
public class RegexUtils {

    /**
     * 18位身份证号，末位为数字或大写X
     */
    public static boolean isIDCard(String idCard) {
        return idCard.matches("\\d{17}[\\dX]");
    }

    /**
     * 全部为汉字
     */
    public static boolean isChinese(String str) {
        return str.matches("[\\u4e00-\\u9fa5]+");
    }

    /**
     * 以1开头的11位手机号
     */
    public static boolean isMobile(String mobile) {
        return mobile.matches("1\\d{10}");
    }

    public static boolean isEmail(String email) {
        return email.matches("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
    }
}
