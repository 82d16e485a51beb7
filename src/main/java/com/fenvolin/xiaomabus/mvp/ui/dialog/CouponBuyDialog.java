package com.fenvolin.xiaomabus.mvp.ui.dialog;

import android.app.Activity;

import com.fenvolin.xiaomabus.module_common.mvp.ui.dialog.PayWayDialog;

/**
 * The coupon purchase sheet: the same bottom action sheet as the pay-way sheet.
 */
public class CouponBuyDialog extends PayWayDialog {

    public CouponBuyDialog(Activity activity, int layoutRes) {
        super(activity, layoutRes);
    }
}
