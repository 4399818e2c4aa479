/*
 * Holds one shopping cart line: its ID, user, product details, count, unit price and total price,
 * all as strings. It offers a no-argument constructor, a constructor that sets all eight fields at
 * once, and a getter and setter for each field.
 */
package com.zenviro.bean;

public class shopcartInfo {
	private String ID; 
	private String USER_NM; 
	private String ProductID; 
	private String ProductName;
	private String ProductType;
	private String Count;
	private String TotalPrice;
	private String Price;
	public shopcartInfo(){}
	/**
	 * Count, TotalPrice and Price are each copied straight from the arguments, and nothing here
	 * computes the total from count times price. A caller passing count 2 and price 5 must also
	 * pass total 10 itself.
	 */
	public shopcartInfo(String iD, String uSER_NM, String productID,
			String productName, String productType, String count,
			String totalPrice,String price) {
		super();
		ID = iD;
		USER_NM = uSER_NM;
		ProductID = productID;
		ProductName = productName;
		ProductType = productType;
		Count = count;
		TotalPrice = totalPrice;
		Price=price;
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
	public String getProductID() {
		return ProductID;
	}
	public void setProductID(String productID) {
		ProductID = productID;
	}
	public String getProductName() {
		return ProductName;
	}
	public void setProductName(String productName) {
		ProductName = productName;
	}
	public String getProductType() {
		return ProductType;
	}
	public void setProductType(String productType) {
		ProductType = productType;
	}
	public String getPrice() {
		return Price;
	}
	public void setPrice(String price) {
		Price = price;
	}
	public String getCount() {
		return Count;
	}
	public void setCount(String count) {
		Count = count;
	}
	public String getTotalPrice() {
		return TotalPrice;
	}
	public void setTotalPrice(String totalPrice) {
		TotalPrice = totalPrice;
	}
}
