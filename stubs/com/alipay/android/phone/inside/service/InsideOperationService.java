/* Stand-in for the Alipay Inside SDK's InsideOperationService (not served by Maven Central), a sign-in service that is not rebuilt:
   it refuses the main thread as the SDK does, answers a preload, takes an account-status change, and
   answers an auth request for a well-formed auth URL with a new one-time auth code, as if the user had agreed on Alipay's page;
   any other URL fails. */
package com.alipay.android.phone.inside.service;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.api.model.accountopenauth.AOAuthModel;
import com.alipay.android.phone.inside.api.model.accountopenauth.McAccountStatusChangeModel;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.accountopenauth.AOAuthCode;
import com.alipay.android.phone.inside.api.result.accountopenauth.McAccountChangeCode;

import java.util.UUID;

public class InsideOperationService {
    private static final InsideOperationService instance = new InsideOperationService();

    public static InsideOperationService getInstance() {
        return instance;
    }

    public synchronized OperationResult startAction(Context context, BaseModel model) throws RunInMainThreadException {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new RunInMainThreadException();
        }
        if (model instanceof AOAuthModel) {
            String url = ((AOAuthModel) model).getAuthUrl();
            Uri uri = TextUtils.isEmpty(url) ? null : Uri.parse(url);
            if (uri == null || uri.getScheme() == null || uri.getHost() == null) {
                return new OperationResult<>(AOAuthCode.FAILED, null);
            }
            String code = UUID.randomUUID().toString().replace("-", "");
            JSONObject result = new JSONObject();
            result.put("auth_code", code);
            return new OperationResult<>(AOAuthCode.SUCCESS, result.toJSONString());
        }
        if (model instanceof McAccountStatusChangeModel) {
            return new OperationResult<>(McAccountChangeCode.SUCCESS, null);
        }
        return new OperationResult<>(AOAuthCode.SUCCESS, null);
    }

    public static class RunInMainThreadException extends Exception {
        public RunInMainThreadException() {
            super("InsideOperationService must not run on the main thread");
        }
    }
}
