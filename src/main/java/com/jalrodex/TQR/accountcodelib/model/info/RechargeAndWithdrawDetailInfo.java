/*
 * One record with refundFlag, tranAmtYuan, createTime and orderStat. All are Strings with getters
 * only and are passed on unparsed.
 */
package com.jalrodex.TQR.accountcodelib.model.info;

public class RechargeAndWithdrawDetailInfo {

    private String refundFlag;
    private String tranAmtYuan;
    private String createTime;
    private String orderStat;

    public String getRefundFlag() {
        return refundFlag;
    }

    public String getTranAmtYuan() {
        return tranAmtYuan;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getOrderStat() {
        return orderStat;
    }
}
