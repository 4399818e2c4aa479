/*
 * Registration reply: an int code and a message text, read through getters only.
 */
package com.zenviro.bean;

/**
 * code为1表示成功，message是提示文字。
 */
public class Register {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
