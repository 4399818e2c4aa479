/*
 * Holds a course channel's ID, name and parent ID together with display state: a level, a group
 * flag, an open flag and a count. toString lists all seven fields.
 */
package com.zenviro.bean;

/**
 * 课程频道
 */
public class CourseChannelInfo {
    private int Channel_id;
    private String Channel_name;
    private int Parent_ID;
    private int level; //代表第几级
    private boolean group;//是否是分组
    /**
     * open starts as true, so a new entry is open until setOpen(false) is called. level, group and
     * account start at 0 or false.
     */
    private boolean open = true;//是否打开
    private int account;//对应这个分类下的记录数
    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public int getAccount() {
        return account;
    }

    public void setAccount(int account) {
        this.account = account;
    }

    public int getChannel_id() {
        return Channel_id;
    }

    public void setChannel_id(int channel_id) {
        Channel_id = channel_id;
    }

    public int getParent_ID() {
        return Parent_ID;
    }

    public void setParent_ID(int parent_ID) {
        Parent_ID = parent_ID;
    }

    public String getChannel_name() {
        return Channel_name;
    }

    public void setChannel_name(String channel_name) {
        Channel_name = channel_name;
    }

    @Override
    public String toString() {
        return "CourseChannelInfo{" +
                "Channel_id=" + Channel_id +
                ", Channel_name='" + Channel_name + '\'' +
                ", Parent_ID=" + Parent_ID +
                ", level=" + level +
                ", group=" + group +
                ", open=" + open +
                ", account=" + account +
                '}';
    }


}
