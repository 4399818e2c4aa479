/*
 * Holds a job type as a pair of Strings, an ID and a name.
 */
package com.zenviro.bean;

public class JobtypesBean {

    private String user_hylb_id;
    private String user_hylb_name;

    public String getUser_hylb_id() {
        return user_hylb_id;
    }

    public void setUser_hylb_id(String user_hylb_id) {
        this.user_hylb_id = user_hylb_id;
    }

    public String getUser_hylb_name() {
        return user_hylb_name;
    }

    public void setUser_hylb_name(String user_hylb_name) {
        this.user_hylb_name = user_hylb_name;
    }

    /**
     * Prints only the name, so two entries with different IDs but the same name give identical
     * strings.
     */
    @Override
    public String toString() {
        return "JobtypesBean{" +
                "user_hylb_name='" + user_hylb_name + '\'' +
                '}';
    }
}
