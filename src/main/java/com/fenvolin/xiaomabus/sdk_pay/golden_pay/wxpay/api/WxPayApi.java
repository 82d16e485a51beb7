package com.fenvolin.xiaomabus.sdk_pay.golden_pay.wxpay.api;

import com.fenvolin.xiaomabus.sdk_code_gold.bean.BelriFenResult;

import io.reactivex.Observable;

/**
 * Each call emits a BelriFenResult whose data is the H5 pay URL that the view loads.
 */
public interface WxPayApi {

    Observable<BelriFenResult<String>> recharge(String amount);

    Observable<BelriFenResult<String>> buyTicket(String orderId, String marketingId);
}
