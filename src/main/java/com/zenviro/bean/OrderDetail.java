/*
 * One line of an order, with every value kept as a string. Count, Price and TotalPrice must be
 * parsed before any arithmetic, as ShopCartActivity does with Float.parseFloat for cart rows.
 */
package com.zenviro.bean;

/**
 * 订单明细，和购物车的一行同样的字段；ProductType为"course"表示课程。
 */
public class OrderDetail {

    private String ProductName;
    private String ProductType;
    private String Count;
    private String Price;
    private String TotalPrice;

    public String getProductName() {
        return ProductName;
    }

    public String getProductType() {
        return ProductType;
    }

    public String getCount() {
        return Count;
    }

    public String getPrice() {
        return Price;
    }

    public String getTotalPrice() {
        return TotalPrice;
    }
}
