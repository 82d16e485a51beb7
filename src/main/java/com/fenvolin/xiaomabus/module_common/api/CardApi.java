/*
 * Retrofit service for three card-related endpoints. Each one sends a RequestBody built by the
 * caller as a POST body and returns an Observable of a RequestResult wrapping a list, which
 * callers unwrap themselves; the presenters here obtain it through CardApiFactory.
 */
package com.fenvolin.xiaomabus.module_common.api;

import com.fenvolin.xiaomabus.architecture.bean.RequestResult;
import com.fenvolin.xiaomabus.module_common.mvp.entity.BusCard;
import com.fenvolin.xiaomabus.module_common.mvp.entity.LegalRightCoupon;
import com.fenvolin.xiaomabus.module_common.mvp.entity.RidingRecordBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CardApi {

    /**
     * The paths are relative, so they resolve against the base URL of the Retrofit instance that
     * creates this interface.
     */
    @POST("v2/qrcode/card/list")
    Observable<RequestResult<List<BusCard>>> queryCardList(@Body RequestBody body);

    @POST("v2/qrcode/card/orderList")
    Observable<RequestResult<List<RidingRecordBean>>> queryRidingRecords(@Body RequestBody requestBody);

    @POST("v2/activity/coupon/couponList")
    Observable<RequestResult<List<LegalRightCoupon>>> queryCoupons(@Body RequestBody body);
}
