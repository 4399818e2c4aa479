/*
 * Holds one course item's metadata together with its download progress, filled either through
 * setters or through the seven-argument constructor. It is Serializable with a fixed
 * serialVersionUID, so adding or removing a field does not by itself change its stream identity.
 * It is also Cloneable, and clone gives a field-by-field copy. Status starts as "none" and hasDown
 * starts with its not-downloaded text, and either can be overwritten later.
 */
package com.zenviro.bean;

import java.io.Serializable;

/**
 * 保存课程信息
 */
public class Node implements Serializable, Cloneable {
	private static final long serialVersionUID = 1L;
	private String NodeID;
	private String Nodename;
	private String Status = "none";
	private String Date;
	private String Time;
	private String Length;
	private String Mp4;
	/**
	 * TotalSize and CurerentSize are boxed Longs that stay null until set, so arithmetic such as
	 * CurerentSize * 100 / TotalSize throws NullPointerException on unboxing while either one is
	 * still unset.
	 */
	private Long TotalSize;
	private Long CurerentSize;
	private String hasDown = "未下载";// 是否已下载完成的状态标识
	private String Mp4Low;

	public Node() {

	}

	/**
	 * Sets seven of the fields. TotalSize, CurerentSize and Mp4Low stay null and hasDown keeps its
	 * default. Passing a null Status here replaces the "none" default with null.
	 */
	public Node(String NodeID, String Nodename, String Status,
			String Date, String Time, String Length, String Mp4) {
		super();
		this.NodeID = NodeID;
		this.Nodename = Nodename;
		this.Status = Status;
		this.Date = Date;
		this.Time = Time;
		this.Length = Length;
		this.Mp4 = Mp4;
	}
	
	public String getMp4Low() {
		return Mp4Low;
	}

	public void setMp4Low(String mp4Low) {
		Mp4Low = mp4Low;
	}

	public Long getTotalSize() {
		return TotalSize;
	}

	public void setTotalSize(Long totalSize) {
		TotalSize = totalSize;
	}

	public Long getCurerentSize() {
		return CurerentSize;
	}

	public void setCurerentSize(Long curerentSize) {
		CurerentSize = curerentSize;
	}

	public String getHasDown() {
		return hasDown;
	}

	public void setHasDown(String hasDown) {
		this.hasDown = hasDown;
	}

	public String getNodeID() {
		return NodeID;
	}

	public void setNodeID(String nodeID) {
		NodeID = nodeID;
	}

	public String getNodename() {
		return Nodename;
	}

	public void setNodename(String nodename) {
		Nodename = nodename;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public String getDate() {
		return Date;
	}

	public void setDate(String date) {
		Date = date;
	}

	public String getTime() {
		return Time;
	}

	public void setTime(String time) {
		Time = time;
	}

	public String getLength() {
		return Length;
	}

	public void setLength(String length) {
		Length = length;
	}

	public String getMp4() {
		return Mp4;
	}

	public void setMp4(String mp4) {
		Mp4 = mp4;
	}

	@Override
	public Object clone() {
		Node node = null;
		try {
			// Object.clone copies each field reference, and every field is an immutable String or
			// Long, so a setter called on the copy leaves the source unchanged.
			node = (Node) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return node;
	}

	@Override
	public String toString() {
		// Prints only NodeID, Nodename, Length, Mp4, TotalSize and CurerentSize; Status, Date,
		// Time, hasDown and Mp4Low do not appear.
		return "Node{" + "NodeID='" + NodeID + '\'' + ", Nodename='"
				+ Nodename + '\'' + ", Length='" + Length + '\'' + ", Mp4='"
				+ Mp4 + '\'' + ", TotalSize=" + TotalSize + ", CurerentSize="
				+ CurerentSize + '}';
	}

}
