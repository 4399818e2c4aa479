/*
 * Records a user's choice for one question: a themeID and themeType plus four option flags, which
 * getAnswer turns into an answer letter. The only constructor takes the id and type, so every flag
 * starts false and selected() returns false until a setter marks an option.
 */
package com.zenviro.bean;

public class Subject {

	private String themeID;
	private boolean optionsA;
	private boolean optionsB;
	private boolean optionsC;
	private boolean optionsD;
	private int themeType;

	public boolean isOptionsA() {
		return optionsA;
	}

	public void setOptionsA(boolean optionsA) {
		this.optionsA = optionsA;
	}

	public boolean isOptionsD() {
		return optionsD;
	}

	public void setOptionsD(boolean optionsD) {
		this.optionsD = optionsD;
	}

	public boolean isOptionsC() {
		return optionsC;
	}

	public void setOptionsC(boolean optionsC) {
		this.optionsC = optionsC;
	}

	public boolean isOptionsB() {
		return optionsB;
	}

	public void setOptionsB(boolean optionsB) {
		this.optionsB = optionsB;
	}

	public Subject(String themeID, int themeType) {
		this.themeID = themeID;
		this.themeType = themeType;
	}

	public boolean selected() {
		return isOptionsA() || isOptionsB() || isOptionsC() || isOptionsD();
	}

	public String getThemeID() {
		return themeID;
	}

	public void setThemeID(String themeID) {
		this.themeID = themeID;
	}

	/**
	 * Checks A, B, C and D in that order and returns the first flag that is set, so with B and D
	 * both true it returns "B". With no flag set it returns "", matching selected() being false.
	 */
	public String getAnswer() {
		if (optionsA == true) {
			return "A";
		} else if (optionsB == true) {
			return "B";
		} else if (optionsC == true) {
			return "C";
		} else if (optionsD == true) {
			return "D";
		} else {
			return "";
		}
	}
}
