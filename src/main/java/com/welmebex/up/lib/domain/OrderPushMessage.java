/*
 * Holds the three text fields that OrderPushParser copies from an orderpush reply. Any tag missing
 * from the reply leaves its field null, so read status first to know whether bankrefnumber or
 * statusdesc applies.
 */
package com.welmebex.up.lib.domain;

/**
 * orderPush 应答：status 0 成功（bankrefnumber 为银联流水号 tn），1 失败（statusdesc 为原因）
 */
public class OrderPushMessage
{
	private String status;
	private String statusdesc;
	private String bankrefnumber;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatusdesc() {
		return statusdesc;
	}

	public void setStatusdesc(String statusdesc) {
		this.statusdesc = statusdesc;
	}

	public String getBankrefnumber() {
		return bankrefnumber;
	}

	public void setBankrefnumber(String bankrefnumber) {
		this.bankrefnumber = bankrefnumber;
	}
}
