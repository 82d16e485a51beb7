/*
 * Register body fields plus sign data and a sign effective count, with the count kept as a string.
 */
package com.jalrodex.TQR.ridingcodelib.model.body;

public class UpdateCardIssuerBody extends RegisterCodeUserBody {

    private String signData;
    private String signEffectiveCount;

    public String getSignData() {
        return signData;
    }

    public String getSignEffectiveCount() {
        return signEffectiveCount;
    }
}
