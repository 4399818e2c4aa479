/*
 * Holds a titled section that carries either a list of CourseListInfo items or a list of
 * CourseChannelInfo entries. Which list is filled depends on the constructor used.
 */
package com.zenviro.bean;

import java.util.List;

public class CourseColumnBean {
    private List<CourseListInfo> videoList;
    /**
     * list has package access, so classes in com.zenviro.bean can read or replace it without the
     * accessors.
     */
    List<CourseChannelInfo> list;
    private String title;
    private boolean isTitle = false;

    /**
     * Leaves list null and isTitle false, so only videoList is filled.
     */
    public CourseColumnBean(List<CourseListInfo> videoList, String title) {
        this.videoList = videoList;
        this.title = title;
    }

    /**
     * Leaves videoList null. isTitle comes from the argument, not from the default.
     */
    public CourseColumnBean(List<CourseChannelInfo> list, String title,boolean isTitle) {
        this.list = list;
        this.title = title;
        this.isTitle = isTitle;
    }

    public List<CourseListInfo> getVideoList() {
        return videoList;
    }

    public String getTitle() {
        return title;
    }

    public void setVideoList(List<CourseListInfo> videoList) {
        this.videoList = videoList;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isTitle() {
        return isTitle;
    }

    public void setIsTitle(boolean isTitle) {
        this.isTitle = isTitle;
    }

    public List<CourseChannelInfo> getList() {
        return list;
    }

    public void setList(List<CourseChannelInfo> list) {
        this.list = list;
    }
}
