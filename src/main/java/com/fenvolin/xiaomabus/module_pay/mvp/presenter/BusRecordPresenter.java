/*
 * Loads the user's bus ride records one page at a time for a chosen month, and passes taps on a
 * record to the view. loadRecords adds the page number and month to the shared base parameters and
 * sends them as a JSON body. The request runs on an io thread, and the result is delivered on the
 * main thread to TakeBusRecordListView. onRecordClick is the listener TakeBusRecordAdapter calls,
 * so the presenter must be registered with the adapter before clicks can reach the view.
 */
package com.fenvolin.xiaomabus.module_pay.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.fenvolin.xiaomabus.architecture.bean.RequestResult;
import com.fenvolin.xiaomabus.architecture.mvp.BasePresenter;
import com.fenvolin.xiaomabus.commonres.http.ProgressSubscriber;
import com.fenvolin.xiaomabus.commonres.http.RequestParams;
import com.fenvolin.xiaomabus.module_pay.api.PayApiProvider;
import com.fenvolin.xiaomabus.module_pay.mvp.payview.TakeBusRecordListView;
import com.fenvolin.xiaomabus.module_pay.mvp.entity.TakeBusRecord;
import com.fenvolin.xiaomabus.module_pay.mvp.ui.adapter.TakeBusRecordAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class BusRecordPresenter extends BasePresenter<TakeBusRecordListView>
        implements TakeBusRecordAdapter.OnRecordClickListener {
    public BusRecordPresenter(Context context) {
        super(context);

    }

    /**
     * pageNum and time are sent unchanged as pageNum and queryMonth; nothing here checks their
     * range or format, so the caller must supply the month in the form the server accepts.
     */
    public void loadRecords(int pageNum, String time) {
        HashMap<String, Object> params = RequestParams.getBaseParams();
        params.put("pageNum", pageNum);
        params.put("queryMonth", time);
        Gson gson = new Gson();
        // The whole map is serialized into one JSON object, base fields included, and sent with a
        // UTF-8 JSON media type.
        String paramsJson = gson.toJson(params);
        RequestBody body =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsJson);
        PayApiProvider.getApi().getTakeBusRecords(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<RequestResult<List<TakeBusRecord>>>(getContext(), true) {
                    @Override
                    public void onNext(RequestResult<List<TakeBusRecord>> listRequestResult) {
                        super.onNext(listRequestResult);
                        // A result that is not a success is dropped: the view gets no call, so the
                        // list keeps whatever it showed before.
                        if (listRequestResult.isSuccess()) {
                            BusRecordPresenter.this.getView().showTakeBusRecords(listRequestResult.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                });
    }

    @Override
    public void onRecordClick(TakeBusRecord item) {
        // Only forwards the tapped item; the adapter decides which item that is.
        getView().showTakeBusRecord(item);
    }
}
