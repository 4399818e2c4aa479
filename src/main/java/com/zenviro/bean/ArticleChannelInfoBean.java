/*
 * Holds a channel's ID, name and parent ID, all as Strings, so IDs are compared as text rather
 * than as numbers.
 */
package com.zenviro.bean;

public class ArticleChannelInfoBean {
    private String Channel_id;
    private String Channel_name;
    private String Parent_id;

    public String getChannel_id() {
        return Channel_id;
    }

    public void setChannel_id(String channel_id) {
        Channel_id = channel_id;
    }

    public String getChannel_name() {
        return Channel_name;
    }

    public void setChannel_name(String channel_name) {
        Channel_name = channel_name;
    }

    public String getParent_id() {
        return Parent_id;
    }

    public void setParent_id(String parent_id) {
        Parent_id = parent_id;
    }
}
