/*
 * Serializable outcome of an auth-code request: a result code from the constants below, plus an
 * auth code when one was obtained.
 */
package com.mpaas.nebula.adapter.alipay;

import java.io.Serializable;

public class AuthResult implements Serializable {

    /**
     * Result codes run from 0 to 6; only SUCCESS is expected to come with an auth code.
     */
    public static final int SUCCESS = 0;
    public static final int FAILED = 1;
    public static final int CANCELLED = 2;
    public static final int INTERRUPTED = 3;
    public static final int ALIPAY_VERSION_UNMATCH = 4;
    public static final int WRONG_PARAM = 5;
    public static final int UNKNOWN = 6;

    private final int resultCode;

    private String authCode;

    /**
     * Leaves authCode null and is used for results that carry no code.
     */
    public AuthResult(int resultCode) {
        this.resultCode = resultCode;
    }

    public AuthResult(int resultCode, String authCode) {
        this(resultCode);
        this.authCode = authCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
