/*
 * Presenter for the self-issued riding code screen. It loads account info, builds QR bitmaps from
 * riding codes, refreshes signing keys, opens an account and loads banner messages for the
 * AccountPayView. Several flows share signSelfAuth, which reads the account's pay configuration
 * and has the SDK produce data to sign. It then sends that data to the server for a signature and
 * writes the signed result back through updateCardIssuerData. The QR flows chain their steps with
 * flatMap, so each step starts only after the previous one emits, and any failure skips the
 * remaining steps and lands in onError.
 */
package com.fenvolin.xiaomabus.module_pay.mvp.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.fenvolin.xiaomabus.architecture.bean.RequestResult;
import com.fenvolin.xiaomabus.architecture.c.ApiException;
import com.fenvolin.xiaomabus.architecture.mvp.BasePresenter;
import com.fenvolin.xiaomabus.commonres.account.LoginPreferences;
import com.fenvolin.xiaomabus.commonres.http.ProgressSubscriber;
import com.fenvolin.xiaomabus.commonres.http.RequestParams;
import com.fenvolin.xiaomabus.commonres.entity.CommonMsgBean;
import com.fenvolin.xiaomabus.commonres.util.ToastUtils;
import com.fenvolin.xiaomabus.module_pay.api.PayApiProvider;
import com.fenvolin.xiaomabus.module_pay.util.QrBitmapLoader;
import com.fenvolin.xiaomabus.module_pay.mvp.entity.SelfAuthBean;
import com.fenvolin.xiaomabus.module_pay.mvp.entity.SelfOpenCardBean;
import com.fenvolin.xiaomabus.module_pay.mvp.payview.AccountPayView;
import com.fenvolin.xiaomabus.sdk_code_self.api.SelfCodeApi;
import com.fenvolin.xiaomabus.sdk_code_self.api.SelfCodeApiImpl;
import com.fenvolin.xiaomabus.sdk_code_self.constants.Defaults;
import com.fenvolin.xiaomabus.sdk_code_self.bean.SelfCodeResult;
import com.fenvolin.xiaomabus.sdk_code_self.exception.ExceptionFactory;
import com.fenvolin.xiaomabus.sdk_code_self.exception.QrException;
import com.fenvolin.xiaomabus.sdk_code_self.util.CommandBuilder;
import com.jalrodex.TQR.accountcodelib.model.body.AccountInfoBody;
import com.jalrodex.TQR.ridingcodelib.model.info.ResultDataInfo;
import com.jalrodex.TQR.ridingcodelib.model.info.ResultRidingCode;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SelfCodePresenter extends BasePresenter<AccountPayView> {

  private final SelfCodeApi selfCodeRepository;

  public SelfCodePresenter(Context context) {
    super(context);
    selfCodeRepository = new SelfCodeApiImpl();
  }

  /**
   * Emits once after three seconds and then asks the view to reload its data. The emitted value, 0
   * from Observable.timer, is only forwarded to the subscriber's own onNext. Each call schedules
   * its own one-shot timer and does not reset an earlier one.
   */
  public void startRefreshCountdown() {
    Observable.timer(3000, TimeUnit.MILLISECONDS)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ProgressSubscriber(getContext(), false) {
          @Override
          public void onNext(Object o) {
            onTick((Long) o);
          }

          public void onTick(Long aLong) {
            super.onNext(aLong);
            getView().loadData();
          }
        });
  }

  public void loadAccountInfo() {
    selfCodeRepository.getAccountInfo().subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ProgressSubscriber(getContext(), false) {
          @Override
          public void onNext(Object o) {
            handleAccountInfo((SelfCodeResult<AccountInfoBody>) o);
          }

          // A QrException carries account info, and that info is still shown. Any other failure
          // clears the view's account info by passing null.
          @Override
          public void onError(Throwable t) {
            super.onError(t);
            if (t instanceof QrException) {
              getView().showAccountInfo(((QrException) t).getAccountInfo());
            } else {
              getView().showAccountInfo( null);
            }
          }

          public void handleAccountInfo(SelfCodeResult<AccountInfoBody> accountInfoBodySelfCodeResult) {
            super.onNext(accountInfoBodySelfCodeResult);
            // Null data is skipped without calling the view.
            if (accountInfoBodySelfCodeResult.getData() != null) {
              getView().showAccountInfo(accountInfoBodySelfCodeResult.getData());
            }
          }
        });
  }


  /**
   * Public entry point that delegates to loadQrBitmap.
   */
  public void loadQrCode() {
    loadQrBitmap();
  }

  /**
   * 刷新二维码
   */
  private void loadQrBitmap() {
    // Asks the repository for a riding code, then turns its code string into a bitmap with
    // QrBitmapLoader on the io side, before anything reaches the main thread.
    selfCodeRepository.riseRidingCode()
        .flatMap((Function<ResultRidingCode, ObservableSource<Bitmap>>) resultRidingCode -> QrBitmapLoader.loadQrBitmap(getContext(), resultRidingCode.getRidingCode()))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ProgressSubscriber(getContext(), true) {
          @Override
          public void onNext(Object o) {
            handleBitmap((Bitmap) o);
          }

          @Override
          public void onError(Throwable t) {
            super.onError(t);
            // Only a QrException is passed to showCodeInfo; other errors are left to the
            // subscriber's own onError handling.
            if (t instanceof QrException) {
              QrException e = (QrException) t;
              getView().showCodeInfo (e);
            }
          }

          public void handleBitmap(Bitmap bitmap) {
            super.onNext(bitmap);
            getView().showQrCode (bitmap);
          }
        });
  }

  /**
   * Full refresh chain: update the key data, re-sign the card issuer data through signSelfAuth,
   * fetch a new riding code, then render it as a bitmap. The value of each earlier step is
   * discarded and only gates the next step.
   */
  public void updateKey() {
    selfCodeRepository.updateKeyData()
        .flatMap((Function<SelfCodeResult<String>, ObservableSource<SelfCodeResult<String>>>) selfCodeResult -> signSelfAuth())
        .flatMap((Function<SelfCodeResult<String>, ObservableSource<ResultRidingCode>>) selfCodeResult -> selfCodeRepository.riseRidingCode())
        .flatMap((Function<ResultRidingCode, ObservableSource<Bitmap>>) resultRidingCode -> QrBitmapLoader.loadQrBitmap(getContext(), resultRidingCode.getRidingCode()))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ProgressSubscriber(getContext(), true) {
          @Override
          public void onNext(Object o) {
            handleBitmap((Bitmap) o);
          }

          @Override
          public void onError(Throwable t) {
            super.onError(t);
            if (t instanceof QrException) {
              QrException e = (QrException) t;
              getView().showCodeInfo(e);
            }
          }

          public void handleBitmap(Bitmap bitmap) {
            super.onNext(bitmap);
            getView().showQrCode(bitmap);
          }
        });
  }


  /**
   * Same chain as updateKey without the key update: signing first, then a new riding code rendered
   * as a QR bitmap.
   */
  public void updateCardIssuer() {
    signSelfAuth().flatMap((Function<SelfCodeResult<String>, ObservableSource<ResultRidingCode>>) selfCodeResult -> selfCodeRepository.riseRidingCode())
        .flatMap((Function<ResultRidingCode, ObservableSource<Bitmap>>) resultRidingCode -> QrBitmapLoader.loadQrBitmap(getContext(), resultRidingCode.getRidingCode()))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ProgressSubscriber(getContext(), true) {
          @Override
          public void onNext(Object o) {
            handleBitmap((Bitmap) o);
          }

          @Override
          public void onError(Throwable t) {
            super.onError(t);
            if (t instanceof QrException) {
              QrException e = (QrException) t;
              getView().showCodeInfo (e);
            }
          }

          public void handleBitmap(Bitmap bitmap) {
            super.onNext(bitmap);
            getView().showQrCode (bitmap);
          }
        });
  }

  /**
   * 按账户支付配置获取签名数据，经服务端签名后提交
   * @return Observable
   */
  private Observable<SelfCodeResult<String>> signSelfAuth() {
    // Fetches account info afresh on every call and chooses the signing flag from its payConf. The
    // result then flows through requestSelfAuth and into updateCardIssuerData with the server's
    // sign.
    return selfCodeRepository.getAccountInfo().flatMap((Function<SelfCodeResult<AccountInfoBody>, Observable<ResultDataInfo>>) resultSelfCodeResult -> {
      Observable<ResultDataInfo> observable;
      // For payConf "1", signing always uses the flag parsed from "0". For payConf "2", it uses
      // the flag parsed from the account's agentChannel. Any other value, null included, throws,
      // and RxJava turns that into onError for the whole chain.
      if (TextUtils.equals(resultSelfCodeResult.getData().getPayConf(), "1")) {
        observable = selfCodeRepository.signCardIssuerData(CommandBuilder.parseFlag("0"), Defaults.initialValue);
      } else if (TextUtils.equals(resultSelfCodeResult.getData().getPayConf(), "2")) {
        // Under payConf "2", an empty or "0" agent channel is rejected. For example, agentChannel
        // "3" passes and becomes CommandBuilder.parseFlag("3").
        if (TextUtils.isEmpty(resultSelfCodeResult.getData().getAgentChannel()) || TextUtils.equals(resultSelfCodeResult.getData().getAgentChannel(), "0")) {
          throw ExceptionFactory.createException("");
        }
        observable = selfCodeRepository.signCardIssuerData(CommandBuilder.parseFlag(resultSelfCodeResult.getData().getAgentChannel()), Defaults.initialValue);
      } else {
        throw ExceptionFactory.createException("");
      }
      return observable;
    }).flatMap((Function<ResultDataInfo, ObservableSource<SelfAuthBean>>) resultDataInfo -> requestSelfAuth(resultDataInfo)).flatMap((Function<SelfAuthBean, ObservableSource<SelfCodeResult<String>>>) selfAuthBean -> selfCodeRepository.updateCardIssuerData(selfAuthBean.getSignParamData(), selfAuthBean.getSign()));
  }



  /**
   * Posts the SDK's sign body to the server's selfAuth endpoint as JSON, together with the user
   * parameters and the logged-in account id.
   */
  private Observable<SelfAuthBean> requestSelfAuth(ResultDataInfo resultDataInfo) {
    HashMap<String, Object> parameters = RequestParams.userParams();
    parameters.put("userId", LoginPreferences.getInstance().getAccountId());
    parameters.put("body", resultDataInfo.getSignBodyData());
    String para = new Gson().toJson(parameters);
    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), para);

    return PayApiProvider.getApi().selfAuth(requestBody).map(new Function<RequestResult<SelfAuthBean>, SelfAuthBean>() {
      @Override
      public SelfAuthBean apply(RequestResult<SelfAuthBean> selfAuthBeanRequestResult) throws Exception {
        // A response counts only when it reports success and carries data; otherwise an
        // ApiException ends the chain. The SDK's sign param data is copied into the returned bean,
        // so the next step has both the parameters and the server's sign for updateCardIssuerData.
        if (selfAuthBeanRequestResult.isSuccess() && selfAuthBeanRequestResult.getData() != null) {
          SelfAuthBean selfAuthBean = selfAuthBeanRequestResult.getData();
          selfAuthBean.setSignParamData(resultDataInfo.getSignParamData());
          return selfAuthBean;
        } else {
          throw new ApiException("");
        }
      }
    });
  }

  /**
   * Requests account opening for the logged-in user, sending the account id, plus the login name
   * under the key mobile, in a JSON body.
   */
  private Observable<SelfOpenCardBean> requestOpenCard() {
    HashMap<String, Object> parameters = RequestParams.userParams();
    parameters.put("userId", LoginPreferences.getInstance().getAccountId());
    parameters.put("mobile", LoginPreferences.getInstance().getAccountEntity().getLoginName());
    String para = new Gson().toJson(parameters);
    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), para);

    return PayApiProvider.getApi().selfOpenCard(requestBody).map(new Function<RequestResult<SelfOpenCardBean>, SelfOpenCardBean>() {
      @Override
      public SelfOpenCardBean apply(RequestResult<SelfOpenCardBean> selfOpenCardBeanRequestResult) throws Exception {
        if (selfOpenCardBeanRequestResult.isSuccess() && selfOpenCardBeanRequestResult.getData() != null) {
          SelfOpenCardBean selfOpenCardBean = selfOpenCardBeanRequestResult.getData();
          Log.e("self", "");
          return selfOpenCardBean;
        } else {
          Log.e("self", "");
          // On failure the server's message becomes the exception text, which openAccount then
          // shows as a toast.
          throw new ApiException(selfOpenCardBeanRequestResult.getMsg().getMessage());
        }
      }
    });
  }

  public void openAccount() {
    requestOpenCard().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ProgressSubscriber(getContext(), true) {
      @Override
      public void onNext(Object o) {
        handleOpenCard((SelfOpenCardBean) o);
      }

      @Override
      public void onError(Throwable t) {
        super.onError(t);
        ToastUtils.showToast(t.getMessage());
      }

      // After opening, account info and the QR code are requested again as two independent streams
      // whose results can arrive in either order, and the view is asked to reload.
      public void handleOpenCard(SelfOpenCardBean selfOpenCardBean) {
        super.onNext(selfOpenCardBean);
        loadAccountInfo();
        loadQrCode();
        getView().loadData();
      }
    });
  }

  /**
   * Builds a request for messages of code MODE55, stamped with the current time in milliseconds,
   * and passes the result's data list to the view. An error passes null instead.
   */
  public void loadBannerMessages() {
    HashMap<String, Object> parameters = RequestParams.baseParams();
    parameters.put("code", "MODE55");
    parameters.put("createTime", System.currentTimeMillis());
    String param = new Gson().toJson(parameters);
    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), param);
    PayApiProvider.getApi().getCommonMsgList(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ProgressSubscriber(getContext(), false) {
      @Override
      public void onNext(Object o) {
        handleMessages((RequestResult<List<CommonMsgBean>>) o);
      }

      @Override
      public void onError(Throwable t) {
        super.onError(t);
        getView().showMessages(null);
      }

      public void handleMessages(RequestResult<List<CommonMsgBean>> listRequestResult) {
        super.onNext(listRequestResult);
        // The data is forwarded without checking isSuccess, so an unsuccessful result still
        // reaches the view with whatever data it holds.
        getView().showMessages(listRequestResult.getData());
      }
    });
  }
}
