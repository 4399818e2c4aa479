/*
 * Holds a permission result as two Strings, an allow flag and a message, with plain getters and
 * setters.
 */
package com.zenviro.bean;

public class IsAllowInfo {
    private String IsAllow;
    private String IsAllowMessage;

    public String getIsAllow() {
        return IsAllow;
    }

    public void setIsAllow(String isAllow) {
        IsAllow = isAllow;
    }

    public String getIsAllowMessage() {
        return IsAllowMessage;
    }

    public void setIsAllowMessage(String isAllowMessage) {
        IsAllowMessage = isAllowMessage;
    }
}
