/*
 * Wraps CourseInfoList; SearchActivity treats a null list the same as an empty one.
 */
package com.zenviro.bean;

import java.util.List;

public class getCourseInfoList {

    private List<CourseListInfo> CourseInfoList;

    public List<CourseListInfo> getCourseInfoList() {
        return CourseInfoList;
    }
}
