package com.zenviro.interf;

/**
 * 支付回调接口
 */
public interface PayListener {
    /**
     * 购买课程
     * @param productId
     * @param CourseName
     * @param price
     */
    void PayButtonClickListener(String productId, String CourseName, String price);

    /**
     * 微信支付
     * @param productId
     * @param CourseName
     * @param payPrice
     */
    void PayWXListener(String productId, String CourseName, String payPrice);
}
