/*
 * Declares getItemType, which list entries implement to report which view type they use.
 */
package com.fenvolin.xiaomabus.module_home.interfaces;

public interface MultipleItem {
    int getItemType();
}
