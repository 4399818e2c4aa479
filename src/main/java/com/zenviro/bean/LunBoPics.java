/*
 * Holds the LunBoPics list. Each LunBoPicsBean carries a picture string, a PicType string and a
 * target Url, all read through getters, so PicType is compared as text rather than as a number.
 */
package com.zenviro.bean;

import java.util.List;

public class LunBoPics {

    private List<LunBoPicsBean> LunBoPics;

    public List<LunBoPicsBean> getLunBoPics() {
        return LunBoPics;
    }

    /**
     * PicType决定点击后的去向（"0"、"1"、"2"），Url是跳转地址。
     */
    public static class LunBoPicsBean {

        private String Pic;
        private String PicType;
        private String Url;

        public String getPic() {
            return Pic;
        }

        public String getPicType() {
            return PicType;
        }

        public String getUrl() {
            return Url;
        }
    }
}
