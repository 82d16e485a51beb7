/*
 * Fetches one page of messages and hands the MsgDetail list to MsgDetailListView.showMessages. It
 * sends the same request body as MsgListPresenter.loadMessages, a page number and a fixed
 * programTypeId, but reports to a plain list view instead of a refresh view.
 */
package com.fenvolin.xiaomabus.module_me.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.fenvolin.xiaomabus.architecture.bean.RequestResult;
import com.fenvolin.xiaomabus.architecture.mvp.BasePresenter;
import com.fenvolin.xiaomabus.commonres.http.ProgressSubscriber;
import com.fenvolin.xiaomabus.commonres.http.RequestParams;
import com.fenvolin.xiaomabus.module_me.api.ApiClient2;
import com.fenvolin.xiaomabus.module_me.mvp.contract.MsgDetailListView;
import com.fenvolin.xiaomabus.module_me.mvp.entity.MsgDetail;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MsgPagePresenter extends BasePresenter<MsgDetailListView> {

    public MsgPagePresenter(Context context) {
        super(context);
    }

    /**
     * The page is sent as given. The call returns at once, and the list arrives later on the main
     * thread.
     */
    public void loadMessagePage(int page) {
        HashMap<String, Object> params = RequestParams.create();
        params.put("page", page);
        // The programTypeId is the fixed string "140" here too, so it goes out as a JSON string.
        params.put("programTypeId", "140");
        final Gson gson = new Gson();
        String json = gson.toJson(params);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        ApiClient2.getInstance().messagePage(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<RequestResult<List<MsgDetail>>>(getContext(), true) {
                    @Override
                    public void onNext(RequestResult<List<MsgDetail>> result) {
                        handleMessagePage(result);
                    }

                    public void handleMessagePage(RequestResult<List<MsgDetail>> result) {
                        super.onNext(result);
                        // An unsuccessful result leaves the view untouched, so a failed page load
                        // shows nothing beyond the base subscriber's handling.
                        if (result.isSuccess()) {
                            getView().showMessages(result.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the base handling runs for errors.
                        super.onError(e);
                    }
                });
    }


}
