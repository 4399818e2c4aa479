/*
 * Describes one exam: id, title, purpose, time and attempt figures, a date range, best score, last
 * attempt, planned credit hours, pass mark, answer-display flag and published flag. The no-arg
 * constructor leaves each int at 0, Credit_hour at 0.0 and the Strings null, and every value is
 * then filled through a setter. Dates stay Strings, so any ordering or range check is left to the
 * caller.
 */
package com.zenviro.bean;

//考试信息实体类
public class TestInfo {
	private int ExamID; // 试卷编号
	private String ExamTitle; // 考试名称
	private String ExamObject; // 考试目的
	private int Time_Limit; // 时间，考试，预留字段
	private int ATTEMPT_LIMIT; // 已经考试的次数
	private String START_DATE; // 开始日期
	private String END_DATE; // 结束日期
	private int highscore; //最高成绩
	private int lattemptnumber; //最后一次考试
	/**
	 * Credit_hour is a float, the only fractional field, so it can hold a value such as 1.5 while
	 * the other figures are whole ints.
	 */
	private float Credit_hour; // 计划学时
	private int pass_score; // 通过成绩
	private int answer_flag; // 是否显示答案
	private int PUBLISHED; // 1:发布 0:未发布

	public TestInfo() {}

    public int getExamID() {
        return ExamID;
    }

    public void setExamID(int examID) {
        ExamID = examID;
    }

    public String getExamTitle() {
        return ExamTitle;
    }

    public void setExamTitle(String examTitle) {
        ExamTitle = examTitle;
    }

    /**
     * The lowercase accessors gethighscore and sethighscore read and write highscore.
     */
    public int gethighscore() { return highscore; }

    public void sethighscore(int highscore) { this.highscore = highscore; }

    public int getLattemptnumber() {
        return lattemptnumber;
    }

    public void setLattemptnumber(int lattemptnumber) {
        this.lattemptnumber = lattemptnumber;
    }

    public float getCredit_hour() {
        return Credit_hour;
    }

    public void setCredit_hour(float credit_hour) {
        Credit_hour = credit_hour;
    }

    public int getTime_Limit() {
        return Time_Limit;
    }

    public void setTime_Limit(int time_Limit) {
        Time_Limit = time_Limit;
    }

    public int getATTEMPT_LIMIT() {
        return ATTEMPT_LIMIT;
    }

    public void setATTEMPT_LIMIT(int ATTEMPT_LIMIT) {
        this.ATTEMPT_LIMIT = ATTEMPT_LIMIT;
    }

    public String getSTART_DATE() {
        return START_DATE;
    }

    public void setSTART_DATE(String START_DATE) {
        this.START_DATE = START_DATE;
    }

    public String getEND_DATE() {
        return END_DATE;
    }

    public void setEND_DATE(String END_DATE) {
        this.END_DATE = END_DATE;
    }

    public String getExamObject() {
        return ExamObject;
    }

    public void setExamObject(String examObject) {
        ExamObject = examObject;
    }

    /**
     * getPassScore and setPassScore read and write the field pass_score, so the accessor name and
     * the field name differ.
     */
    public int getPassScore() {
        return pass_score;
    }

    public void setPassScore(int pass_score) {
        this.pass_score = pass_score;
    }

    public int getAnswer_flag() {
        return answer_flag;
    }

    public void setAnswer_flag(int answer_flag) {
        this.answer_flag = answer_flag;
    }

    public int getPUBLISHED() {
        return PUBLISHED;
    }

    public void setPUBLISHED(int PUBLISHED) {
        this.PUBLISHED = PUBLISHED;
    }
}
