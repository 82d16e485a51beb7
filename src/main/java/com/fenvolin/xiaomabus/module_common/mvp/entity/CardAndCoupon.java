/*
 * Holds one row of a card-and-coupon list. A row carries an int code from Type and either header
 * text or one payload: a bus card, a legal-right coupon, a general coupon or a commercial-tenant
 * coupon. The codes are grouped by tens: 10s for ride cards, 20s for legal-right coupons, 30s for
 * ride coupons and 40s for discount coupons. Within each group, a last digit of 0 marks a header,
 * 1 marks content and 2 marks an empty placeholder.
 */
package com.fenvolin.xiaomabus.module_common.mvp.entity;

import com.fenvolin.xiaomabus.architecture.bean.BaseBean;
import com.jalrodex.TQR.couponlib.model.vo.CommercialTenantBody;
import com.jalrodex.TQR.couponlib.model.vo.CouponCommonBody;

//需要变成item的实体类
public class CardAndCoupon extends BaseBean{

    /**
     * The row-kind codes are implicitly public static final ints, and each one is unique; a new
     * kind needs a code that no other constant uses.
     */
    public interface Type {
        int ride_card_header_layout = 10;
        int ride_card_content_layout = 11;
        int ride_card_content_empty_layout = 12;
        int ride_legalRight_header_layout = 20;//法定权益卡包头部
        int ride_legalRight_content_layout = 21;//法定权益卡包内容
        int ride_legalRight_empty_layout = 22;//暂无法定权益卡空布局
        int ride_Coupon_header_layout = 30;
        int ride_Coupon_content_layout = 31;
        int ride_Coupon_content_empty_layout = 32;
        int Discount_Coupon_header_layout = 40;
        int Discount_Coupon_content_layout = 41;
        int Discount_Coupon_content_empty_layout = 42;
    }


    //卡包相关
    private BusCard busCard;
    /**
     * Payload for rows of the 20s group, set through setLegalRightCoupon; it is null otherwise.
     */
    private LegalRightCoupon legalRightCoupon;
    //通用优惠券
    private CouponCommonBody coupon;
    //商圈优惠券
    private CommercialTenantBody commercialTenant;

    public void setLegalRightCoupon(LegalRightCoupon legalRightCoupon) {
        this.legalRightCoupon = legalRightCoupon;
    }

    public LegalRightCoupon getLegalRightCoupon() {
        return legalRightCoupon;
    }


    public CardAndCoupon() {
    }

    /**
     * Used for header or empty rows: only headerText and type are set, and all four payload fields
     * stay null.
     */
    public CardAndCoupon(String headerText, int type) {
        this.headerText = headerText;
        this.type = type;
    }

    private String headerText;
    /**
     * Defaults to 0 when the no-arg constructor is used, and 0 matches no Type constant until
     * setType is called.
     */
    private int type;

    public String getHeaderText() {
        return headerText;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public BusCard getBusCard() {
        return busCard;
    }

    public void setBusCard(BusCard busCard) {
        this.busCard = busCard;
    }

    public CouponCommonBody getCoupon() {
        return coupon;
    }

    public void setCoupon(CouponCommonBody coupon) {
        this.coupon = coupon;
    }

    public CommercialTenantBody getCommercialTenant() {
        return commercialTenant;
    }

    public void setCommercialTenant(CommercialTenantBody commercialTenant) {
        this.commercialTenant = commercialTenant;
    }
}
