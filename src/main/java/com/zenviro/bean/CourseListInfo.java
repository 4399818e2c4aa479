/*
 * Holds one course record: identifiers, names, type, credit hours and dates; download and online
 * URLs; description, duration, teacher, image, exam ID and scores; progress, last position and
 * node ID; a purchase flag, price, extension name and a list of Node entries. Every scalar field
 * is a String with a plain getter and setter. Because the class is Serializable, serializing an
 * instance with a non-null nodeList also writes every Node in it, so Node must be Serializable too
 * or writeObject throws NotSerializableException.
 */
package com.zenviro.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 课程列表实体类
 */
public class CourseListInfo implements Serializable {
    private String Course_Number;
    private String Course_Name;
    private String Course_Type;
    /**
     * Credit_hour, Duration and SCO_Count are text. Any numeric use needs parsing and must handle
     * null or non-numeric values.
     */
    private String Credit_hour;
    private String Type_ID;
    private String Type_Name;
    private String Course_CreateDate;
    /**
     * DOWNLOAD_URL and DOWNLOAD_URL_LOW are independent, so setting one does not fill in the
     * other.
     */
    private String DOWNLOAD_URL;
    private String DOWNLOAD_URL_LOW;
    private String ONLINE_URL;
    private String DESCRIPTION;
    private String Duration;
    private String SCO_Count;
    private String Teachername;
    private String Course_img;
    private String Exam_id;
    //分数
    private String Score;
    /**
     * Score and AvgScore are separate Strings, and neither is derived from the other here.
     */
    private String AvgScore;
    //选择标志
    private String selectIdentifier;
    //课程当前进度
    private String currentProgress;
    //节点列表
    private List<Node> nodeList;
    //课程最后位置
    private String LastLocation;
    //课程最后位置对应的 章节ID
    private String LastNodeID;

    //判断购买的结果
    private String IsBuy;
    //课程价格
    private String CoursePrice;
    //后缀名
    private String extensionName;


    public String getExtensionName() {
        return extensionName;
    }

    public void setExtensionName(String extensionName) {
        this.extensionName = extensionName;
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

    /**
     * Setting LastNodeID does not change LastLocation; the two are updated by separate calls.
     */
    public void setLastNodeID(String lastNodeID) {
        LastNodeID = lastNodeID;
    }

    public List<Node> getNodeList() {
        return nodeList;
    }

    /**
     * Stores the given list reference itself, not a copy. Changes made through the caller's
     * reference or through getNodeList are therefore seen by both.
     */
    public void setNodeList(List<Node> nodeList) {
        this.nodeList = nodeList;
    }

    public String getCourse_Number() {
        return Course_Number;
    }

    public void setCourse_Number(String course_Number) {
        Course_Number = course_Number;
    }

    public String getCourse_Name() {
        return Course_Name;
    }

    public void setCourse_Name(String course_Name) {
        Course_Name = course_Name;
    }

    public String getCourse_Type() {
        return Course_Type;
    }

    public void setCourse_Type(String course_Type) {
        Course_Type = course_Type;
    }

    public String getCredit_hour() {
        return Credit_hour;
    }

    public void setCredit_hour(String credit_hour) {
        Credit_hour = credit_hour;
    }

    public String getType_ID() {
        return Type_ID;
    }

    public void setType_ID(String type_ID) {
        Type_ID = type_ID;
    }

    public String getType_Name() {
        return Type_Name;
    }

    public void setType_Name(String type_Name) {
        Type_Name = type_Name;
    }

    public String getCourse_CreateDate() {
        return Course_CreateDate;
    }

    public void setCourse_CreateDate(String course_CreateDate) {
        Course_CreateDate = course_CreateDate;
    }

    public String getDOWNLOAD_URL() {
        return DOWNLOAD_URL;
    }

    public void setDOWNLOAD_URL(String DOWNLOAD_URL) {
        this.DOWNLOAD_URL = DOWNLOAD_URL;
    }

    public String getDOWNLOAD_URL_LOW() {
        return DOWNLOAD_URL_LOW;
    }

    public void setDOWNLOAD_URL_LOW(String DOWNLOAD_URL_LOW) {
        this.DOWNLOAD_URL_LOW = DOWNLOAD_URL_LOW;
    }

    public String getONLINE_URL() {
        return ONLINE_URL;
    }

    public void setONLINE_URL(String ONLINE_URL) {
        this.ONLINE_URL = ONLINE_URL;
    }

    public String getDESCRIPTION() {
        return DESCRIPTION;
    }

    public void setDESCRIPTION(String DESCRIPTION) {
        this.DESCRIPTION = DESCRIPTION;
    }

    public String getDuration() {
        return Duration;
    }

    public void setDuration(String duration) {
        Duration = duration;
    }

    public String getSCO_Count() {
        return SCO_Count;
    }

    public void setSCO_Count(String SCO_Count) {
        this.SCO_Count = SCO_Count;
    }

    public String getTeachername() {
        return Teachername;
    }

    public void setTeachername(String teachername) {
        Teachername = teachername;
    }

    public String getCourse_img() {
        return Course_img;
    }

    public void setCourse_img(String course_img) {
        Course_img = course_img;
    }

    public String getExam_id() {
        return Exam_id;
    }

    public void setExam_id(String exam_id) {
        Exam_id = exam_id;
    }

    public String getScore() {
        return Score;
    }

    public void setScore(String score) {
        Score = score;
    }

    public String getSelectIdentifier() {
        return selectIdentifier;
    }

    public void setSelectIdentifier(String selectIdentifier) {
        this.selectIdentifier = selectIdentifier;
    }

    public String getAvgScore() {
        return AvgScore;
    }

    public void setAvgScore(String avgScore) {
        AvgScore = avgScore;
    }

    public String getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(String currentProgress) {
        this.currentProgress = currentProgress;
    }
    public String getIsBuy() {
        return IsBuy;
    }
    /**
     * IsBuy is text, not a boolean, so checks compare strings and must allow for null.
     */
    public void setIsBuy(String isBuy) {
        IsBuy = isBuy;
    }
    public String getCoursePrice() {
        return CoursePrice;
    }
    /**
     * CoursePrice is kept as text, so any arithmetic or comparison needs parsing first.
     */
    public void setCoursePrice(String coursePrice) {
        CoursePrice = coursePrice;
    }
}
