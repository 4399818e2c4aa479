/*
 * Describes one test question: RID, ThemeID, title, an int ThemeType and its list of ItemString
 * entries. setItemString keeps the list reference it receives, so later changes to that list show
 * through getItemString.
 */
package com.zenviro.bean;

import java.util.List;

public class ThemeString {

	private String RID;
	private String ThemeID;
	private String ThemeTitle;
	private int ThemeType;
	private List<ItemString> ItemString;

	public String getRID() {
		return RID;
	}

	public void setRID(String rID) {
		RID = rID;
	}

	public String getThemeID() {
		return ThemeID;
	}

	public void setThemeID(String themeID) {
		ThemeID = themeID;
	}

	public String getThemeTitle() {
		return ThemeTitle;
	}

	public void setThemeTitle(String themeTitle) {
		ThemeTitle = themeTitle;
	}

	public int getThemeType() {
		return ThemeType;
	}

	public void setThemeType(int themeType) {
		ThemeType = themeType;
	}

	public List<ItemString> getItemString() {
		return ItemString;
	}

	public void setItemString(List<ItemString> itemString) {
		ItemString = itemString;
	}
}
