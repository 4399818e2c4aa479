/*
 * Holds one course list entry: number, name, type, credit, and begin and end times; progress,
 * channel, and last position and node; teacher, description, duration, download and online URLs,
 * image and related course; page index, purchase flag and price. Every field is a String with a
 * plain getter and setter. Unlike CourseListInfo, this class is not Serializable.
 */
package com.zenviro.bean;

public class MyCourseListInfo {

    /**
     * Field names differ from the similar fields in CourseListInfo, for example CourseNumber
     * against Course_Number and CourseCredit against Credit_hour. Copying between the two classes
     * means matching each getter and setter by hand.
     */
    private String CourseNumber;
    private String CourseName;
    private String CourseType;
    private String Type_ID;
    private String Type_Name;
    private String CourseCredit;
    /**
     * BeginTime and EndTime are plain text; nothing here parses them or checks that the end comes
     * after the begin.
     */
    private String BeginTime;
    private String EndTime;
    /**
     * currentProgress is text, so numeric comparisons need parsing first and must handle null.
     */
    private String currentProgress;//当前进度
    private String ChannelID;
    private String LastLocation;//播放位置
    private String LastNodeID;//播放位置的ID
    private String Teachername;
    private String DESCRIPTION;
    private String Duration;
    /**
     * DOWNLOAD_URL, DOWNLOAD_URL_LOW and ONLINE_URL are independent, and none is derived from
     * another here.
     */
    private String DOWNLOAD_URL;
    private String DOWNLOAD_URL_LOW;
    private String ONLINE_URL;
    private String Course_img;
    private String RelateCourse;
    /**
     * index is a String, so it must be parsed before use as a number, and Integer.parseInt throws
     * on null or non-numeric text.
     */
    private String index;//代表第几页

    /**
     * IsBuy and CoursePrice are text, like the matching fields in CourseListInfo.
     */
    private String IsBuy;
    private String CoursePrice;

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
        CourseNumber = courseNumber;
    }

    public String getCourseName() {
        return CourseName;
    }

    public void setCourseName(String courseName) {
        CourseName = courseName;
    }

    public String getCourseType() {
        return CourseType;
    }

    public void setCourseType(String courseType) {
        CourseType = courseType;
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

    public String getCourseCredit() {
        return CourseCredit;
    }

    public void setCourseCredit(String courseCredit) {
        CourseCredit = courseCredit;
    }

    public String getBeginTime() {
        return BeginTime;
    }

    public void setBeginTime(String beginTime) {
        BeginTime = beginTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(String currentProgress) {
        this.currentProgress = currentProgress;
    }

    public String getChannelID() {
        return ChannelID;
    }

    public void setChannelID(String channelID) {
        ChannelID = channelID;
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

    public String getTeachername() {
        return Teachername;
    }

    public void setTeachername(String teachername) {
        Teachername = teachername;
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

    public String getCourse_img() {
        return Course_img;
    }

    public void setCourse_img(String course_img) {
        Course_img = course_img;
    }

    public String getIsBuy() {
        return IsBuy;
    }

    public void setIsBuy(String isBuy) {
        IsBuy = isBuy;
    }

    public String getCoursePrice() {
        return CoursePrice;
    }

    public void setCoursePrice(String coursePrice) {
        CoursePrice = coursePrice;
    }

    public String getRelateCourse() {
        return RelateCourse;
    }

    public void setRelateCourse(String relateCourse) {
        RelateCourse = relateCourse;
    }
}
