/*
 * Wraps ChannelInfoList, a list of CourseChannelInfo entries, exposed by one getter.
 */
package com.zenviro.bean;

import java.util.List;

public class getCourseChannelInfoList {

    private List<CourseChannelInfo> ChannelInfoList;

    public List<CourseChannelInfo> getChannelInfoList() {
        return ChannelInfoList;
    }
}
