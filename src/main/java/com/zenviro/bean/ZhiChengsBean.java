/*
 * Pairs a job title's code with its display name as two strings, each read and written through a
 * plain getter and setter.
 */
package com.zenviro.bean;

public class ZhiChengsBean {

	private String USER_TITLE_NM;//'职务（职称）代码'
	private String USER_TITLE_NAME;//'职务（职称）名称'

	
	public String getUSER_TITLE_NM() {
		return USER_TITLE_NM;
	}
	public void setUSER_TITLE_NM(String uSER_TITLE_NM) {
		USER_TITLE_NM = uSER_TITLE_NM;
	}
	public String getUSER_TITLE_NAME() {
		return USER_TITLE_NAME;
	}
	public void setUSER_TITLE_NAME(String uSER_TITLE_NAME) {
		USER_TITLE_NAME = uSER_TITLE_NAME;
	}
	
}
