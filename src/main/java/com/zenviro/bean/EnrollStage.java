/*
 * ResultNum is a String, so it is compared with equals against "1", not as a number.
 */
package com.zenviro.bean;

/**
 * ResultNum为"1"表示报名成功，Result是给用户看的提示。
 */
public class EnrollStage {

    private String ResultNum;
    private String Result;

    public String getResultNum() {
        return ResultNum;
    }

    public String getResult() {
        return Result;
    }
}
