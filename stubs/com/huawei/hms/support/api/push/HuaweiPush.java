/*
 * Stand-in for HMS 2.x push (Huawei's repository, not Maven Central). There is no Huawei push
 * server: getToken succeeds on a connected client only when a test or example has handed the
 * token that server would assign, with setRegisteredToken; else it answers NO_TOKEN.
 */
package com.huawei.hms.support.api.push;

import com.huawei.hms.api.Api;
import com.huawei.hms.support.api.client.ApiClient;
import com.huawei.hms.support.api.client.PendingResult;

public final class HuaweiPush {
    public static final Api PUSH_API = new Api("HuaweiPush.API");
    private static volatile String registeredToken;

    public static void setRegisteredToken(String token) {
        registeredToken = token;
    }

    public static final class HuaweiPushApi {

        public static PendingResult<TokenResult> getToken(final ApiClient client) {
            return new PendingResult<TokenResult>() {
                @Override
                public TokenResult await() {
                    boolean ok = client.isConnected() && registeredToken != null;
                    return new TokenResult(ok ? 0 : TokenResult.NO_TOKEN);
                }
            };
        }
    }
}
