/*
 * Sends a programTypeId and creation time to the programAction endpoint and, on success, shows the
 * server's message as a toast. The MeBaseView is never called from the reply. The same request
 * also backs ProgramCountPresenter, which reads the integer data instead.
 */
package com.fenvolin.xiaomabus.module_me.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.fenvolin.xiaomabus.architecture.bean.RequestResult;
import com.fenvolin.xiaomabus.architecture.mvp.BasePresenter;
import com.fenvolin.xiaomabus.commonres.http.ProgressSubscriber;
import com.fenvolin.xiaomabus.commonres.http.RequestParams;
import com.fenvolin.xiaomabus.commonres.util.ToastUtils;
import com.fenvolin.xiaomabus.module_me.api.ApiClient2;
import com.fenvolin.xiaomabus.module_me.mvp.contract.MeBaseView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ProgramSubscribePresenter extends BasePresenter<MeBaseView> {
    public ProgramSubscribePresenter(Context context) {
        super(context);
    }

    /**
     * The Integer data in the reply is ignored, and only the success flag and message are used.
     */
    public void submitReminder(String programTypeId, Long time) {
        HashMap<String, Object> params = RequestParams.create();
        params.put("programTypeId", programTypeId);
        params.put("createTime", time);
        final Gson gson = new Gson();
        String json = gson.toJson(params);
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        // The request runs on the IO scheduler and posts its callbacks to the main thread. Errors
        // are left to ProgressSubscriber, since onError is not overridden.
        ApiClient2.getInstance().programAction(requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ProgressSubscriber<RequestResult<Integer>>(getContext(), false) {
            @Override
            public void onNext(RequestResult<Integer> result) {
                handleReminderResult(result);
            }

            public void handleReminderResult(RequestResult<Integer> result) {
                super.onNext(result);
                if (result.isSuccess()) {
                    // Unsuccessful results show nothing.
                    ToastUtils.showToast(result.getMsg().getMessage());
                }
            }
        });
    }
}
