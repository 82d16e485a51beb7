/*
 * A Retrofit interface for the home module's backend calls. Each method POSTs a RequestBody built
 * by the caller to a path relative to the base URL of the Retrofit instance that creates the
 * proxy. It then emits the parsed reply, wrapped in RequestResult, as an RxJava Observable. With
 * the RxJava call adapter, a request is only sent when the Observable is subscribed.
 */
package com.fenvolin.xiaomabus.module_home.api;

import com.fenvolin.xiaomabus.architecture.bean.RequestResult;
import com.fenvolin.xiaomabus.commonres.entity.CommonMsgBean;
import com.fenvolin.xiaomabus.module_home.mvp.entity.HomeConfigResponse;
import com.fenvolin.xiaomabus.module_home.response.FavoriteLinesRealTimeDataResponse;
import com.fenvolin.xiaomabus.module_home.response.LineDetailResponse;
import com.fenvolin.xiaomabus.module_home.response.NearByStationResponse;
import com.fenvolin.xiaomabus.module_home.response.SearchResponse;
import com.fenvolin.xiaomabus.module_home.response.StationDetailResponse;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface HomeService {

    /**
     * The reply is a list of stations, not a single object.
     */
    @POST("v2/bus/new/nearyBy")
    Observable<RequestResult<List<NearByStationResponse>>> getNearbyStations(@Body RequestBody body);

    @POST("v2/bus/new/search")
    Observable<RequestResult<SearchResponse>> searchStations(@Body RequestBody body);

    @POST("v2/bus/new/line")
    Observable<RequestResult<LineDetailResponse>> getLineDetail(@Body RequestBody body);

    /**
     * This returns the same LineDetailResponse type as getLineDetail but posts to a different
     * path, so the two calls can be swapped only if the server fills the type the same way.
     */
    @POST("v2/bus/new/detailData")
    Observable<RequestResult<LineDetailResponse>> getLineDetailData(@Body RequestBody body);

    @POST("v2/bus/new/favorites")
    Observable<RequestResult<List<FavoriteLinesRealTimeDataResponse>>> getFavoriteLinesRealTime(@Body RequestBody body);

    @POST("v2/bus/new/station")
    Observable<RequestResult<StationDetailResponse>> getStationDetail(@Body RequestBody body);

    /**
     * Unlike the other paths, this one starts with common/, so it resolves under a different
     * segment of the same base URL.
     */
    @POST("common/v2/user/getCommonMsgList")
    Observable<RequestResult<List<CommonMsgBean>>> getCommonMessages(@Body RequestBody body);

    @POST("v2/common/home/load")
    Observable<RequestResult<HomeConfigResponse>> loadHomeConfig(@Body RequestBody body);

}
