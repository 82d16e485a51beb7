/*
 * Presenter that reverses a refund by serial number through refundAllBackOut and, on success, asks
 * the PayRefreshView to refresh. The request runs on the io scheduler with results delivered on
 * the main thread. A failure only shows the error message as a toast.
 */
package com.fenvolin.xiaomabus.module_pay.mvp.presenter;

import android.content.Context;

import com.fenvolin.xiaomabus.architecture.mvp.BasePresenter;
import com.fenvolin.xiaomabus.commonres.http.ProgressSubscriber;
import com.fenvolin.xiaomabus.commonres.util.ToastUtils;
import com.fenvolin.xiaomabus.module_pay.mvp.payview.PayRefreshView;
import com.fenvolin.xiaomabus.sdk_code_self.api.SelfCodeApi;
import com.fenvolin.xiaomabus.sdk_code_self.api.SelfCodeApiImpl;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CardUnbindPresenter extends BasePresenter<PayRefreshView> {

  private final SelfCodeApi selfCodeRepository;

  public CardUnbindPresenter(Context context) {
    super(context);
    selfCodeRepository = new SelfCodeApiImpl();
  }

  public void unbindCard(String refundSerial) {
    selfCodeRepository.refundAllBackOut(refundSerial)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ProgressSubscriber(getContext(), true) {
          @Override
          public void onNext(Object o) {
            handleUnbindResult((Boolean) o);
          }

          @Override
          public void onError(Throwable e) {
            super.onError(e);
            ToastUtils.showToast(e.getMessage());
          }

          // The subscriber's own onNext runs before the view refresh. The Boolean value itself is
          // not inspected, so any emitted item triggers a refresh.
          public void handleUnbindResult(Boolean unbindSuccess) {
            super.onNext(unbindSuccess);
            getView().refresh();
          }
        });
  }
}
