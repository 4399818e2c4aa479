/*
 * Result of OrderMsgParser: the status text, plus whether the reply's md5info matched
 * Constant.md5Info. The flag stays false when no md5info tag arrives.
 */
package com.welmebex.up.lib.domain;

/**
 * createOrder 应答：status 0 为下单成功，flag 为应答的 md5info 与本地一致
 */
public class OrderMessage
{
	private String status;
	private boolean flag;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}
}
