/*
 * Posts a programTypeId and creation time to the programAction endpoint and shows the returned
 * integer on an UnreadCountView. It sends the same body as
 * ProgramSubscribePresenter.submitReminder but reads the data as a count instead of toasting the
 * message.
 */
package com.fenvolin.xiaomabus.module_me.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.fenvolin.xiaomabus.architecture.bean.RequestResult;
import com.fenvolin.xiaomabus.architecture.mvp.BasePresenter;
import com.fenvolin.xiaomabus.commonres.http.ProgressSubscriber;
import com.fenvolin.xiaomabus.commonres.http.RequestParams;
import com.fenvolin.xiaomabus.module_me.api.ApiClient2;
import com.fenvolin.xiaomabus.module_me.mvp.contract.UnreadCountView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ProgramCountPresenter extends BasePresenter<UnreadCountView> {
    public ProgramCountPresenter(Context context) {
        super(context);
    }

    public void submitCount(String programTypeId, Long time) {
        HashMap<String, Object> params = RequestParams.create();
        params.put("programTypeId", programTypeId);
        // time is a boxed Long, and if it is null a default Gson leaves createTime out of the JSON
        // rather than writing null.
        params.put("createTime", time);
        final Gson gson = new Gson();
        String json = gson.toJson(params);
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        // Errors are left to ProgressSubscriber's onError, which is not overridden here.
        ApiClient2.getInstance().programAction(requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ProgressSubscriber<RequestResult<Integer>>(getContext(), false) {
            @Override
            public void onNext(RequestResult<Integer> result) {
                handleCountResult(result);
            }

            public void handleCountResult(RequestResult<Integer> result) {
                super.onNext(result);
                if (result.isSuccess()) {
                    // The Integer data is unboxed with intValue before reaching showUnreadCount.
                    // Unsuccessful results do not call the view.
                    getView().showUnreadCount(result.getData().intValue());
                }
            }
        });
    }
}
