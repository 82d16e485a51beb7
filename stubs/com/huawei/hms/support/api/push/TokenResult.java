/* Stand-in for HMS 2.x's TokenResult (see HuaweiPush): only the return code of the token request. */
package com.huawei.hms.support.api.push;

public class TokenResult {
    public static final int NO_TOKEN = -1;
    private final TokenResp tokenRes;

    public TokenResult(int retCode) {
        this.tokenRes = new TokenResp(retCode);
    }

    public TokenResp getTokenRes() {
        return tokenRes;
    }

    public static class TokenResp {
        private final int retCode;

        TokenResp(int retCode) {
            this.retCode = retCode;
        }

        public int getRetCode() {
            return retCode;
        }
    }
}
