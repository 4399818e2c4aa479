/*
 * Holds one invoice entry: an order ID, a creation time, an amount as text and an int send flag,
 * with plain getters and setters.
 */
package com.zenviro.bean;

public class ApplyedInvoice {
    private String OrderID;
    private String Createtime;
    private String Money;
    private int IsSend;

    public ApplyedInvoice() {
    }

    /**
     * Sets all four fields at once. The no-argument constructor leaves the Strings null and IsSend
     * at 0.
     */
    public ApplyedInvoice(String orderID, String createtime, String money, int isSend) {
        OrderID = orderID;
        Createtime = createtime;
        Money = money;
        IsSend = isSend;
    }

    public String getOrderID() {
        return OrderID;
    }

    public void setOrderID(String orderID) {
        OrderID = orderID;
    }

    public String getCreatetime() {
        return Createtime;
    }

    public void setCreatetime(String createtime) {
        Createtime = createtime;
    }

    public String getMoney() {
        return Money;
    }

    public void setMoney(String money) {
        Money = money;
    }

    public int getIsSend() {
        return IsSend;
    }

    public void setIsSend(int isSend) {
        IsSend = isSend;
    }
}
