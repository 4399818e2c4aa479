/*
 * Wraps UserCourseInfoList, a list of MyCourseListInfo entries, exposed by one getter.
 */
package com.zenviro.bean;

import java.util.List;

public class getUserCourseInfoResult {

    private List<MyCourseListInfo> UserCourseInfoList;

    public List<MyCourseListInfo> getUserCourseInfoList() {
        return UserCourseInfoList;
    }
}
