/*
 * Describes one legal-right coupon. It holds the id, name, face-value text, kind, special card
 * type, two image URLs, start and end time, an expiry flag, usage lines and effective times. Every
 * value except useDesc is kept as a String, with no parsing or checking, so callers must read
 * times, flags and counts from text themselves. Each field is null until its setter is called.
 */
package com.fenvolin.xiaomabus.module_common.mvp.entity;

import com.jalrodex.TQR.couponlib.model.BaseBean;

import java.util.List;

public class LegalRightCoupon extends BaseBean {
    private String couponId;
    private String couponName;
    private String faceValueDesc;
    private String couponKind;
    private String specialCardType;
    private String thumbIconUrl;
    private String imageUrl;
    /**
     * Raw text, and no format is enforced here; the same holds for endTime.
     */
    private String startTime;
    private String endTime;
    /**
     * The expiry state is a String, not a boolean, and this class gives its values no meaning.
     */
    private String isExpire;
    /**
     * Usage description lines. The field is null if never set, and holds the caller's list by
     * reference once set.
     */
    private List<String> useDesc;
    /**
     * Kept as text even though the name suggests a count, so callers must convert it to a number
     * themselves.
     */
    private String effectiveTimes;

    public String getCouponId() {
        return couponId;
    }

    public String getCouponName() {
        return couponName;
    }

    public String getFaceValueDesc() {
        return faceValueDesc;
    }

    public String getCouponKind() {
        return couponKind;
    }

    public String getSpecialCardType() {
        return specialCardType;
    }

    public String getThumbIconUrl() {
        return thumbIconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getIsExpire() {
        return isExpire;
    }

    public List<String> getUseDesc() {
        return useDesc;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public void setFaceValueDesc(String faceValueDesc) {
        this.faceValueDesc = faceValueDesc;
    }

    public void setCouponKind(String couponKind) {
        this.couponKind = couponKind;
    }

    public void setSpecialCardType(String specialCardType) {
        this.specialCardType = specialCardType;
    }

    public void setThumbIconUrl(String thumbIconUrl) {
        this.thumbIconUrl = thumbIconUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setIsExpire(String isExpire) {
        this.isExpire = isExpire;
    }

    /**
     * Assigns the list itself, not a copy, so the caller and this object share one list.
     */
    public void setUseDesc(List<String> useDesc) {
        this.useDesc = useDesc;
    }

    public String getEffectiveTimes() {
        return effectiveTimes;
    }

    public void setEffectiveTimes(String effectiveTimes) {
        this.effectiveTimes = effectiveTimes;
    }
}
