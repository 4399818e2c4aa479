/*
 * Wraps a single String Result with a getter and setter.
 */
package com.zenviro.bean;

public class IsTodayCreditFull {
    private String Result;

    public String getResult() {
        return Result;
    }

    public void setResult(String result) {
        Result = result;
    }
}
