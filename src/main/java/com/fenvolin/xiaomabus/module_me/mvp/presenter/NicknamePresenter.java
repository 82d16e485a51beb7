/*
 * Saves the user's nickname and avatar URL to the server and tells the TipView on success.
 * updateProfile builds a signed parameter map, posts it as JSON on the IO scheduler and handles
 * the reply on the main thread.
 */
package com.fenvolin.xiaomabus.module_me.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.fenvolin.xiaomabus.architecture.bean.RequestResult;
import com.fenvolin.xiaomabus.architecture.mvp.BasePresenter;
import com.fenvolin.xiaomabus.commonres.http.ProgressSubscriber;
import com.fenvolin.xiaomabus.commonres.http.RequestParams;
import com.fenvolin.xiaomabus.commonres.util.ToastUtils;
import com.fenvolin.xiaomabus.module_me.api.ApiClient2;
import com.fenvolin.xiaomabus.module_me.mvp.contract.TipView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class NicknamePresenter extends BasePresenter<TipView> {
    public NicknamePresenter(Context context) {
        super(context);
    }
    /**
     * nickname is final so the subscriber can pass the value it sent to onSaveSuccess. The view
     * therefore gets that local value, not anything returned by the server.
     */
    public void updateProfile(final String nickname, String avatarUrl) {
        // Uses RequestParams.createSigned() rather than create(), and sends a verifyFlag of 0
        // where LoginPresenter.login sends 1.
        HashMap<String, Object> params = RequestParams.createSigned();
        params.put("verifyFlag", 0);
        params.put("nickName", nickname);
        params.put("avatar", avatarUrl);
        final Gson gson = new Gson();
        String json = gson.toJson(params);
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        ApiClient2.getInstance().updateProfile(requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ProgressSubscriber<RequestResult<String>>(getContext(), true) {
                    @Override
                    public void onNext(RequestResult<String> result) {
                        handleProfileResult(result);
                    }

                    public void handleProfileResult(RequestResult<String> result) {
                        super.onNext(result);
                        if (result.isSuccess()) {
                            getView().onSaveSuccess(nickname);
                        } else {
                            // A failed save shows the server message, or "保存异常" when that message
                            // is empty.
                            ToastUtils.showToast(TextUtils.isEmpty(result.getMsg().getMessage()) ? "保存异常" : result.getMsg().getMessage());
                        }
                    }
                });
    }

}
