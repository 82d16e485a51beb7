/*
 * Extends CodeBaseView with two callbacks. One receives a QR bitmap and the other receives a
 * BusinessException as code info.
 */
package com.fenvolin.xiaomabus.module_pay.mvp.payview;

import android.graphics.Bitmap;

import com.fenvolin.xiaomabus.sdk_code_gold.c.BusinessException;

/**
 * @describe：金码二维码
 */

public interface GoldCodeView extends CodeBaseView {

    void showQrCode(Bitmap bitmap);

    void showGoldCode(BusinessException codeInfo);

}
