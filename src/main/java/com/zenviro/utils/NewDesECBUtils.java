/*
 * Encrypts a string with DES and returns Base64 text suitable for a request parameter.
 */
package com.zenviro.utils;

import android.util.Base64;

import com.zenviro.http.GobalConstants;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES/ECB/PKCS5Padding 加密，密钥取 newdesKey 的前8个字节，结果为不换行的Base64
 */
public class NewDesECBUtils {

    public static String encryptDES(String encryptString) throws Exception {
        // newdesKey must encode to at least 8 UTF-8 bytes; only the first 8 are used, and any
        // further bytes are ignored.
        SecretKeySpec key = new SecretKeySpec(GobalConstants.SignInfo.newdesKey.getBytes("UTF-8"), 0, 8, "DES");
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // ECB mode needs no IV, so equal inputs always give equal output. NO_WRAP keeps the result
        // on one line.
        return Base64.encodeToString(cipher.doFinal(encryptString.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
