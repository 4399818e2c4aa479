/*
 * Process-wide static state for the payment library: endpoint strings used to build requests, plus
 * values written during one payment and read later, such as md5Info, which OrderMsgParser compares
 * against the reply.
 */
package com.welmebex.up.lib.utils;

import com.welmebex.up.lib.domain.Fsmessage;

/**
 * 支付接口地址及一次支付过程中保存的数据
 */
public class Constant
{
	public static String IP = "https://www.payment.example";
	public static String testurlCreateOrder = "/payease/createOrder";
	public static String testurlOrderPush = "/payease/orderPush";
	public static String testurlFsMessage = "https://www.payment.example/payease/fsMessage";

	public static String v_amont;
	public static Fsmessage fsMes;
	/** fsMessage 返回的 clientkey，订单推送用它签名 */
	public static String md5Key;
	/** 下单时的签名，下单应答须原样返回 */
	public static String md5Info;
}
