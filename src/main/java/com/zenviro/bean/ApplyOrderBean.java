/*
 * Holds one order record as four Strings (ID, pay time, total price and state) with plain getters
 * and setters. Being Serializable, it can go through Java object serialization.
 */
package com.zenviro.bean;

import java.io.Serializable;

public class ApplyOrderBean implements Serializable{
    private String ID;
    private String PayTime;
    private String TotalPrice;
    private String State;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getPayTime() {
        return PayTime;
    }

    public void setPayTime(String payTime) {
        PayTime = payTime;
    }

    public String getTotalPrice() {
        return TotalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        TotalPrice = totalPrice;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }
}
