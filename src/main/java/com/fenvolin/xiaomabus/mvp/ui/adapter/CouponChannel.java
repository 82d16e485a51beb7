/*
 * Serializable data for one payment channel in a coupon purchase, plus a selection flag that
 * CouponChannelAdapter sets and CouponChannelViewHolder reads.
 */
package com.fenvolin.xiaomabus.mvp.ui.adapter;

import java.io.Serializable;

public class CouponChannel implements Serializable{

    private String payChannelId;
    private String payChannelName;
    private String salePrice;
    private String saleDesc;
    private String gatewayId;

    public String getPayChannelId() {

        return payChannelId;
    }

    public String getPayChannelName() {
        return payChannelName;
    }

    /**
     * Returns the salePrice field.
     */
    public String getPayPrice() {
        return salePrice;
    }

    public String getSaleDesc() {
        return saleDesc;
    }

    /**
     * In the code shown, only the adapter's click handling changes this flag. It is UI state, not
     * one of the channel's data fields.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    //是否被选取
    private boolean isSelected;

    public String getGatewayId() {
        return gatewayId;
    }
}
