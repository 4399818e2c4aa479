/*
 * Holds one list, UserCourseInfoList, of UserCourseInfoListBean items, readable only through its
 * getter.
 */
package com.zenviro.bean;

import java.util.List;

public class EnrollBean {

    private List<UserCourseInfoListBean> UserCourseInfoList;

    public List<UserCourseInfoListBean> getUserCourseInfoList() {
        return UserCourseInfoList;
    }
}
