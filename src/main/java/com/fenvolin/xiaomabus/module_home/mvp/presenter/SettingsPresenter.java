/*
 * Presenter for the toolbar home view used by settings; it adds nothing to BasePresenter except
 * its Context-taking constructor.
 */
package com.fenvolin.xiaomabus.module_home.mvp.presenter;

import android.content.Context;

import com.fenvolin.xiaomabus.architecture.mvp.BasePresenter;
import com.fenvolin.xiaomabus.module_home.mvp.view.ToolbarHomeView;

public class SettingsPresenter extends BasePresenter<ToolbarHomeView>{

    public SettingsPresenter(Context context) {
        super(context);
    }
}
