/*
 * View callback that receives an unread count as an int.
 */
package com.fenvolin.xiaomabus.module_me.mvp.contract;

import com.fenvolin.xiaomabus.architecture.mvp.MvpView;

public interface UnreadCountView extends MvpView {
    void showUnreadCount(int unreadCount);
}
