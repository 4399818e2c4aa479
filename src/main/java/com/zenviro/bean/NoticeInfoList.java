/*
 * Four string fields for one notice (title, content, creation date and author), each exposed only
 * by a getter and null when not set.
 */
package com.zenviro.bean;

/**
 * 通知列表的一行：NoticeInfoListAdapter 显示这四项。
 */
public class NoticeInfoList {
	private String Noticetitle;
	private String NoticeContent;
	private String Noticecreatedate;
	private String NoticeAuthor;

	public String getNoticetitle() {
		return Noticetitle;
	}

	public String getNoticeContent() {
		return NoticeContent;
	}

	public String getNoticecreatedate() {
		return Noticecreatedate;
	}

	public String getNoticeAuthor() {
		return NoticeAuthor;
	}
}
