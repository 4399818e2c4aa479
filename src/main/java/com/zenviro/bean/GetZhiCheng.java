/*
 * Holds a total count as text and a list of ZhiChengsBean entries. Nothing checks that the count
 * matches the list size.
 */
package com.zenviro.bean;

import java.util.List;

public class GetZhiCheng {

    private String totalCount;
    private List<ZhiChengsBean> zhiChengs;

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public List<ZhiChengsBean> getZhiChengs() {
        return zhiChengs;
    }

    public void setZhiChengs(List<ZhiChengsBean> zhiChengs) {
        this.zhiChengs = zhiChengs;
    }


}
