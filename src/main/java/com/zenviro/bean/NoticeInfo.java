/*
 * Carries one announcement: an int id plus five Strings for title, content, creation date, image
 * path and author, all read and written through plain getters and setters. It is Serializable but
 * declares no serialVersionUID, so the JVM derives one from the class shape. After any field
 * change, reading copies serialized before the change fails with InvalidClassException.
 */
package com.zenviro.bean;

import java.io.Serializable;

// 通知详情
// 公告实体类
public class NoticeInfo implements Serializable {
	// Noticeid 公告Id
	// Noticetitle 公告标题
	// NoticeContent 公告内容
	// Noticecreatedate 公告创建日期
	// Noticeimg 公告图片路径
	// NoticeAuthor 公告作者

	private int Noticeid;
	private String Noticetitle;
	private String NoticeContent;
	private String Noticecreatedate;
	private String Noticeimg;
	private String NoticeAuthor;

	/**
	 * Package-private, so only code in com.zenviro.bean can call it by name. Other code must use
	 * the full constructor.
	 */
	NoticeInfo() {

	}

	/**
	 * Assigns every field in parameter order. noticeid is the only int, so swapping two of the
	 * five String arguments compiles without complaint.
	 */
	public NoticeInfo(int noticeid, String noticetitle, String noticeContent,
			String noticecreatedate, String noticeimg, String noticeAuthor) {
		super();
		Noticeid = noticeid;
		Noticetitle = noticetitle;
		NoticeContent = noticeContent;
		Noticecreatedate = noticecreatedate;
		Noticeimg = noticeimg;
		NoticeAuthor = noticeAuthor;
	}

	/**
	 * Noticeid is a primitive int, so an instance built through the package-private constructor
	 * reports 0 until setNoticeid runs.
	 */
	public int getNoticeid() {
		return Noticeid;
	}

	public void setNoticeid(int noticeid) {
		Noticeid = noticeid;
	}

	public String getNoticetitle() {
		return Noticetitle;
	}

	public void setNoticetitle(String noticetitle) {
		Noticetitle = noticetitle;
	}

	public String getNoticeContent() {
		return NoticeContent;
	}

	public void setNoticeContent(String noticeContent) {
		NoticeContent = noticeContent;
	}

	public String getNoticecreatedate() {
		return Noticecreatedate;
	}

	public void setNoticecreatedate(String noticecreatedate) {
		Noticecreatedate = noticecreatedate;
	}

	public String getNoticeimg() {
		return Noticeimg;
	}

	public void setNoticeimg(String noticeimg) {
		Noticeimg = noticeimg;
	}

	public String getNoticeAuthor() {
		return NoticeAuthor;
	}

	public void setNoticeAuthor(String noticeAuthor) {
		NoticeAuthor = noticeAuthor;
	}
}
