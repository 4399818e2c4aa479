package com.zenviro.bean;

/**
 * 调用方不读取任何字段。
 */
public class NoticeInfoList {
}
