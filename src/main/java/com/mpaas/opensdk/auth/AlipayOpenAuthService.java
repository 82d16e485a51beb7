/*
 * Runs Alipay account authorization for the app through the inside operation service. Creating the
 * singleton wires up the H5 service, preloads, and registers AccountAuthCallback. Login-info
 * requests then go through requestAuth, which queues callbacks and opens AuthHelperActivity. That
 * activity calls getAuthCode on a worker thread and hands the result to processAuthMerge, which
 * turns it into auth info and answers every queued callback at once. logout sends a status-change
 * action on its own short-lived thread.
 */
package com.mpaas.opensdk.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.inside.api.accountopenauth.AccountOAuthServiceManager;
import com.alipay.android.phone.inside.api.accountopenauth.IAccountOAuthCallback;
import com.alipay.android.phone.inside.api.model.accountopenauth.AOAuthModel;
import com.alipay.android.phone.inside.api.model.accountopenauth.MCAccountStatusEnum;
import com.alipay.android.phone.inside.api.model.accountopenauth.McAccountStatusChangeModel;
import com.alipay.android.phone.inside.api.model.request.PreLoadModel;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.accountopenauth.AOAuthCode;
import com.alipay.android.phone.inside.api.result.accountopenauth.McAccountChangeCode;
import com.alipay.android.phone.inside.service.InsideOperationService;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.inside.h5.insideh5adapter.InsideH5ServiceManager;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebulaappproxy.api.inside.InsideAppAuthBridge;
import com.alipay.mobile.nebulaappproxy.api.inside.InsideAppAuthManager;
import com.mpaas.nebula.adapter.alipay.AuthConfig;
import com.mpaas.nebula.adapter.alipay.AuthGlobal;
import com.mpaas.nebula.adapter.alipay.AuthInfo;
import com.mpaas.nebula.adapter.alipay.AuthResult;
import com.mpaas.opensdk.api.IAlipayOpenAuthService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AlipayOpenAuthService implements IAlipayOpenAuthService {
    /**
     * Volatile, so the double-checked locking in getInstance never publishes a half-built
     * instance.
     */
    private static volatile AlipayOpenAuthService instance;

    /**
     * Holds the callbacks waiting on the current auth round; the map being non-empty means a round
     * is in progress.
     */
    private Map<String, IAccountOAuthCallback> pendingCallbacks = new ConcurrentHashMap<>();

    public static AlipayOpenAuthService getInstance() {
        if (null == instance) {
            synchronized (AlipayOpenAuthService.class) {
                if (null == instance) {
                    instance = new AlipayOpenAuthService();
                }
            }
        }
        return instance;
    }

    /**
     * Runs once, on the first getInstance call, and does all registration as a side effect.
     */
    private AlipayOpenAuthService() {
        // 初始化H5Service
        H5Service h5Service = (H5Service)LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(H5Service.class.getName());
        InsideH5ServiceManager.getInstance().setInsideH5Service(new InsideH5ServiceImpl(h5Service));
        // 预加载
        Context context = LauncherApplicationAgent.getInstance().getApplicationContext().getApplicationContext();
        // Preload failures are swallowed, so setup continues to the OAuth registration below.
        try {
            PreLoadModel preLoadModel = new PreLoadModel();
            InsideOperationService.getInstance().startAction(context, preLoadModel);
        } catch (Exception e) {
            // do nothing
        }
        // 注册Oauth
        AccountOAuthServiceManager.getInstance().setOAuthService(InsideAppAuthBridge.get());
        // From here on, login-info requests reach AccountAuthCallback, which may call back into
        // requestAuth.
        InsideAppAuthManager.get().registerAuthCallback(new AccountAuthCallback(context));
    }

    @Override
    public AuthResult getAuthCode(Context context) {
        AuthConfig authConfig = AuthGlobal.getInstance().loadAuthConfig();
        // With no config or an empty auth URL, it returns WRONG_PARAM without calling the service.
        if (authConfig == null || TextUtils.isEmpty(authConfig.getAuthUrl())) {
            return new AuthResult(AuthResult.WRONG_PARAM);
        }
        AOAuthModel model = new AOAuthModel();
        H5Log.d("AlipayOpenAuthService", "Auth url " + authConfig.getAuthUrl());
        model.setAuthUrl(authConfig.getAuthUrl());
        OperationResult authResult;
        try {
            authResult = InsideOperationService.getInstance().startAction(context, model);
        } catch (InsideOperationService.RunInMainThreadException e) {
            // The service refuses main-thread calls; this turns that into an unchecked exception,
            // so callers must run getAuthCode on a worker thread.
            throw new IllegalThreadStateException("Cannot run on Main Thread");
        }

        if (authResult == null) {
            return new AuthResult(AuthResult.UNKNOWN);
        }

        H5Log.d("AlipayOpenAuthService", "Auth result " + authResult.toJsonString());
        // 授权后处理结果
        if (AOAuthCode.SUCCESS.equals(authResult.getCode())) {
            try {
                // Any exception while parsing the result or reading auth_code yields UNKNOWN
                // instead of a failed call.
                JSONObject jsonObject = JSON.parseObject(authResult.getResult());
                //拿到了 authcode
                String authCode = jsonObject.getString("auth_code");
                return new AuthResult(AuthResult.SUCCESS, authCode);
            } catch (Exception e) {
                H5Log.e("AlipayOpenAuthService", e);
                return new AuthResult(AuthResult.UNKNOWN);
            }
        } else {
            AOAuthCode resultCode = (AOAuthCode) authResult.getCode();
            // Codes without a mapping below stay UNKNOWN.
            int code = AuthResult.UNKNOWN;
            if (AOAuthCode.CANCELLED.equals(resultCode)) {
                code = AuthResult.CANCELLED;
            } else if (AOAuthCode.ALIPAY_VERSION_UNMATCH.equals(resultCode)) {
                code = AuthResult.ALIPAY_VERSION_UNMATCH;
            } else if (AOAuthCode.FAILED.equals(resultCode)) {
                code = AuthResult.FAILED;
            } else if (AOAuthCode.INTERRUPTED.equals(resultCode)) {
                code = AuthResult.INTERRUPTED;
            }
            return new AuthResult(code);
        }
    }

    @Override
    public void logout(final Context context, final boolean unbind) {
        // A new single-thread executor per call returns immediately; shutdown lets the submitted
        // task finish and then ends the thread.
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                McAccountStatusChangeModel loginoutModel = new McAccountStatusChangeModel();
                if (unbind) {
                    loginoutModel.setMcAccountStatus(MCAccountStatusEnum.MC_UNBIND_ALIPAY);
                } else {
                    loginoutModel.setMcAccountStatus(MCAccountStatusEnum.MC_LOGOUT);
                }
                OperationResult operationResult;
                try {
                    // A failed action or an unexpected result is only logged, so callers get no
                    // report of the outcome.
                    operationResult = InsideOperationService.getInstance().startAction(context, loginoutModel);
                    H5Log.d("AlipayOpenAuthService", "logout result " + ((McAccountChangeCode) operationResult.getCode()).getValue());
                } catch (Exception e) {
                    H5Log.e("AlipayOpenAuthService", "logout exception " + e.getMessage());
                }
            }
        });
        executorService.shutdown();
    }

    /**
     * Synchronized with notifyCallbacks, so a callback cannot be added while a finished round is
     * clearing the map. Example: the first request finds the map empty, stores A and launches the
     * activity. A second request during that round only stores B. When the round ends, A and B
     * both get the same answer.
     */
    synchronized void requestAuth(final Context context, String callbackId, IAccountOAuthCallback callback) {
        if (!pendingCallbacks.isEmpty()) {
            H5Log.w("AlipayOpenAuthService", "Auth is running, will not proceed.");
            pendingCallbacks.put(callbackId, callback);
        } else {
            H5Log.d("AlipayOpenAuthService", "start authorizing.");
            pendingCallbacks.put(callbackId, callback);

            Intent intent = new Intent(context, AuthHelperActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Every pending callback gets the same result and a single shared Bundle. Invalid or null info
     * is reported as three nulls. The map is then emptied, so the next requestAuth starts a new
     * round.
     */
    private synchronized void notifyCallbacks(AuthInfo authInfo) {
        Bundle bundle = new Bundle();
        H5Log.d("AlipayOpenAuthService", "Pending callback size = " + pendingCallbacks.size());
        for (IAccountOAuthCallback callback : pendingCallbacks.values()) {
            if (AuthInfo.isValid(authInfo)) {
                callback.onAuthResult(authInfo.getMcUid(), authInfo.getAliUid(), authInfo.getAccessToken(), bundle);
            } else {
                callback.onAuthResult(null, null, null, bundle);
            }
        }
        pendingCallbacks.clear();
    }

    /**
     * A null result (cancel or back) or any non-SUCCESS code notifies everyone with null. On
     * SUCCESS the auth code is exchanged through AuthGlobal.loadAuthInfo. If that info is invalid,
     * callers still receive nulls.
     */
    void processAuthMerge(AuthResult authResult) {
        if (authResult == null) {
            notifyCallbacks(null);
        } else {
            if (authResult.getResultCode() != AuthResult.SUCCESS) {
                H5Log.d("AlipayOpenAuthService", "AuthResult is not SUCCESS");
                notifyCallbacks(null);
            } else {
                String authCode = authResult.getAuthCode();
                AuthInfo authInfo = AuthGlobal.getInstance().loadAuthInfo(authCode);
                H5Log.d("AlipayOpenAuthService", "authInfo is " + authInfo);
                notifyCallbacks(authInfo);
            }
        }
    }
}
