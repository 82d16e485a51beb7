/*
 * Holds the order data returned when a coupon is bought and checks that data against its
 * signature. isValid is the only logic: it joins five of the fields into one string, hashes it
 * with Md5Util and compares the result with the signature field.
 */
package com.fenvolin.xiaomabus.mvp.entity;

import android.text.TextUtils;

import com.fenvolin.xiaomabus.module_common.utils.Md5Util;

import java.io.Serializable;

public class BuyCouponResponse implements Serializable {

    private String orderNo;
    private String orderExpiredTime;
    private String tranAmt;
    private String gatewayId;
    private String gatewayOrderNo;
    private String signature;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderExpiredTime() {
        return orderExpiredTime;
    }

    public void setOrderExpiredTime(String orderExpiredTime) {
        this.orderExpiredTime = orderExpiredTime;
    }

    public String getTranAmt() {
        return tranAmt;
    }

    public void setTranAmt(String tranAmt) {
        this.tranAmt = tranAmt;
    }

    public String getGatewayId() {
        return gatewayId;
    }

    public void setGatewayId(String gatewayId) {
        this.gatewayId = gatewayId;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getGatewayOrderNo() {
        return gatewayOrderNo;
    }

    public void setGatewayOrderNo(String gatewayOrderNo) {
        this.gatewayOrderNo = gatewayOrderNo;
    }

    /**
     * The fields are joined in the fixed order orderNo, gatewayOrderNo, orderExpiredTime, tranAmt,
     * gatewayId, with no separator. Reordering them or adding one changes the digest that is
     * compared. A null field is joined as the text "null". TextUtils.equals treats a null
     * signature as unequal to a non-null digest.
     */
    public boolean isValid() {
        String nativeStr = orderNo + gatewayOrderNo + orderExpiredTime + tranAmt + gatewayId;
        String signStr = Md5Util.md5(nativeStr);
        return TextUtils.equals(signStr, signature);
    }
}
