/*
 * Binds a NoticeView through BasePresenter with the given Context, and issues no requests of its
 * own.
 */
package com.fenvolin.xiaomabus.module_me.mvp.presenter;

import android.content.Context;

import com.fenvolin.xiaomabus.architecture.mvp.BasePresenter;
import com.fenvolin.xiaomabus.module_me.mvp.contract.NoticeView;

public class SettingsPresenter extends BasePresenter<NoticeView> {

    public SettingsPresenter(Context context) {
        super(context);
    }
}
