/*
 * Asks the server whether a newer app version exists and hands the result to a CheckVersionView.
 * Both public methods share fetchVersion, which posts a JSON body and turns any unsuccessful or
 * empty reply into an ApiException, so "no update" travels down the error path. checkVersion
 * passes false to ProgressSubscriber, ignores every error and reports to onVersionChecked.
 * checkVersionWithError passes true, toasts ApiException messages and reports to
 * onVersionCheckFailed.
 */
package com.fenvolin.xiaomabus.module_me.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.fenvolin.xiaomabus.architecture.bean.RequestResult;
import com.fenvolin.xiaomabus.architecture.c.ApiException;
import com.fenvolin.xiaomabus.architecture.mvp.BasePresenter;
import com.fenvolin.xiaomabus.commonres.http.ProgressSubscriber;
import com.fenvolin.xiaomabus.commonres.http.RequestParams;
import com.fenvolin.xiaomabus.commonres.helper.CardConstants;
import com.fenvolin.xiaomabus.commonres.util.ToastUtils;
import com.fenvolin.xiaomabus.module_me.api.ApiClient2;
import com.fenvolin.xiaomabus.module_me.mvp.contract.CheckVersionView;
import com.fenvolin.xiaomabus.module_me.mvp.entity.CheckVersionBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 版本更新
 */
public class CheckVersionPresenter extends BasePresenter<CheckVersionView> {

    public CheckVersionPresenter(Context context) {
        super(context);
    }

    /**
     * 不显示更新失败的错误信息
     */
    public void checkVersion() {
        // Failures never reach the user here, including the "no update" ApiException that
        // fetchVersion throws. Successful results go to onVersionChecked, not the dialog.
        fetchVersion().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<CheckVersionBean>(getContext(), false) {
                    @Override
                    public void onNext(CheckVersionBean o) {
                        handleVersion(o);
                    }

                    public void handleVersion(CheckVersionBean o) {
                        super.onNext(o);
                        getView().onVersionChecked(o);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    /**
     * 显示更新失败的错误信息
     */
    public void checkVersionWithError() {
        // Each call builds a new request through fetchVersion. The work runs on the IO scheduler
        // and the callbacks run on the main thread.
        fetchVersion().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<CheckVersionBean>(getContext(), true) {
                    @Override
                    public void onNext(CheckVersionBean o) {
                        handleVersion(o);
                    }

                    // A found version goes to onVersionCheckFailed here, not to onVersionChecked
                    // as it does in checkVersion.
                    public void handleVersion(CheckVersionBean o) {
                        super.onNext(o);
                        getView().onVersionCheckFailed(o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Only ApiException messages are shown. That includes the "尚未检测到更新" text
                        // that fetchVersion throws when no update is returned, while other
                        // throwables get only the base handling.
                        if (e instanceof ApiException) {
                            ToastUtils.showToast(e.getMessage());
                        }
                    }
                });
    }

    /**
     * Builds the request from RequestParams.create() plus clientType and a fixed version of 100.
     * The map is serialized with Gson into a UTF-8 JSON body, and the reply is mapped down to its
     * data.
     */
    private Observable<CheckVersionBean> fetchVersion() {
        HashMap<String, Object> params = RequestParams.create();
        params.put("clientType", CardConstants.clientType);
        params.put("version", 100);
        final Gson gson = new Gson();
        String json = gson.toJson(params);
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        return ApiClient2.getInstance().checkVersion(requestBody).map(new Function<RequestResult<CheckVersionBean>, CheckVersionBean>() {
            @Override
            public CheckVersionBean apply(RequestResult<CheckVersionBean> result) throws Exception {
                // Both checks are needed, because a success flag with null data still counts as no
                // update, and in RxJava 2 a map function that returns null fails the stream by
                // itself.
                if (result.isSuccess() && result.getData() != null) {
                    return result.getData();
                }
                // Throwing inside map ends the stream through onError instead of onNext.
                throw new ApiException("尚未检测到更新");
            }
        });
    }
}
