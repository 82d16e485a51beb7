/*
 * Base reply body with a code user id, a server time and a signature as strings; the apply and
 * update bodies extend it.
 */
package com.jalrodex.TQR.ridingcodelib.model.body;

public class RegisterCodeUserBody {

    private String codeUserId;
    private String serverTime;
    private String signature;

    public String getCodeUserId() {
        return codeUserId;
    }

    public String getServerTime() {
        return serverTime;
    }

    public String getSignature() {
        return signature;
    }
}
