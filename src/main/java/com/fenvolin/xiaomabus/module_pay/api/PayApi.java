/*
 * Declares the Retrofit endpoints the pay module calls. Each one posts a RequestBody that the
 * caller builds and returns an RxJava Observable of RequestResult wrapping the typed payload, so
 * callers must check the success flag and the data themselves. Paths resolve against the base URL
 * of the Retrofit instance that creates the proxy. registerGold is the exception: its address is
 * supplied on each call.
 */
package com.fenvolin.xiaomabus.module_pay.api;

import com.fenvolin.xiaomabus.architecture.bean.RequestResult;
import com.fenvolin.xiaomabus.commonres.entity.CommonMsgBean;
import com.fenvolin.xiaomabus.module_pay.mvp.entity.GoldAuthBean;
import com.fenvolin.xiaomabus.module_pay.mvp.entity.GoldOpenCardBean;
import com.fenvolin.xiaomabus.module_pay.mvp.entity.GoldSynRegisterBean;
import com.fenvolin.xiaomabus.module_pay.mvp.entity.SelfAuthBean;
import com.fenvolin.xiaomabus.module_pay.mvp.entity.SelfOpenCardBean;
import com.fenvolin.xiaomabus.module_pay.mvp.entity.TakeBusRecord;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface PayApi {

    @POST("v2/qrcode/user/goldAuth")
    Observable<RequestResult<GoldAuthBean>> goldAuth(@Body RequestBody requestBody);

    @POST("v2/qrcode/gold/card/open")
    Observable<RequestResult<GoldOpenCardBean>> openGoldCard(@Body RequestBody requestBody);

    @POST("common/v2/gold/certification")
    Observable<RequestResult<Boolean>> goldCertification(@Body RequestBody requestBody);

    @POST("v2/qrcode/card/orderList")
    Observable<RequestResult<List<TakeBusRecord>>> getTakeBusRecords(@Body RequestBody requestBody);

    @POST("v2/qrcode/user/selfOpenCard")
    Observable<RequestResult<SelfOpenCardBean>> selfOpenCard(@Body RequestBody requestBody);

    @POST("v2/qrcode/user/selfAuth")
    Observable<RequestResult<SelfAuthBean>> selfAuth(@Body RequestBody requestBody);

    @POST("common/v2/user/getCommonMsgList")
    Observable<RequestResult<List<CommonMsgBean>>> getCommonMsgList(@Body RequestBody requestBody);

    @POST
    Observable<RequestResult<GoldSynRegisterBean>> registerGold(@Url String url, @Body RequestBody requestBody);
}
