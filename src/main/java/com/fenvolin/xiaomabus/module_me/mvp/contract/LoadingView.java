package com.fenvolin.xiaomabus.module_me.mvp.contract;

import com.fenvolin.xiaomabus.architecture.mvp.MvpView;

public interface LoadingView extends MvpView {

    /**
     * Asks the view to show the avatar just uploaded.
     */
    void refreshAvatar();

}
