/*
 * One user group: its id and name, both kept as strings and exposed by getters only.
 */
package com.zenviro.bean;

public class GroupsBean {

    private String USER_GROUP_ID;
    private String USER_GROUP_NAME;

    public String getUSER_GROUP_ID() {
        return USER_GROUP_ID;
    }

    public String getUSER_GROUP_NAME() {
        return USER_GROUP_NAME;
    }
}
