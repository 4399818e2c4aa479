/*
 * Gathers a user's profile and study summary into one mutable bean. Counts and rank are ints,
 * credit figures are floats, and contact, identity and role details are strings. Each field has a
 * plain getter and setter with no validation and no derived values. Callers therefore do any
 * summing of credits, or any comparison of earned credit against needed credit, themselves.
 */
package com.zenviro.bean;

public class UserInfo {
/**
 * These primitive int fields start at 0, so a Result, Learncount or ScoreRank of 0 cannot be told
 * apart from one that was never set.
 */
private int Result;
private int Learncount;
private int ScoreRank;
private String IsFirstLogin;
private float TotalCredit;
public String getIsFirstLogin() {
	return IsFirstLogin;
}

public void setIsFirstLogin(String isFirstLogin) {
	IsFirstLogin = isFirstLogin;
}
public float getTotalCredit() {
	return TotalCredit;
}

public void setTotalCredit(float totalCredit) {
	TotalCredit = totalCredit;
}

private String UserPhoto;
	private float NeedCredit;
    
    /**
     * RequiredCredit and ElectiveCredit are boxed Float and start as null, unlike the primitive
     * float credits, which start at 0.0. Unboxing either of them into a float before it has been
     * set throws NullPointerException.
     */
    private Float RequiredCredit;
    
   private Float ElectiveCredit;
   public Float getElectiveCredit() {
	return ElectiveCredit;
}

public void setElectiveCredit(Float electiveCredit) {
	ElectiveCredit = electiveCredit;
}


private float NeedRequiredCredit;
	private String iskuaiji;
	public String getIskuaiji() {
		return iskuaiji;
	}

	public void setIskuaiji(String iskuaiji) {
		this.iskuaiji = iskuaiji;
	}

	private String Roles; 
  private String Usergroup;
private String Remain;

private String UserMobile;
private String UserSex;
/** 用户的行政职位*/
 private String UserZW;
 /*通讯地址*/
 private String UserAddr;
 /**
  * 学历
  */
 private String  UserDegree;
 /**
  * 身份证号码
  */
 private String  UserIdCard;
 /**所在单位*/
 private String  UserDepart;
 /**
  * 积分排名
  */
 public int getScoreRank() {
	return ScoreRank;
}

public void setScoreRank(int scoreRank) {
	ScoreRank = scoreRank;
}

public int getLearncount() {
	return Learncount;
}

public void setLearncount(int learncount) {
	Learncount = learncount;
}

public int getResult() {
	return Result;
}

public void setResult(int result) {
	Result = result;
}

private String Username;
  

 

  

  public String getUserAddr() {
	return UserAddr;
}

public void setUserAddr(String userAddr) {
	UserAddr = userAddr;
}

public String getUserDegree() {
	return UserDegree;
}

public void setUserDegree(String userDegree) {
	UserDegree = userDegree;
}

public String getUserIdCard() {
	return UserIdCard;
}

public void setUserIdCard(String userIdCard) {
	UserIdCard = userIdCard;
}

public String getUserDepart() {
	return UserDepart;
}

public void setUserDepart(String userDepart) {
	UserDepart = userDepart;
}

  
  
public String getUserZW() {
	return UserZW;
}

public void setUserZW(String userZW) {
	UserZW = userZW;
}

public String getUsername() {
	return Username;
}

public void setUsername(String username) {
	Username = username;
}

public String getUsergroup() {
	return Usergroup;
}

public void setUsergroup(String usergroup) {
	Usergroup = usergroup;
}

/**
 * NeedCredit is a primitive float, so this returns 0.0 when it is unset. A float keeps about seven
 * significant digits, so a credit such as 0.1 is stored only approximately.
 */
public float getNeedCredit() {
	return NeedCredit;
}

public void setNeedCredit(float needCredit) {
	NeedCredit = needCredit;
}

  public Float getRequiredCredit() {
		return RequiredCredit;
	}

	public void setRequiredCredit(Float requiredCredit) {
		RequiredCredit = requiredCredit;
	}
public float getNeedRequiredCredit() {
	return NeedRequiredCredit;
}

public void setNeedRequiredCredit(float needRequiredCredit) {
	NeedRequiredCredit = needRequiredCredit;
}

public String getRoles() {
	return Roles;
}

public void setRoles(String roles) {
	Roles = roles;
}

public String getRemain() {
	return Remain;
}

public void setRemain(String remain) {
	Remain = remain;
}

 public String getUserMobile() {
	return UserMobile;
}

public void setUserMobile(String userMobile) {
	UserMobile = userMobile;
}

public String getUserSex() {
	return UserSex;
}

public void setUserSex(String userSex) {
	UserSex = userSex;
}

public String getUserEmail() {
	return UserEmail;
}

public void setUserEmail(String userEmail) {
	UserEmail = userEmail;
}

public String getUserBrith() {
	return UserBrith;
}

public void setUserBrith(String userBrith) {
	UserBrith = userBrith;
}

public String getPhoneNo() {
	return PhoneNo;
}

public void setPhoneNo(String phoneNo) {
	PhoneNo = phoneNo;
}

/**
 * These three fields are declared after the accessors that use them, which Java permits for
 * instance fields. Like the other string fields, they start as null.
 */
private String UserEmail;
private String UserBrith;
private String PhoneNo;
     
public String getUserPhoto() {
	return UserPhoto;
}

public void setUserPhoto(String userPhoto) {
	UserPhoto = userPhoto;
}


}
