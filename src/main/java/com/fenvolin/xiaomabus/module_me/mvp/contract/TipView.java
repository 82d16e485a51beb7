package com.fenvolin.xiaomabus.module_me.mvp.contract;

import com.fenvolin.xiaomabus.architecture.mvp.MvpView;

public interface TipView extends MvpView {
    /**
     * Receives the nickname the server has saved.
     */
    void onSaveSuccess(String msgShow);
}
