/*
 * Presenter for the home base view; it adds nothing to BasePresenter beyond passing the Context to
 * its constructor.
 */
package com.fenvolin.xiaomabus.module_home.mvp.presenter;

import android.content.Context;

import com.fenvolin.xiaomabus.architecture.mvp.BasePresenter;
import com.fenvolin.xiaomabus.module_home.mvp.view.HomeBaseView;

public class HomePresenter extends BasePresenter<HomeBaseView> {

    public HomePresenter(Context context) {
        super(context);
    }
}
