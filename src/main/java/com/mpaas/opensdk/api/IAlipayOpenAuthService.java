/*
 * Declares the two account operations callers use: fetching an authorization code off the main
 * thread, and logging out with optional unbinding.
 */
package com.mpaas.opensdk.api;

import android.content.Context;

import com.mpaas.nebula.adapter.alipay.AuthResult;

public interface IAlipayOpenAuthService {
    /**
     * 获取账号的授权码。注意：该操作应该放在异步线程，否则会报错。
     */
    AuthResult getAuthCode(Context context);

    /**
     * 退出账号
     * @param context
     * @param unbind false——退出登录，true——退出登录并解绑
     */
    void logout(Context context, boolean unbind);
}
