/*
 * View callbacks that receive a LoginInfo on login success and a Boolean for phone registration.
 */
package com.fenvolin.xiaomabus.module_me.mvp.contract;

import com.fenvolin.xiaomabus.architecture.mvp.MvpView;
import com.fenvolin.xiaomabus.commonres.entity.LoginInfo;

public interface UserInfoView extends MvpView {
    void onLoginSuccess(LoginInfo loginInfo);

    void onPhoneRegistered(Boolean bool);
}
