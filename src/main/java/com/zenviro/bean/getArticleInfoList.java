/*
 * Wraps articleInfoList, a list of ArticleInfoListBean entries, exposed by one getter.
 */
package com.zenviro.bean;

import java.util.List;

public class getArticleInfoList {

    private List<ArticleInfoListBean> articleInfoList;

    public List<ArticleInfoListBean> getArticleInfoList() {
        return articleInfoList;
    }
}
