/*
 * Drives the H5 pay flow for the view. Each call runs the API observable with the login check and
 * AccountCode work on an io thread and delivers the results on the main thread. A result passes
 * its pay URL to the view to load, and any error closes the page. In both cases the base
 * ProgressSubscriber handles the signal first.
 */
package com.fenvolin.xiaomabus.sdk_pay.golden_pay.wxpay.mvp.presenter;

import android.content.Context;

import com.fenvolin.xiaomabus.architecture.mvp.BasePresenter;
import com.fenvolin.xiaomabus.commonres.http.ProgressSubscriber;
import com.fenvolin.xiaomabus.sdk_code_gold.bean.BelriFenResult;
import com.fenvolin.xiaomabus.sdk_pay.golden_pay.wxpay.api.WxPayApiImpl;
import com.fenvolin.xiaomabus.sdk_pay.golden_pay.wxpay.mvp.view.WxPayView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class WxPayPresenter extends BasePresenter<WxPayView> {


    public WxPayPresenter(Context context) {
        super(context);
    }

    public void recharge(String amount) {
        // A new API object is made per call. subscribeOn moves the work off the main thread, and
        // observeOn brings the callbacks back so view methods run on the UI thread.
        new WxPayApiImpl().recharge(amount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber(getContext(),false) {
                    @Override
                    public void onNext(Object response) {
                        // ProgressSubscriber is used raw, so the response arrives as Object and is cast
                        // back to the typed result.
                        handleResult((BelriFenResult<String>) response);
                    }

                    public void handleResult(BelriFenResult<String> result) {
                        // Base handling runs first, and then the data reaches the view, which is
                        // null if AccountCode passed no data.
                        super.onNext(result);
                        WxPayPresenter.this.getView().showPayUrl(result.getData());
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // The error goes through the base subscriber first, and then the page
                        // closes, so a failed or not-logged-in request ends the pay page.
                        super.onError(throwable);
                        WxPayPresenter.this.getView().closePage();
                    }

                });
    }

    /**
     * Mirrors recharge for the ticket purchase, with the same thread switching and view callbacks.
     */
    public void buyTicket(String orderId, String markettingId) {
        new WxPayApiImpl().buyTicket(orderId,markettingId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber(getContext(),false) {
                    @Override
                    public void onNext(Object response) {
                        handleResult((BelriFenResult<String>) response);
                    }

                    public void handleResult(BelriFenResult<String> result) {
                        super.onNext(result);
                        WxPayPresenter.this.getView().showPayUrl(result.getData());
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        WxPayPresenter.this.getView().closePage();
                    }
                });
    }
}
