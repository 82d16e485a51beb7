/*
 * Wraps the Alipay SDK's blocking PayTask.pay call in an RxJava Observable that emits one value
 * per subscription. pay maps the SDK result status onto a PayStatus, while payForStatus emits the
 * raw status string. Both make the SDK call on whatever thread subscribes, so callers must
 * subscribe on a background scheduler, as PayServiceImpl does with Schedulers.io().
 */
package com.fenvolin.xiaomabus.sdk_pay.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.fenvolin.xiaomabus.sdk_pay.bean.PayResult;
import com.fenvolin.xiaomabus.sdk_pay.status.PayStatus;

import io.reactivex.Observable;

import java.util.concurrent.Callable;

public class AlipayTasks {
    public static Observable<PayStatus> pay(Activity activity, String orderInfo) {
        // fromCallable waits until subscription to start the payment and delivers any exception
        // from the SDK call as onError.
        return Observable.fromCallable(new Callable() {
            @Override
            public Object call() throws Exception {

                return queryPayStatus();
            }

            public PayStatus queryPayStatus() throws Exception {
                PayStatus payStatus;
                PayTask alipay = new PayTask(activity);
                String result = alipay.pay(orderInfo, true);
                PayResult payResult = new PayResult(result);
                String resultStatus = payResult.getResultStatus();
                // Codes map as 9000 to success, 8000 to waiting and 6001 to cancelled. A null
                // status makes this string switch throw, which reaches the subscriber as onError.
                switch (resultStatus) {
                    case "9000":
                        payStatus = PayStatus.ALIPAY_SUCCESS;
                        break;
                    case "8000":
                        payStatus = PayStatus.ALIPAY_WAIT;
                        break;
                    case "6001":
                        payStatus = PayStatus.ALIPAY_CANCEL;
                        break;
                    // Any other code counts as failed.
                    default:
                        payStatus = PayStatus.ALIPAY_FILED;
                        break;
                }
                return payStatus;
            }
        });
    }

    /**
     * Runs the same payment as pay but emits the raw result status string for the caller to
     * interpret.
     */
    public static Observable<String> payForStatus(Activity activity, String orderInfo) {
        return Observable.fromCallable(new Callable() {
            @Override
            public Object call() throws Exception {

                return queryResultStatus();
            }

            public String queryResultStatus() throws Exception {
                PayTask alipay = new PayTask(activity);
                String result = alipay.pay(orderInfo, true);
                PayResult payResult = new PayResult(result);
                String resultStatus = payResult.getResultStatus();
                return resultStatus;
            }
        });
    }
}
