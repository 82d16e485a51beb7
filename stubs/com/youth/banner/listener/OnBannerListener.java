/*
 * Stand-in for youth banner 1.4's OnBannerListener (com.youth.banner, not served by Maven Central):
 * told the position of the banner image that was tapped.
 */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
