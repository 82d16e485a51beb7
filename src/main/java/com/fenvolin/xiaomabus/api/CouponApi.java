/*
 * Retrofit declarations for two coupon POST endpoints; each sends a caller-built request body and
 * emits the parsed RequestResult through an RxJava Observable.
 */
package com.fenvolin.xiaomabus.api;

import com.fenvolin.xiaomabus.architecture.bean.RequestResult;
import com.fenvolin.xiaomabus.mvp.entity.BuyCouponResponse;
import com.fenvolin.xiaomabus.mvp.ui.adapter.CouponChannel;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CouponApi {

    /**
     * Relative path, resolved against the Retrofit base URL.
     */
    @POST("v2/activity/coupon/salePriceList")
    Observable<RequestResult<List<CouponChannel>>> queryPayChannels(@Body RequestBody body);

    @POST("v2/activity/coupon/buyCoupon")
    Observable<RequestResult<BuyCouponResponse>> createCouponOrder(@Body RequestBody body);

}
