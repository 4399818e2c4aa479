/*
 * Holds GroupInfoList, a list of degree entries. Each entry pairs an int Degree_ID with a text
 * Degree_name, and both classes expose getters only.
 */
package com.zenviro.bean;

import java.util.List;

public class GetDegreeList {

    private List<GroupInfoListBean> GroupInfoList;

    public List<GroupInfoListBean> getGroupInfoList() {
        return GroupInfoList;
    }

    public static class GroupInfoListBean {

        private int Degree_ID;
        private String Degree_name;

        public int getDegree_ID() {
            return Degree_ID;
        }

        public String getDegree_name() {
            return Degree_name;
        }
    }
}
