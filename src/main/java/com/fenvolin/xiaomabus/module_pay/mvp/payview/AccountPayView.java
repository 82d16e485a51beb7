/*
 * Declares the callbacks a presenter uses to push account-code results to a view: a QR bitmap, a
 * QrException, account info and a message list. It also declares loadData, through which the view
 * requests loading.
 */
package com.fenvolin.xiaomabus.module_pay.mvp.payview;

import android.graphics.Bitmap;

import com.fenvolin.xiaomabus.architecture.mvp.MvpView;
import com.fenvolin.xiaomabus.commonres.entity.CommonMsgBean;
import com.fenvolin.xiaomabus.sdk_code_self.exception.QrException;
import com.jalrodex.TQR.accountcodelib.model.body.AccountInfoBody;

import java.util.List;

/**
 * @describe：账户支付
 */

public interface AccountPayView extends MvpView {

    void showQrCode(Bitmap bitmap);

    void showCodeInfo(QrException codeInfo);

    void loadData();

    void showAccountInfo(AccountInfoBody accountInfo);

    void showMessages(List<CommonMsgBean> data);
}
