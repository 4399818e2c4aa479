/*
 * Holds a single public result string that callers read and write directly.
 */
package com.zenviro.bean;

public class resultInfo {
	public  String result;
}
