/*
 * Carries a whole card package as four lists: bus cards, legal-right coupons, general coupons and
 * commercial-tenant coupons. Each list holds the element type of one payload field of
 * CardAndCoupon. Unlike CardAndCoupon, this class extends the couponlib BaseBean. Every list is
 * null until its setter runs.
 */
package com.fenvolin.xiaomabus.module_common.mvp.entity;

import com.jalrodex.TQR.couponlib.model.BaseBean;
import com.jalrodex.TQR.couponlib.model.vo.CommercialTenantBody;
import com.jalrodex.TQR.couponlib.model.vo.CouponCommonBody;

import java.util.List;

public class CardPackageBean extends BaseBean {
    //卡包相关
    private List<BusCard> busCards;

    /**
     * Null until setLegalRightCouponBodies is called, so readers must check before they iterate.
     */
    private List<LegalRightCoupon> legalRightCouponBodies;

    //通用优惠券
    private List<CouponCommonBody> couponCommonBodies;
    //商圈优惠券
    private List<CommercialTenantBody> commercialTenantBodies;

    public List<LegalRightCoupon> getLegalRightCouponBodies() {
        return legalRightCouponBodies;
    }

    /**
     * Stores the caller's list reference as given, so later changes to that list show through the
     * getter.
     */
    public void setLegalRightCouponBodies(List<LegalRightCoupon> legalRightCouponBodies) {
        this.legalRightCouponBodies = legalRightCouponBodies;
    }

    public List<BusCard> getBusCards() {
        return busCards;
    }

    public void setBusCards(List<BusCard> busCards) {
        this.busCards = busCards;
    }

    public List<CouponCommonBody> getCouponCommonBodies() {
        return couponCommonBodies;
    }

    public void setCouponCommonBodies(List<CouponCommonBody> couponCommonBodies) {
        this.couponCommonBodies = couponCommonBodies;
    }

    public List<CommercialTenantBody> getCommercialTenantBodies() {
        return commercialTenantBodies;
    }

    public void setCommercialTenantBodies(List<CommercialTenantBody> commercialTenantBodies) {
        this.commercialTenantBodies = commercialTenantBodies;
    }
}
