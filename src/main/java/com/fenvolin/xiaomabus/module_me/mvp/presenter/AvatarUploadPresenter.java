/*
 * Uploads a user's avatar image as a multipart request and, on success, stores the returned value
 * in LoginPreferences and asks the LoadingView to refresh. uploadAvatar builds five form parts and
 * sends them through ApiClient2 on the IO scheduler. The reply is handled on the Android main
 * thread, where the view and toasts are touched. A failed result shows the server message, or a
 * fixed fallback text when that message is empty.
 */
package com.fenvolin.xiaomabus.module_me.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.fenvolin.xiaomabus.architecture.bean.RequestResult;
import com.fenvolin.xiaomabus.architecture.mvp.BasePresenter;
import com.fenvolin.xiaomabus.commonres.account.LoginPreferences;
import com.fenvolin.xiaomabus.commonres.http.ProgressSubscriber;
import com.fenvolin.xiaomabus.commonres.util.ToastUtils;
import com.fenvolin.xiaomabus.module_me.api.ApiClient2;
import com.fenvolin.xiaomabus.module_me.mvp.contract.LoadingView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class AvatarUploadPresenter extends BasePresenter<LoadingView> {

    public AvatarUploadPresenter(Context context) {
        super(context);
    }

    /**
     * userId, loginId and nickname go out as text parts, and a null or empty nickname is sent as
     * an empty string. The method returns at once, and the outcome arrives later in the
     * subscriber.
     */
    public void uploadAvatar(String userId, String loginId, String nickname, File file) {
        MultipartBody.Part loginIdPart = MultipartBody.Part.createFormData("loginName", loginId);
        MultipartBody.Part userIdPart = MultipartBody.Part.createFormData("loginAccountId", userId);
        MultipartBody.Part appIdPart = MultipartBody.Part.createFormData("jalrodexAppId", "YOUR_JALRODEX_APP_ID");
        MultipartBody.Part nicknamePart = MultipartBody.Part.createFormData("nickName", TextUtils.isEmpty(nickname) ? "" : nickname);
        // The part is always declared image/png, whatever format the file actually holds.
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/png"), file);
        // The sent file name is the local name with .png appended, so photo.jpg goes out as
        // photo.jpg.png and avatar.png as avatar.png.png.
        MultipartBody.Part body = MultipartBody.Part.createFormData("imageFile", file.getName() + ".png", requestFile);
        ApiClient2.getInstance().uploadAvatar(loginIdPart, userIdPart, appIdPart, nicknamePart, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<RequestResult<String>>(getContext(), true) {
                    @Override
                    public void onNext(RequestResult<String> result) {
                        handleUploadResult(result);
                    }

                    // ProgressSubscriber's onNext is called first, so the base handling still runs
                    // even though onNext is overridden to come here.
                    public void handleUploadResult(RequestResult<String> result) {
                        super.onNext(result);
                        // The avatar is saved before notifying the view, so refreshAvatar can
                        // read the new value from LoginPreferences.
                        if (result.isSuccess()) {
                            LoginPreferences.getInstance().setAvatar(result.getData());
                            getView().refreshAvatar();
                        } else {
                            ToastUtils.showToast(TextUtils.isEmpty(result.getMsg().getMessage()) ? "保存异常" :
                                    result.getMsg().getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

}
