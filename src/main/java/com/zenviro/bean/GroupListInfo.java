/*
 * Wraps the groups list of GroupsBean entries, readable through one getter.
 */
package com.zenviro.bean;

import java.util.List;

public class GroupListInfo {

    private List<GroupsBean> groups;

    public List<GroupsBean> getGroups() {
        return groups;
    }
}
