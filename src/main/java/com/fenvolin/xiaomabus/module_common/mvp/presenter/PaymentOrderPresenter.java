/*
 * Loads one page of a customer's payment transactions from SelfCodeApi and shows it in a
 * refreshable list. The work runs on an io thread, and the view then receives either the page's
 * transaction list or a showError call.
 */
package com.fenvolin.xiaomabus.module_common.mvp.presenter;

import android.content.Context;

import com.fenvolin.xiaomabus.architecture.mvp.refresh.RecyclerRefreshPresenter;
import com.fenvolin.xiaomabus.commonres.http.ProgressSubscriber;
import com.fenvolin.xiaomabus.module_common.mvp.view.PaymentOrderView;
import com.fenvolin.xiaomabus.sdk_code_self.api.SelfCodeApi;
import com.fenvolin.xiaomabus.sdk_code_self.api.SelfCodeApiImpl;
import com.jalrodex.TQR.accountcodelib.model.body.PaymentOrderBody;
import com.jalrodex.TQR.accountcodelib.model.info.PaymentOrderInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PaymentOrderPresenter extends RecyclerRefreshPresenter<PaymentOrderInfo, PaymentOrderView> {

    private SelfCodeApi orderService;

    public PaymentOrderPresenter(Context context) {
        super(context);
        orderService = new SelfCodeApiImpl();
    }

    /**
     * The page is converted with String.valueOf, so page 3 is sent as "3", with a fixed size of
     * "20". needShowLoading goes straight to ProgressSubscriber.
     */
    public void loadPaymentOrder(String custNo, final int page, boolean needShowLoading) {

        orderService.getTransactionList(custNo, String.valueOf(page),"20")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<PaymentOrderBody>(getContext(), needShowLoading) {
                    @Override
                    public void onNext(PaymentOrderBody o) {
                        handleBody(o);
                    }

                    // Only body.getTranInfos() reaches showData; nothing else in the body is
                    // passed on.
                    public void handleBody(PaymentOrderBody body) {
                        super.onNext(body);
                        getView().showData(body.getTranInfos());
                    }

                    // The base onError runs first, then the view is told to show its error state.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        getView().showError();
                    }
                });

    }
}
