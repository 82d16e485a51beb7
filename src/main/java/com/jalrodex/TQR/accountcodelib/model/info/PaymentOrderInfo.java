/*
 * One payment order record: tranSno, payChannel, tranAmtYuan, tranDate and tranStat. Each is a
 * String with a getter only, so amounts and dates need parsing before arithmetic or sorting.
 */
package com.jalrodex.TQR.accountcodelib.model.info;

public class PaymentOrderInfo {

    private String tranSno;
    private String payChannel;
    private String tranAmtYuan;
    private String tranDate;
    private String tranStat;

    public String getTranSno() {
        return tranSno;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public String getTranAmtYuan() {
        return tranAmtYuan;
    }

    public String getTranDate() {
        return tranDate;
    }

    public String getTranStat() {
        return tranStat;
    }
}
