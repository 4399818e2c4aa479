/*
 * Payment helpers: one builds order numbers from the current clock and a merchant id, and the
 * other signs text with HMAC-MD5.
 */
package com.welmebex.up.lib.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class KeyUtils
{
	/**
	 * 订单号：yyyyMMdd-商户号-HHmmss
	 */
	public static String createOrderID(String mid) {
		Date now = new Date();
		// Both formatters use the same Date, so the day and time parts come from one instant. Two
		// calls with the same mid in the same second produce the same id.
		return new SimpleDateFormat("yyyyMMdd").format(now) + "-" + mid + "-" + new SimpleDateFormat("HHmmss").format(now);
	}

	/**
	 * 以 key 对 data 做 HMAC-MD5（均按 UTF-8），返回小写十六进制
	 */
	public static String getMD5Str(String data, String key) {
		try {
			Mac mac = Mac.getInstance("HmacMD5");
			mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacMD5"));
			StringBuilder sb = new StringBuilder();
			for (byte b : mac.doFinal(data.getBytes("UTF-8"))) {
				// Masking with 0xff turns a byte of -1 into 255, printed as ff, so the 16-byte MAC
				// gives 32 characters. Any exception, including a null key, returns null.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
