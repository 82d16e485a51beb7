/*
 * Presenter for a payment-method screen. It loads the account info and the list of pay ways from
 * the repository, and starts an SDK payment for an order. Both loads run on the io scheduler and
 * deliver to the main thread. The account load passes false to its subscriber and has no error
 * handler of its own, while the pay-way load passes true and toasts errors.
 */
package com.fenvolin.xiaomabus.module_pay.mvp.presenter;

import android.content.Context;

import com.fenvolin.xiaomabus.architecture.mvp.BasePresenter;
import com.fenvolin.xiaomabus.commonres.http.ProgressSubscriber;
import com.fenvolin.xiaomabus.commonres.util.ToastUtils;
import com.fenvolin.xiaomabus.module_pay.mvp.payview.PayWayView;
import com.fenvolin.xiaomabus.sdk_code_self.api.SelfCodeApi;
import com.fenvolin.xiaomabus.sdk_code_self.api.SelfCodeApiImpl;
import com.fenvolin.xiaomabus.sdk_code_self.bean.SelfCodeResult;
import com.fenvolin.xiaomabus.sdk_pay.alipay.service.PayServiceImpl;
import com.jalrodex.TQR.accountcodelib.model.body.AccountInfoBody;
import com.jalrodex.TQR.accountcodelib.model.body.PayWayBody;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class PayWayPresenter extends BasePresenter<PayWayView> {

  private final SelfCodeApi selfCodeRepository;

  public PayWayPresenter(Context context) {
    super(context);
    selfCodeRepository = new SelfCodeApiImpl();
  }

  public void loadAccount() {
    selfCodeRepository.getAccountInfo().subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ProgressSubscriber(getContext(), false) {
          @Override
          public void onNext(Object o) {
            handleAccountInfo((SelfCodeResult<AccountInfoBody>) o);
          }

          // A result whose data is null is ignored, and the view is not called at all.
          public void handleAccountInfo(SelfCodeResult<AccountInfoBody> accountInfoBodySelfCodeResult) {
            super.onNext(accountInfoBodySelfCodeResult);
            if (accountInfoBodySelfCodeResult.getData() != null) {
              getView().showAccountInfo(accountInfoBodySelfCodeResult.getData());
            }
          }
        });
  }

  /**
   * A new PayServiceImpl is made per call. Only success reaches the view, as onRechargeSuccess;
   * failed and cancelled payments produce no callback to the view.
   */
  public void payWithSdk(String orderId) {
    PayServiceImpl payService = new PayServiceImpl();
    payService.pay(getContext(), orderId, new PayServiceImpl.PayResultListener() {
      @Override
      public void onPaySuccess() {
        getView().onRechargeSuccess();
      }

      @Override
      public void onPayFailed() {

      }

      @Override
      public void onPayCancelled() {

      }
    });
  }

  public void loadPayWays() {
    selfCodeRepository.queryPayWays()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ProgressSubscriber(getContext(), true) {
          @Override
          public void onNext(Object o) {
            handlePayWays((List<PayWayBody>) o);
          }

          @Override
          public void onError(Throwable e) {
            super.onError(e);
            ToastUtils.showToast(e.getMessage());
          }

          // The list is passed on as received, with no null or empty check.
          public void handlePayWays(List<PayWayBody> payWayBodies) {
            super.onNext(payWayBodies);
            getView().showPayWays(payWayBodies);
          }
        });
  }
}
