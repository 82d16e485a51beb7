/*
 * Presenter for a HomeNoticeView; it only forwards the context to BasePresenter and adds no
 * behaviour of its own.
 */
package com.fenvolin.xiaomabus.module_home.mvp.presenter;

import android.content.Context;

import com.fenvolin.xiaomabus.architecture.mvp.BasePresenter;
import com.fenvolin.xiaomabus.module_home.mvp.view.HomeNoticeView;

public class MapPresenter extends BasePresenter<HomeNoticeView> {

    public MapPresenter(Context context) {
        super(context);
    }


}
