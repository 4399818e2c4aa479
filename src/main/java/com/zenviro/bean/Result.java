/*
 * Wraps one public String field, named Result like its class, which is read and assigned directly
 * without accessors.
 */
package com.zenviro.bean;

/**
 * 读写信息结果
 */
public class Result {
    public String Result;
}
