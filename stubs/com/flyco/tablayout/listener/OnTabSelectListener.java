/*
 * Stand-in for FlycoTabLayout's OnTabSelectListener (not served by Maven Central): told when a tab
 * is tapped, onTabReselect when it already was the current one.
 */
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
