/*
 * Reply data holding a signature and its sign time; it has no setters, and both fields are read
 * through getters.
 */
package com.jalrodex.TQR.couponlib.model.bo;

public class DataBean {

    private String signature;
    private String signTranTime;

    public String getSignature() {
        return signature;
    }

    public String getSignTranTime() {
        return signTranTime;
    }
}
