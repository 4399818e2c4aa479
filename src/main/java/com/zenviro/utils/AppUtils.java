package com.zenviro.utils;

/**
 * Checks the strength of a password with four regex tests on the whole string.
 */
public class AppUtils {

    /**
     * 密码须8位以上，且同时含数字、字母和特殊符号
     */
    public static boolean checkPwdCheck(String pwd) {
        // The last test accepts any character that is not an ASCII letter or digit, so a space or
        // a Chinese character counts as the symbol. "Abcdefg1!" passes, and "Abcdefg12" fails.
        return pwd.length() >= 8 && pwd.matches(".*\\d.*") && pwd.matches(".*[a-zA-Z].*")
                && pwd.matches(".*[^a-zA-Z\\d].*");
    }
}
