package com.fenvolin.xiaomabus.module_me.mvp.contract;

import com.fenvolin.xiaomabus.architecture.mvp.MvpView;

public interface TipView extends MvpView {
    /**
     * Shows the given text to the user as a message.
     */
    void showMessage(String msgShow);
}
