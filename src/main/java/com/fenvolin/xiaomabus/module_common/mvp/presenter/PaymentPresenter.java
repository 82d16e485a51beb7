/*
 * Handles paying an order. loadPayWays fetches the pay methods for the view, and submitPayment
 * asks SelfCodeApi to pay again; for channel "1" it hands the returned pay string to AlipayTasks.
 * The Alipay result comes back on the main thread as a PayStatus inside a second
 * ProgressSubscriber nested in the first. Only a success status posts an EventMessage on the
 * default EventBus and dismisses the view's loading.
 */
package com.fenvolin.xiaomabus.module_common.mvp.presenter;

import android.content.Context;

import com.fenvolin.xiaomabus.architecture.c.ApiException;
import com.fenvolin.xiaomabus.architecture.event.EventMessage;
import com.fenvolin.xiaomabus.architecture.mvp.BasePresenter;
import com.fenvolin.xiaomabus.commonres.http.ProgressSubscriber;
import com.fenvolin.xiaomabus.commonres.util.ToastUtils;
import com.fenvolin.xiaomabus.module_common.mvp.view.PayWayView;
import com.fenvolin.xiaomabus.sdk_code_self.api.SelfCodeApi;
import com.fenvolin.xiaomabus.sdk_code_self.api.SelfCodeApiImpl;
import com.fenvolin.xiaomabus.sdk_pay.alipay.AlipayTasks;
import com.fenvolin.xiaomabus.sdk_pay.status.PayStatus;
import com.jalrodex.TQR.accountcodelib.model.body.PayWayBody;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.simple.eventbus.EventBus;

import java.util.List;

public class PaymentPresenter extends BasePresenter<PayWayView> {

    private SelfCodeApi payService;

    public PaymentPresenter(Context context) {
        super(context);
        payService = new SelfCodeApiImpl();
    }

    /**
     * Each call fetches the list again and passes it unchanged to showPayWays.
     */
    public void loadPayWays() {

        payService.queryPayWays()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<List<PayWayBody>>(getContext(), true) {
                    @Override
                    public void onNext(List<PayWayBody> o) {
                        handleWays(o);
                    }

                    public void handleWays(List<PayWayBody> list) {
                        super.onNext(list);
                        getView().showPayWays(list);
                    }
                });

    }

    /**
     * payChannel is captured for onNext and must not be null, because a switch on a null String
     * throws NullPointerException.
     */
    public void submitPayment(final String orderId, final String payAmount,
                              final String payChannel, final String payPass) {

        payService.payAgain(orderId, payAmount, payChannel, payPass, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<Object>(getContext(), true) {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Only an ApiException has its message toasted; any other failure gets
                        // just the base class's onError handling.
                        if (e instanceof ApiException) {
                            ToastUtils.showToast(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        // super.onNext runs before the branch, so the base subscriber sees the
                        // result whatever the channel.
                        super.onNext(o);
                        switch (payChannel) {
                            case "1":
                                // For channel "1" the server result must be a String holding the
                                // pay info; any other type throws ClassCastException inside
                                // onNext.
                                final String payInfo = (String) o;
                                AlipayTasks.pay(getView().getActivity(), payInfo)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new ProgressSubscriber<PayStatus>(PaymentPresenter.this.getContext(), true) {
                                            @Override
                                            public void onNext(PayStatus o) {
                                                handleStatus(o);
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                super.onError(e);
                                                ToastUtils.showToast("");
                                            }

                                            public void handleStatus(PayStatus status) {
                                                super.onNext(status);
                                                // Only ALIPAY_SUCCESS posts EventMessage 120006 and
                                                // calls dismissLoading; ALIPAY_WAIT, ALIPAY_CANCEL
                                                // and any other status only show a toast.
                                                switch (status) {
                                                    case ALIPAY_SUCCESS:
                                                        ToastUtils.showToast("");
                                                        EventBus.getDefault().post(new EventMessage(120006));
                                                        getView().dismissLoading();
                                                        break;
                                                    case ALIPAY_WAIT:
                                                        ToastUtils.showToast("");
                                                        break;
                                                    case ALIPAY_CANCEL:
                                                        ToastUtils.showToast("");
                                                        break;
                                                    default:
                                                        ToastUtils.showToast("");
                                                        break;
                                                }
                                            }
                                        });
                                break;
                            default:
                                // Any channel other than "1" ends here with a toast meaning
                                // roughly "this channel is not supported yet", and this happens
                                // after payAgain has already succeeded.
                                ToastUtils.showToast("暂不支持该渠道");
                                break;
                        }
                    }
                });
    }
}
