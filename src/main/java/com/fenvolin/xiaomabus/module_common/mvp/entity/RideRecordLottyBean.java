/*
 * Holds one lottery entry within a riding record, as listed in RidingRecordBean's lottyList. It
 * has the same fields as RideRecordCoupBean, but marketingName is a String here.
 */
package com.fenvolin.xiaomabus.module_common.mvp.entity;

import com.fenvolin.xiaomabus.architecture.bean.BaseBean;

public class RideRecordLottyBean extends BaseBean {

    private String verificationOrigin;
    private String verificationType;
    private String payChannel;
    private String marketingId;
    /**
     * A String here, while the coupon counterpart declares Object, so code that handles both beans
     * cannot share one accessor type.
     */
    private String marketingName;
    private String verificationTime;
    /**
     * A primitive int that defaults to 0 when unset.
     */
    private int verificationAmt;

    public String getVerificationOrigin() {
        return verificationOrigin;
    }

    public void setVerificationOrigin(String verificationOrigin) {
        this.verificationOrigin = verificationOrigin;
    }

    public String getVerificationType() {
        return verificationType;
    }

    public void setVerificationType(String verificationType) {
        this.verificationType = verificationType;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public String getMarketingId() {
        return marketingId;
    }

    public void setMarketingId(String marketingId) {
        this.marketingId = marketingId;
    }

    public String getMarketingName() {
        return marketingName;
    }

    public void setMarketingName(String marketingName) {
        this.marketingName = marketingName;
    }

    public String getVerificationTime() {
        return verificationTime;
    }

    public void setVerificationTime(String verificationTime) {
        this.verificationTime = verificationTime;
    }

    public int getVerificationAmt() {
        return verificationAmt;
    }

    public void setVerificationAmt(int verificationAmt) {
        this.verificationAmt = verificationAmt;
    }
}
