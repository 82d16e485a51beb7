/*
 * Screen contract for the splash page: skip ahead, show an ad, and show the seconds left.
 */
package com.fenvolin.xiaomabus.mvp.contract;

import com.fenvolin.xiaomabus.architecture.mvp.MvpView;
import com.fenvolin.xiaomabus.commonres.entity.CommonMsgBean;

public interface SplashView extends MvpView {

    void skip();

    void showAd(CommonMsgBean commonMsgBean);

    void updateCountDown(Long second);
}
