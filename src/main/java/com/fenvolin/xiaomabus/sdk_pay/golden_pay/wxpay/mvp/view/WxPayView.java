/*
 * Lets the presenter load a pay URL or close the page.
 */
package com.fenvolin.xiaomabus.sdk_pay.golden_pay.wxpay.mvp.view;

import com.fenvolin.xiaomabus.architecture.mvp.MvpView;

public interface WxPayView extends MvpView {

    void showPayUrl(String data);

    void closePage();

}
