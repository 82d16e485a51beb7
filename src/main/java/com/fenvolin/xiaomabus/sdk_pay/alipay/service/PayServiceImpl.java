/*
 * Runs an account recharge paid through Alipay. requestPayCode asks the self-code API for a
 * recharge order, the order string is passed to AlipayTasks.pay, and the resulting PayStatus comes
 * back on the main thread. Each outcome shows a toast, and every outcome except the pending one
 * also calls the caller's listener; errors only show a toast.
 */
package com.fenvolin.xiaomabus.sdk_pay.alipay.service;

import android.app.Activity;
import android.content.Context;

import com.fenvolin.xiaomabus.commonres.http.ProgressSubscriber;
import com.fenvolin.xiaomabus.commonres.util.ToastUtils;
import com.fenvolin.xiaomabus.sdk_code_self.api.SelfCodeApiImpl;
import com.fenvolin.xiaomabus.sdk_code_self.bean.SelfCodeResult;
import com.fenvolin.xiaomabus.sdk_pay.alipay.AlipayTasks;
import com.fenvolin.xiaomabus.sdk_pay.status.PayStatus;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class PayServiceImpl implements PayService {


    @Override
    public void pay(final Context context, String accountId, final PayResultListener listener) {
        // The network request and the blocking SDK call both run on the io scheduler. Results
        // arrive on the main thread, so the toasts and listener callbacks can touch the UI.
        requestPayCode(context, accountId, "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<PayStatus>(context, true) {
                    @Override
                    public void onNext(PayStatus payStatus) {
                        handleStatus(payStatus);
                    }

                    public void handleStatus(PayStatus status) {
                        // ProgressSubscriber's own onNext runs before the status is acted on.
                        super.onNext(status);
                        switch (status) {
                            case ALIPAY_SUCCESS:
                                ToastUtils.showToast("支付成功");
                                listener.onPaySuccess();
                                break;
                            // A pending payment only shows a toast; the listener gets no callback,
                            // so the caller hears nothing more from this call.
                            case ALIPAY_WAIT:
                                ToastUtils.showToast("支付中");
                                break;
                            case ALIPAY_CANCEL:
                                ToastUtils.showToast("支付取消");
                                listener.onPayCancelled();
                                break;
                            default:
                                // Reached for ALIPAY_FILED, the only remaining value.
                                ToastUtils.showToast("支付失败");
                                listener.onPayFailed();
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // Errors from the recharge request or the Alipay call end here; the
                        // listener is not told, and only the message is shown as a toast.
                        ToastUtils.showToast(t.getMessage());

                    }

                });
    }


    private Observable<PayStatus> requestPayCode(Context context, String accountId, String paymentMethod) {
        return new SelfCodeApiImpl().rechargeAccount(accountId, paymentMethod, "http://recharge:8888/cmbpay")
                .flatMap(new Function<SelfCodeResult<String>, ObservableSource<PayStatus>>() {
                    @Override
                    public ObservableSource<PayStatus> apply(SelfCodeResult<String> stringSelfCodeResult) throws Exception {
                        // The recharge result's data is used as the Alipay order string. The
                        // context must be an Activity, or this cast throws and the error reaches
                        // onError.
                        return AlipayTasks.pay(((Activity) context), stringSelfCodeResult.getData());
                    }
                });
    }

    /**
     * Receives the final outcome of pay: one method is called for success, cancel or failure, and
     * none for a pending result or an error.
     */
    public interface PayResultListener {

        void onPaySuccess();


        void onPayFailed();


        void onPayCancelled();

    }
}
