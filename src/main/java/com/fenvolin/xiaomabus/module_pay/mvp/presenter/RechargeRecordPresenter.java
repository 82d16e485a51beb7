/*
 * Loads one page of recharge details from the self-code API, keeps only entries whose order status
 * is "2", and hands the filtered list to the refreshable list view. Fetching and filtering run on
 * the io scheduler, and results arrive on the main thread. Any error is shown as a toast with its
 * message.
 */
package com.fenvolin.xiaomabus.module_pay.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.fenvolin.xiaomabus.architecture.mvp.refresh.RecyclerRefreshPresenter;
import com.fenvolin.xiaomabus.commonres.http.ProgressSubscriber;
import com.fenvolin.xiaomabus.commonres.util.ToastUtils;
import com.fenvolin.xiaomabus.module_pay.mvp.payview.RechargeRecordView;
import com.fenvolin.xiaomabus.sdk_code_self.api.SelfCodeApi;
import com.fenvolin.xiaomabus.sdk_code_self.api.SelfCodeApiImpl;
import com.jalrodex.TQR.accountcodelib.model.info.RechargeAndWithdrawDetailInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class RechargeRecordPresenter extends RecyclerRefreshPresenter<RechargeAndWithdrawDetailInfo, RechargeRecordView> {

    /**
     * Created in the constructor and reused for every page request.
     */
    private final SelfCodeApi recordRepository;

    public RechargeRecordPresenter(Context context) {
        super(context);
        recordRepository = new SelfCodeApiImpl();
    }

    /**
     * The page number goes to getRechargeDetails unchanged. Filtering happens after paging, so a
     * page can show fewer rows than the server sent, even none, and in that case showData receives
     * an empty list.
     */
    public void loadRechargeRecords(int page) {
        recordRepository.getRechargeDetails(page)
                .map(new Function<List<RechargeAndWithdrawDetailInfo>, List<RechargeAndWithdrawDetailInfo>>() {
                    @Override
                    public List<RechargeAndWithdrawDetailInfo> apply(List<RechargeAndWithdrawDetailInfo> list) throws Exception {
                        // Only completed orders (status "2") are shown
                        List<RechargeAndWithdrawDetailInfo> records = new ArrayList<>();
                        for (RechargeAndWithdrawDetailInfo info : list) {
                            // TextUtils.equals tolerates null, so a record with no order status is
                            // dropped rather than throwing.
                            if (TextUtils.equals(info.getOrderStat(), "2")) {
                                records.add(info);
                            }
                        }
                        return records;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<List<RechargeAndWithdrawDetailInfo>>(getContext(), getView().isLoading()) {

                    @Override
                    public void onNext(List<RechargeAndWithdrawDetailInfo> records) {
                        super.onNext(records);
                        getView().showData(records);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtils.showToast(e.getMessage());
                    }
                });
    }
}
