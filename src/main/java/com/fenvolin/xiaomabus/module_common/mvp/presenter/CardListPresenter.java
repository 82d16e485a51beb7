/*
 * Presenter bound to a CardView; it adds nothing beyond passing its Context to BasePresenter.
 */
package com.fenvolin.xiaomabus.module_common.mvp.presenter;

import android.content.Context;

import com.fenvolin.xiaomabus.architecture.mvp.BasePresenter;
import com.fenvolin.xiaomabus.module_common.mvp.view.CardView;

public class CardListPresenter extends BasePresenter<CardView> {

    public CardListPresenter(Context context) {
        super(context);
    }
}
