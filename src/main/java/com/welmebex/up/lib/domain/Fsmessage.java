/*
 * Holds the two text values that OrderDetailParser reads from a fsmessage reply: clientKey from
 * the clientkey tag and dataModel from the datamodel tag.
 */
package com.welmebex.up.lib.domain;

/**
 * fsMessage 应答：clientkey 为订单推送的签名密钥，datamodel 为空表示失败
 */
public class Fsmessage
{
	private String clientKey;
	private String dataModel;

	public String getClientKey() {
		return clientKey;
	}

	public void setClientKey(String clientKey) {
		this.clientKey = clientKey;
	}

	public String getDataModel() {
		return dataModel;
	}

	public void setDataModel(String dataModel) {
		this.dataModel = dataModel;
	}
}
