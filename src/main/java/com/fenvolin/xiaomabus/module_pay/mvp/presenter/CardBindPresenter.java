/*
 * Presenter for an account-binding screen that drives three repository requests and reports each
 * outcome to the AlipayAccountView. Every request is subscribed on the io scheduler and observed
 * on the Android main thread, so all view callbacks here run on the UI thread. Each result passes
 * through the subscriber's own onNext or onError before the view is touched. The repository is
 * created once per presenter and shared by all three methods.
 */
package com.fenvolin.xiaomabus.module_pay.mvp.presenter;

import android.content.Context;

import com.fenvolin.xiaomabus.architecture.mvp.BasePresenter;
import com.fenvolin.xiaomabus.commonres.http.ProgressSubscriber;
import com.fenvolin.xiaomabus.commonres.util.ToastUtils;
import com.fenvolin.xiaomabus.module_pay.mvp.payview.AlipayAccountView;
import com.fenvolin.xiaomabus.sdk_code_self.api.SelfCodeApi;
import com.fenvolin.xiaomabus.sdk_code_self.api.SelfCodeApiImpl;
import com.jalrodex.TQR.accountcodelib.model.body.GetChannelIdInformationBody;
import com.jalrodex.TQR.accountcodelib.model.body.GetCustAlipayAcct;
import com.jalrodex.TQR.ridingcodelib.OnRidingCodeListener;
import com.jalrodex.TQR.ridingcodelib.RidingCode;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class CardBindPresenter extends BasePresenter<AlipayAccountView> {

  /**
   * Created in the constructor and reused by every request of this presenter.
   */
  private final SelfCodeApi selfCodeRepository;

  public CardBindPresenter(Context context) {
    super(context);
    selfCodeRepository = new SelfCodeApiImpl();
  }

  /**
   * Sends the card number, PIN and the two ids to refundAll. On success the view gets
   * onRefundSuccess and then the key data is refreshed. Any failure shows the error message as a
   * toast and leaves the view untouched.
   */
  public void bindCard(String bizId, String appId, String ridingCardNo, String pinNo) {
    selfCodeRepository.refundAll(bizId, appId, ridingCardNo, pinNo)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ProgressSubscriber(getContext(), true) {
          @Override
          public void onNext(Object o) {
            handleBindResult((Boolean) o);
          }

          @Override
          public void onError(Throwable e) {
            super.onError(e);
            ToastUtils.showToast(e.getMessage());
          }

          public void handleBindResult(Boolean bindSuccess) {
            super.onNext(bindSuccess);
            getView().onRefundSuccess();
            // 更新乘车码密钥数据，结果不做处理
            RidingCode.getInstance(CardBindPresenter.this.getContext()).updateKeyData(new OnRidingCodeListener() {
              @Override
              public void onSuccess(String result, String message, String ridingCode) {

              }

              @Override
              public void onFail(String code, String message) {

              }
            });
          }
        });
  }

  /**
   * Fetches channel information for the given agent and hands the list to the view unchanged, an
   * empty list included. On error only a toast is shown and the view is not called.
   */
  public void loadChannelList(String agent) {
    selfCodeRepository.getChannelIdInformation(agent)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ProgressSubscriber(getContext(), true) {
          @Override
          public void onNext(Object o) {
            handleChannelList((List<GetChannelIdInformationBody>) o);
          }

          @Override
          public void onError(Throwable e) {
            super.onError(e);
            ToastUtils.showToast(e.getMessage());
          }

          public void handleChannelList(List<GetChannelIdInformationBody> channelList) {
            super.onNext(channelList);
            getView().showChannelInfos(channelList);
          }
        });
  }

  public void loadAlipayAcct(String pageNo, String pageSize) {
    selfCodeRepository.getCustPayAcctList(pageNo, pageSize)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ProgressSubscriber(getContext(), true) {
          @Override
          public void onNext(Object o) {
            handleAlipayAccounts((List<GetCustAlipayAcct>) o);
          }

          @Override
          public void onError(Throwable e) {
            super.onError(e);
            ToastUtils.showToast(e.getMessage());
            // An error reaches the view the same way as an empty result, so failure and no-account
            // both take the same null path in showAlipayAccount.
            getView().showAlipayAccount(null);
          }

          public void handleAlipayAccounts(List<GetCustAlipayAcct> accountList) {
            super.onNext(accountList);
            // Only the first account is shown. For a list of three accounts the view receives
            // element 0; for null or an empty list it receives null.
            if (accountList == null || accountList.isEmpty()) {
              getView().showAlipayAccount(null);
            } else {
              getView().showAlipayAccount(accountList.get(0));
            }
          }
        });
  }
}
