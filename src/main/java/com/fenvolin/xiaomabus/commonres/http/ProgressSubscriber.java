package com.fenvolin.xiaomabus.commonres.http;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.fenvolin.xiaomabus.commonres.dialog.LoadingDialog;
import com.fenvolin.xiaomabus.commonres.util.ToastUtils;

import java.io.IOException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

/**
 * Observer that shows the loading dialog from subscribe until the first item or the end of the
 * stream, when asked to and when the context is a live activity. Network failures are toasted
 * here; other errors (such as ApiException) are left to the subclasses.
 */
public class ProgressSubscriber<T> implements Observer<T> {

    private final Context context;
    private final boolean showLoading;
    private LoadingDialog loadingDialog;

    public ProgressSubscriber(Context context, boolean showLoading) {
        this.context = context;
        this.showLoading = showLoading;
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (showLoading && context instanceof Activity && !((Activity) context).isFinishing()) {
            loadingDialog = LoadingDialog.showLoading(context);
        }
    }

    @Override
    public void onNext(T t) {
        dismissLoading();
    }

    @Override
    public void onError(Throwable e) {
        dismissLoading();
        Log.e("ProgressSubscriber", "request failed", e);
        if (e instanceof IOException || e instanceof HttpException) {
            ToastUtils.showToast("网络异常，请稍后重试");
        }
    }

    @Override
    public void onComplete() {
        dismissLoading();
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismissDialog();
        }
        loadingDialog = null;
    }
}
