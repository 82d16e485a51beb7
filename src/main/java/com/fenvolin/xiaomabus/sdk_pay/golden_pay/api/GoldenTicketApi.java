/*
 * Buys a marketing ticket for a mobile number and emits one result whose data is a string.
 */
package com.fenvolin.xiaomabus.sdk_pay.golden_pay.api;

import com.fenvolin.xiaomabus.sdk_code_gold.bean.BelriFenResult;

import io.reactivex.Observable;

public interface GoldenTicketApi {
    Observable<BelriFenResult<String>> buyTicket(String marketingId, String mobile);
}
