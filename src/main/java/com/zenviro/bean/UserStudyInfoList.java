/*
 * Records a user's study progress in one course: start time, current progress, last stop point,
 * last studied node and the course's node list. It can be written out through Java serialization.
 * The no-argument constructor suits code that fills fields by setter. The six-argument constructor
 * sets the progress fields in one step and leaves the online URL, lookup ID and _id null.
 */
package com.zenviro.bean;

import java.io.Serializable;
import java.util.List;

public class UserStudyInfoList implements Serializable {

	
	private static final long serialVersionUID = 1L;//最好写上序列化UID
	private String ONLINE_URL;//课程的在线播放路径
	private String FileUserStudyInfoListFindID; //自定义的ID，方便查询修改对象信息
	/**
	 * _id is a boxed Long and stays null until set_id is called, since neither constructor assigns
	 * it.
	 */
	private Long _id;
	private String CourseNumber; //课程号
	private String StartTime; //开始学习的时间
	private String CurrentProgress; //当前学习进度
	private String LastLocation; //上次的断点
	private String LastNodeID; // 最后一次学习的知识点
	private List<Node> NodeList; //该课程的所有知识点
	
	public String getONLINE_URL() {
		return ONLINE_URL;
	}

	public void setONLINE_URL(String oNLINE_URL) {
		ONLINE_URL = oNLINE_URL;
	}

	public String getFileUserStudyInfoListFindID() {
		return FileUserStudyInfoListFindID;
	}

	public void setFileUserStudyInfoListFindID(String fileUserStudyInfoListFindID) {
		FileUserStudyInfoListFindID = fileUserStudyInfoListFindID;
	}

	public Long get_id() {
		return _id;
	}

	public void set_id(Long _id) {
		this._id = _id;
	}

	
	/**
	 * Leaves every field null, so callers must set values afterwards through the setters.
	 */
	public UserStudyInfoList(){}
	
	/**
	 * 构造
	 * @param courseNumber
	 * @param startTime
	 * @param currentProgress
	 * @param lastLocation
	 * @param lastNodeID
	 * @param nodeList
	 */
	public UserStudyInfoList(String courseNumber, String startTime,
			String currentProgress, String lastLocation, String lastNodeID,
			List<Node> nodeList) {
		super();
		// The nodeList reference is stored as given, so later changes made to that list through
		// another reference show up here too. A null list stays null.
		CourseNumber = courseNumber;
		StartTime = startTime;
		CurrentProgress = currentProgress;
		LastLocation = lastLocation;
		LastNodeID = lastNodeID;
		NodeList = nodeList;
	}

	public String getCourseNumber() {
		return CourseNumber;
	}

	public void setCourseNumber(String courseNumber) {
		CourseNumber = courseNumber;
	}

	public String getStartTime() {
		return StartTime;
	}

	public void setStartTime(String startTime) {
		StartTime = startTime;
	}

	public String getCurrentProgress() {
		return CurrentProgress;
	}

	public void setCurrentProgress(String currentProgress) {
		CurrentProgress = currentProgress;
	}

	public String getLastLocation() {
		return LastLocation;
	}

	public void setLastLocation(String lastLocation) {
		LastLocation = lastLocation;
	}

	public String getLastNodeID() {
		return LastNodeID;
	}

	public void setLastNodeID(String lastNodeID) {
		LastNodeID = lastNodeID;
	}

	public List<Node> getNodeList() {
		return NodeList;
	}

	public void setNodeList(List<Node> nodeList) {
		NodeList = nodeList;
	}
}
