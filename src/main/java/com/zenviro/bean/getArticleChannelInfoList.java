/*
 * Wraps ChannelInfoList, the article channel entries, as a list of ArticleChannelInfoBean with one
 * getter.
 */
package com.zenviro.bean;

import java.util.List;

public class getArticleChannelInfoList {

    private List<ArticleChannelInfoBean> ChannelInfoList;

    public List<ArticleChannelInfoBean> getChannelInfoList() {
        return ChannelInfoList;
    }
}
