/*
 * Holds one invoice list entry as five Strings: ID, creation time, amount, apply state and an
 * invoice flag, with plain getters and setters.
 */
package com.zenviro.bean;

public class InvoiceListBean {
    private String ID;
    private String CreateTime;
    private String Money;
    private String applyState;
    /**
     * IsInvoice is text, not a boolean, so checks must compare strings and allow for null.
     */
    private String IsInvoice;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getMoney() {
        return Money;
    }

    public void setMoney(String money) {
        Money = money;
    }

    public String getApplyState() {
        return applyState;
    }

    public void setApplyState(String applyState) {
        this.applyState = applyState;
    }

    public String getIsInvoice() {
        return IsInvoice;
    }

    public void setIsInvoice(String isInvoice) {
        IsInvoice = isInvoice;
    }
}
