/*
 * Carries the values for one course entry of a user: its number, ID and name, and its learning,
 * exam, enrolment, mark-up and renovate states, with a score and an index. All fields are strings
 * that start as null. Each getter returns its field unchanged and each setter overwrites it, so
 * callers must parse states or scores into other types themselves.
 */
package com.zenviro.bean;

public class UserCourseInfoListBean {
	private String CourseNumber;
	private String CourseID;
	private String CourseName;
	private String LearnState;
	private String examState;
private String enroll;
	

private String enrollState;
private String examScore;

private String  renovate;
private String  renovateState;
	private String markUp;
	private String index;
	
	private String markUpState;
	/**
	 * examScore is a String, so a score such as 85 or 85.5 is stored exactly as given. The caller
	 * must parse it before any numeric comparison or sum.
	 */
	public String getExamScore() {
	return examScore;
}

public void setExamScore(String examScore) {
	this.examScore = examScore;
}

	/**
	 * index is also held as text, so ordering entries by it needs a numeric parse first. Compared
	 * as strings, "10" sorts before "9".
	 */
	public String getIndex() {
	return index;
}

public void setIndex(String index) {
	this.index = index;
}

	public String getCourseNumber() {
		return CourseNumber;
	}

	public void setCourseNumber(String courseNumber) {
		this.CourseNumber = courseNumber;
	}

	public String getCourseID() {
		return CourseID;
	}

	public void setCourseID(String courseID) {
		this.CourseID = courseID;
	}

	public String getCourseName() {
		return CourseName;
	}

	public void setCourseName(String courseName) {
		this.CourseName = courseName;
	}

	public String getLearnState() {
		return LearnState;
	}

	public void setLearnState(String learnState) {
		this.LearnState = learnState;
	}

	public String getExamState() {
		return examState;
	}

	public void setExamState(String examState) {
		this.examState = examState;
	}

	public String getEnroll() {
		return enroll;
	}

	public void setEnroll(String enroll) {
		this.enroll = enroll;
	}

	public String getEnrollState() {
		return enrollState;
	}

	public void setEnrollState(String enrollState) {
		this.enrollState = enrollState;
	}

	public String getMarkUp() {
		return markUp;
	}

	public void setMarkUp(String markUp) {
		this.markUp = markUp;
	}

	public String getMarkUpState() {
		return markUpState;
	}

	public void setMarkUpState(String markUpState) {
		this.markUpState = markUpState;
	}

	
	public String getRenovate() {
		return renovate;
	}

	public void setRenovate(String renovate) {
		this.renovate = renovate;
	}

	public String getRenovateState() {
		return renovateState;
	}

	public void setRenovateState(String renovateState) {
		this.renovateState = renovateState;
	}

	



}
