/*
 * Loads one page of messages for a refreshable list and passes the MsgDetail items to
 * MsgDetailRefreshView.showData. The base RecyclerRefreshPresenter is typed on MsgDetail and the
 * refresh view, and loadMessages is the only request made here.
 */
package com.fenvolin.xiaomabus.module_me.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.fenvolin.xiaomabus.architecture.bean.RequestResult;
import com.fenvolin.xiaomabus.architecture.mvp.refresh.RecyclerRefreshPresenter;
import com.fenvolin.xiaomabus.commonres.http.ProgressSubscriber;
import com.fenvolin.xiaomabus.commonres.http.RequestParams;
import com.fenvolin.xiaomabus.module_me.api.ApiClient2;
import com.fenvolin.xiaomabus.module_me.mvp.contract.MsgDetailRefreshView;
import com.fenvolin.xiaomabus.module_me.mvp.entity.MsgDetail;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MsgListPresenter extends RecyclerRefreshPresenter<MsgDetail, MsgDetailRefreshView> {

    public MsgListPresenter(Context context) {
        super(context);
    }

    /**
     * Posts the page and a fixed programTypeId of "140". The id goes out as a JSON string while
     * the page stays a number, so page 2 gives "page":2 and "programTypeId":"140" alongside
     * whatever RequestParams.create() added.
     */
    public void loadMessages(int page) {
        HashMap<String, Object> params = RequestParams.create();
        params.put("page", page);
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
                        handleMessages(result);
                    }

                    public void handleMessages(RequestResult<List<MsgDetail>> result) {
                        super.onNext(result);
                        // An unsuccessful result is dropped here. Errors go only to
                        // ProgressSubscriber's onError, since onError is not overridden.
                        if (result.isSuccess()) {
                            getView().showData(result.getData());
                        }
                    }
                });
    }


}
