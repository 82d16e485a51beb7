/*
 * Presenter for a plain BaseView that adds nothing to BasePresenter beyond passing the context
 * through.
 */
package com.fenvolin.xiaomabus.mvp.presenter;

import android.content.Context;

import com.fenvolin.xiaomabus.architecture.mvp.BasePresenter;
import com.fenvolin.xiaomabus.mvp.contract.BaseView;

public class MainPresenter extends BasePresenter<BaseView> {
    public MainPresenter(Context context) {
        super(context);
    }
}
