package com.zenviro.utils;

/**
 * @描述 自定义证书校验异常
 */

public class CertificateException extends Exception {

    /**
     * 构造方法
     */
    public CertificateException() {
    }
}
