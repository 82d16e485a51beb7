/*
 * Holds one coupon entry within a riding record, as listed in RidingRecordBean's coupList. It
 * keeps the origin and type, pay channel, marketing id and name, time and amount. Its fields match
 * RideRecordLottyBean except for the type of marketingName.
 */
package com.fenvolin.xiaomabus.module_common.mvp.entity;

import com.fenvolin.xiaomabus.architecture.bean.BaseBean;

public class RideRecordCoupBean extends BaseBean {

    private String verificationOrigin;
    private String verificationType;
    private String payChannel;
    private String marketingId;
    /**
     * Typed Object rather than String, so callers must cast it or call toString, and must first
     * check that it is not null.
     */
    private Object marketingName;
    private String verificationTime;
    /**
     * A primitive int, so it reads 0 when unset, with no way to tell 0 from missing; its unit is
     * not stated here.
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

    public Object getMarketingName() {
        return marketingName;
    }

    public void setMarketingName(Object marketingName) {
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
