/*
 * Stand-in for the click listener of the youth Banner library 1.4.x (com.youth.banner, not served).
 */
package com.youth.banner.listener;

public interface OnBannerListener {

    void OnBannerClick(int position);
}
