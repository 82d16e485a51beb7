/*
 * Pages through riding records by month through CardApi. loadRidingRecords adds pageNum and
 * queryMonth to the common parameters and posts them as JSON. On the main thread it either shows
 * the returned list or toasts the server's message and shows the view's error state; a network
 * failure also ends in showError, through onError.
 */
package com.fenvolin.xiaomabus.module_common.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.fenvolin.xiaomabus.architecture.bean.RequestResult;
import com.fenvolin.xiaomabus.architecture.mvp.refresh.RecyclerRefreshPresenter;
import com.fenvolin.xiaomabus.commonres.http.ProgressSubscriber;
import com.fenvolin.xiaomabus.commonres.http.RequestParams;
import com.fenvolin.xiaomabus.commonres.util.ToastUtils;
import com.fenvolin.xiaomabus.module_common.api.CardApiFactory;
import com.fenvolin.xiaomabus.module_common.mvp.entity.RidingRecordBean;
import com.fenvolin.xiaomabus.module_common.mvp.view.RidingRecordView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RidingRecordPresenter extends RecyclerRefreshPresenter<RidingRecordBean, RidingRecordView> {

    public RidingRecordPresenter(Context context) {
        super(context);
    }

    /**
     * The ProgressSubscriber's flag comes from getView().isLoading(), which is read once when this
     * method subscribes, so a view must be attached at that point.
     */
    public void loadRidingRecords(int pageNo, String date) {

        HashMap<String, Object> params = RequestParams.getCommonParams();
        // pageNo is stored as an Integer, so Gson writes it as a JSON number (page 2 becomes 2,
        // not "2"), while date is written as a string.
        params.put("pageNum", pageNo);
        params.put("queryMonth", date);

        String reqJson = new Gson().toJson(params);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), reqJson);

        CardApiFactory.getInstance().queryRidingRecords(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<RequestResult<List<RidingRecordBean>>>(getContext(), getView().isLoading()) {
                    @Override
                    public void onNext(RequestResult<List<RidingRecordBean>> o) {
                        handleResult(o);
                    }

                    // Transport and parsing errors land here instead of in handleResult; the base
                    // onError runs first, then the error state is shown.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        getView().showError();
                    }

                    public void handleResult(RequestResult<List<RidingRecordBean>> result) {
                        super.onNext(result);
                        // A successful result with null data is handled like a failure, so the
                        // view gets showError rather than an empty list. The toast then reads
                        // getMsg().getMessage(), so getMsg() must be non-null in that case.
                        if (result.isSuccess() && result.getData() != null) {
                            getView().showData(result.getData());
                        } else {
                            ToastUtils.showToast(result.getMsg().getMessage());
                            getView().showError();
                        }
                    }
                });

    }
}
