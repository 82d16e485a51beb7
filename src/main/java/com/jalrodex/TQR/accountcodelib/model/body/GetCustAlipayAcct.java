/*
 * Reply element holding a buyerLogonId, with a getter and no setter.
 */
package com.jalrodex.TQR.accountcodelib.model.body;

public class GetCustAlipayAcct {

    private String buyerLogonId;

    public String getBuyerLogonId() {
        return buyerLogonId;
    }
}
