/*
 * Declares the SDK operations the app calls, each returning an RxJava Observable: sending and
 * checking an SMS code, registering and logging in a user, reading status, binding and unbinding a
 * card, recharge, logout, records and the riding code. Some results are wrapped in BelriFenResult
 * with a String or GCUserInfo payload; the rest come back as the SDK's ResultDataInfo or
 * ResultRidingCode.
 */
package com.fenvolin.xiaomabus.sdk_code_gold.repository;

import com.belrifen.lib.model.info.GCUserInfo;
import com.belrifen.lib.model.info.ResultDataInfo;
import com.belrifen.lib.model.info.ResultRidingCode;
import com.fenvolin.xiaomabus.sdk_code_gold.bean.BelriFenResult;

import io.reactivex.Observable;

public interface BelriFenService {
  Observable<BelriFenResult<String>> sendSmsCode(String ownerSign,String mobile);

  Observable<BelriFenResult<String>> verifyCode(String ownerSign,String mobile);

  Observable<BelriFenResult<GCUserInfo>> registerUser(String ownerSign,String mobile);

  Observable<BelriFenResult<GCUserInfo>> loginUser(String ownerSign, String mobile);

  Observable<ResultDataInfo> getStatus();

  Observable<BelriFenResult<String>> bindCard(String ownerSign, String code);

  Observable<ResultDataInfo> unbindCard();

  Observable<ResultDataInfo> recharge(String ownerSign,String mobile,String money,String callbackUrl);

  Observable<ResultDataInfo> logout();

  Observable<ResultDataInfo> getRecords(int mode);

  Observable<ResultRidingCode> getRidingCode();
}
