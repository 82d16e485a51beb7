/*
 * Register body fields plus an e-card id and a card status, both kept as strings.
 */
package com.jalrodex.TQR.ridingcodelib.model.body;

public class ApplyECardBody extends RegisterCodeUserBody {

    private String eCardId;
    private String cardStat;

    public String geteCardId() {
        return eCardId;
    }

    public String getCardStat() {
        return cardStat;
    }
}
