/*
 * Pairs a theme item flag with a theme item title, both Strings.
 */
package com.zenviro.bean;

public class ItemString {
    private String ThemeItemFlag;
    private String ThemeItemTitle;

    public ItemString() {
    }

    /**
     * Sets both fields at once. The no-argument constructor leaves them null for the setters to
     * fill.
     */
    public ItemString(String themeItemFlag, String themeItemTitle) {
        ThemeItemFlag = themeItemFlag;
        ThemeItemTitle = themeItemTitle;
    }

    public String getThemeItemFlag() {
        return ThemeItemFlag;
    }

    public void setThemeItemFlag(String themeItemFlag) {
        ThemeItemFlag = themeItemFlag;
    }

    public String getThemeItemTitle() {
        return ThemeItemTitle;
    }

    public void setThemeItemTitle(String themeItemTitle) {
        ThemeItemTitle = themeItemTitle;
    }

}
