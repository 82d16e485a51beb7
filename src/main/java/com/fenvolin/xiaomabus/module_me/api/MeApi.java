package com.fenvolin.xiaomabus.module_me.api;

import com.fenvolin.xiaomabus.architecture.bean.RequestResult;
import com.fenvolin.xiaomabus.commonres.entity.CommonMsgBean;
import com.fenvolin.xiaomabus.commonres.entity.LoginInfo;
import com.fenvolin.xiaomabus.module_me.mvp.entity.CheckVersionBean;
import com.fenvolin.xiaomabus.module_me.mvp.entity.MsgDetail;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Account, message and version calls of the "me" module. Bodies are the JSON of RequestParams plus
 * the call's own fields; every reply is wrapped in RequestResult.
 */
public interface MeApi {

    @POST("common/v2/user/login")
    Observable<RequestResult<LoginInfo>> login(@Body RequestBody body);

    /**
     * Sends a login code; data tells whether the phone already has an account.
     */
    @POST("common/v2/user/sendVerifyCode")
    Observable<RequestResult<Boolean>> sendVerifyCode(@Body RequestBody body);

    @POST("common/v2/user/sendSmsCode")
    Observable<RequestResult<String>> sendSmsCode(@Body RequestBody body);

    @POST("common/v2/user/updateProfile")
    Observable<RequestResult<String>> updateProfile(@Body RequestBody body);

    /**
     * data is the URL of the stored avatar.
     */
    @Multipart
    @POST("common/v2/user/uploadAvatar")
    Observable<RequestResult<String>> uploadAvatar(@Part MultipartBody.Part loginName, @Part MultipartBody.Part loginAccountId,
                                                   @Part MultipartBody.Part appId, @Part MultipartBody.Part nickName,
                                                   @Part MultipartBody.Part imageFile);

    @POST("common/v2/user/uploadPushToken")
    Observable<RequestResult<Boolean>> uploadPushToken(@Body RequestBody body);

    @POST("common/v2/user/messagePage")
    Observable<RequestResult<List<MsgDetail>>> messagePage(@Body RequestBody body);

    /**
     * data is the number of messages newer than the body's createTime.
     */
    @POST("common/v2/user/programAction")
    Observable<RequestResult<Integer>> programAction(@Body RequestBody body);

    /**
     * Same endpoint as HomeService.getCommonMessages; the splash asks for code "MODE10".
     */
    @POST("common/v2/user/getCommonMsgList")
    Observable<RequestResult<List<CommonMsgBean>>> getStartupAds(@Body RequestBody body);

    /**
     * data is null when the sent version is already the newest.
     */
    @POST("common/v2/app/checkVersion")
    Observable<RequestResult<CheckVersionBean>> checkVersion(@Body RequestBody body);
}
