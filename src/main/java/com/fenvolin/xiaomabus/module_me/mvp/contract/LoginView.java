/*
 * Callbacks that open the verify-code page with a code, or hide the keyboard.
 */
package com.fenvolin.xiaomabus.module_me.mvp.contract;

import com.fenvolin.xiaomabus.architecture.mvp.MvpView;

public interface LoginView extends MvpView {

    void showVerifyCodePage(String code);

    void hideKeyboard();
}
