/*
 * Holds one user's login and account details as a mutable bean. Each field is read and written
 * through its own getter and setter, with no checks or conversion, so validation is left to
 * callers. Every field except the login state is a string, including the flags and credit amounts.
 * Only getLoginNumbuer changes what it returns, giving an empty string in place of null.
 */
package com.zenviro.bean;

public class User {
  private String CheckPwd;
  

	private String   Usergroup;
private String simInfo;
private String mobileNUM;
	private String  IsPWSave;
	private String  IsFirstLogin;
  private String password;
  private String username;
  private boolean isLogin;
  private String NeedCredit;
  private String userID;
  private String totalCredit;
  

private String loginNumbuer;

  public String getCheckPwd() {
		return CheckPwd;
	}

	public void setCheckPwd(String checkPwd) {
		CheckPwd = checkPwd;
	}
  /**
   * Returns "" instead of null when no value has been set, so callers can append or compare the
   * result without a null check. setLoginNumbuer still accepts and stores null.
   */
  public String getLoginNumbuer() {
	return loginNumbuer==null?"":loginNumbuer;
}

public void setLoginNumbuer(String loginNumbuer) {
	this.loginNumbuer = loginNumbuer;
}

public String getUsergroup() {
		return Usergroup;
	}

	public void setUsergroup(String usergroup) {
		Usergroup = usergroup;
	}

  public String getSimInfo() {
	return simInfo;
}

public void setSimInfo(String simInfo) {
	this.simInfo = simInfo;
}

public String getMobileNUM() {
	return mobileNUM;
}

public void setMobileNUM(String mobileNUM) {
	this.mobileNUM = mobileNUM;
}

  public String getIsPWSave() {
	return IsPWSave;
}

public void setIsPWSave(String isPWSave) {
	IsPWSave = isPWSave;
}

public String getIsFirstLogin() {
	return IsFirstLogin;
}

public void setIsFirstLogin(String isFirstLogin) {
	IsFirstLogin = isFirstLogin;
}

  public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * Returns false until setIsLogin is called, because a boolean field starts as false.
	 */
	public boolean isLogin() {
		return isLogin;
	}

	public void setIsLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}

	 public String getNeedCredit() {
			return NeedCredit;
		}

		public void setNeedCredit(String needCredit) {
			this.NeedCredit = needCredit;
		}

	public String getUserID() {
			return userID;
		}

		public void setUserID(String userID) {
			this.userID = userID;
		}

		public String getTotalCredit() {
			return totalCredit;
		}

		public void setTotalCredit(String totalCredit) {
			this.totalCredit = totalCredit;
		}


	


}
