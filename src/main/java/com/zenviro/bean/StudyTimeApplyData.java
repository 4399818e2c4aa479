/*
 * Carries one course-hours enrollment record: course id, type and name, credit and score fields,
 * an accounting-course flag, and two year/result pairs. Values arrive through the ten-argument
 * constructor or one setter at a time, with nothing validated or derived. Apart from the boolean,
 * every field is a String, so flags and years are compared with equals.
 */
package com.zenviro.bean;

// 场时报名
public class StudyTimeApplyData {
	private String CourseID;// 课程Id
	private String CourseType;// 课程类型 2
	private String CourseName;// 课程名称
	private String Credit;// 复用课程 1 x单次课程 0 多次课程 1
	private String score;// 学分
	/**
	 * iskjkc is a primitive boolean, so it is false after the no-arg constructor, and its getter
	 * is spelled getiskjkc rather than isIskjkc.
	 */
	private boolean iskjkc;// 是否是会计课程 1
	private String Year;// 年份
	private String Result;// 系统获取服务器上当前年当前月满40个学时 0 否 1 是
	private String Year1;// 系统获取服务器上年
	private String Result1;// 系统获取服务器上当前年学时

	public StudyTimeApplyData() {

	}

	/**
	 * The pairs come as Year, Result, then Year1, Result1, all Strings, so swapping them compiles
	 * silently.
	 */
	public StudyTimeApplyData(String courseID, String courseType,
			String courseName, String credit, String score, boolean iskjkc,
			String year, String result, String year1, String result1) {
		super();
		CourseID = courseID;
		CourseType = courseType;
		CourseName = courseName;
		Credit = credit;
		this.score = score;
		this.iskjkc = iskjkc;
		Year = year;
		Result = result;
		Year1 = year1;
		Result1 = result1;
	}

	public String getCourseID() {
		return CourseID;
	}

	public void setCourseID(String courseID) {
		CourseID = courseID;
	}

	public String getCourseType() {
		return CourseType;
	}

	public void setCourseType(String courseType) {
		CourseType = courseType;
	}

	public String getCourseName() {
		return CourseName;
	}

	public void setCourseName(String courseName) {
		CourseName = courseName;
	}

	public String getCredit() {
		return Credit;
	}

	public void setCredit(String credit) {
		Credit = credit;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public boolean getiskjkc() {
		return iskjkc;
	}

	public void setIskjkc(boolean iskjkc) {
		this.iskjkc = iskjkc;
	}

	public String getYear() {
		return Year;
	}

	public void setYear(String year) {
		Year = year;
	}

	public String getResult() {
		return Result;
	}

	public void setResult(String result) {
		Result = result;
	}

	public String getYear1() {
		return Year1;
	}

	/**
	 * Writes Year1, not Year, despite the parameter name year.
	 */
	public void setYear1(String year) {
		Year1 = year;
	}

	public String getResult1() {
		return Result1;
	}

	public void setResult1(String result1) {
		Result1 = result1;
	}

}
