/*
 * Holds one order's data: buyer, content, price, status, timestamps, payment type, delivery
 * contact and invoice details, stored as Strings and ints. An order is built either empty and then
 * filled field by field, or in one call through the eighteen-argument constructor. Unlike Node and
 * NoticeInfo in the same package, it is not Serializable.
 */
package com.zenviro.bean;

public class OrderInfo {
	private String CreateTime;
	private String InvoiceDate;
	private String InvoiceNo;

	private String ID;
	/**
	 * USER_NM and UserName are separate fields filled from separate constructor parameters, so
	 * setting one leaves the other unchanged.
	 */
	private String USER_NM;
	private String OrderContent;
	/**
	 * TotalPrice is a String, so a caller must parse it before any sum or comparison; for example,
	 * "12.50" has to go through new BigDecimal or Double.parseDouble before adding.
	 */
	private String TotalPrice;
	/**
	 * Status, PayType, IsSend and Invoice are ints, and each reads 0 after the no-arg constructor
	 * until its setter runs.
	 */
	private int Status;
	private String LastTime;
	private String UserMessage;
	private String Remark;
	private int PayType;
	private String Address;

	private String ZipCode;
	private String UserName;
	private String PhoneNo;
	private String MobileNo;
	private int IsSend;
	private int Invoice;
	private String MoneyReciever;

	public OrderInfo() {

	}

	/**
	 * Parameters run ID, USER_NM, content, price, status, createTime, lastTime and so on, with
	 * long stretches of adjacent Strings. Swapping two of them, such as phoneNo and mobileNo,
	 * compiles silently.
	 */
	public OrderInfo(String iD, String uSER_NM, String orderContent,
			String totalPrice, int status, String createTime, String lastTime,
			String userMessage, String remark, int payType, String address,
			String zipCode, String userName, String phoneNo, String mobileNo,
			int isSend, int invoice, String moneyReciever) {
		super();
		ID = iD;
		USER_NM = uSER_NM;
		OrderContent = orderContent;
		TotalPrice = totalPrice;
		Status = status;
		CreateTime = createTime;
		LastTime = lastTime;
		UserMessage = userMessage;
		Remark = remark;
		PayType = payType;
		Address = address;
		ZipCode = zipCode;
		UserName = userName;
		PhoneNo = phoneNo;
		MobileNo = mobileNo;
		IsSend = isSend;
		Invoice = invoice;
		MoneyReciever = moneyReciever;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getUSER_NM() {
		return USER_NM;
	}

	public void setUSER_NM(String uSER_NM) {
		USER_NM = uSER_NM;
	}

	public String getOrderContent() {
		return OrderContent;
	}

	public void setOrderContent(String orderContent) {
		OrderContent = orderContent;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}

	public String getTotalPrice() {
		return TotalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		TotalPrice = totalPrice;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
	}

	public String getLastTime() {
		return LastTime;
	}

	public void setLastTime(String lastTime) {
		LastTime = lastTime;
	}

	public String getUserMessage() {
		return UserMessage;
	}

	public void setUserMessage(String userMessage) {
		UserMessage = userMessage;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public int getPayType() {
		return PayType;
	}

	public void setPayType(int payType) {
		PayType = payType;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getZipCode() {
		return ZipCode;
	}

	public void setZipCode(String zipCode) {
		ZipCode = zipCode;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getPhoneNo() {
		return PhoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		PhoneNo = phoneNo;
	}

	public String getMobileNo() {
		return MobileNo;
	}

	public void setMobileNo(String mobileNo) {
		MobileNo = mobileNo;
	}

	public int getIsSend() {
		return IsSend;
	}

	public void setIsSend(int isSend) {
		IsSend = isSend;
	}

	public int getInvoice() {
		return Invoice;
	}

	public void setInvoice(int invoice) {
		Invoice = invoice;
	}

	public String getMoneyReciever() {
		return MoneyReciever;
	}

	public void setMoneyReciever(String moneyReciever) {
		MoneyReciever = moneyReciever;
	}

}
