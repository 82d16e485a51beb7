/*
 * Holds one ride order. It carries card id and type, owner name, line, boarding and alighting
 * stations, carry number, order and create times, order and paid prices, pay type, status, order
 * type, trade references and trade result. It also lists any coupons and lottery entries tied to
 * the ride. Six named int constants close the class. The shown code compares none of them against
 * a field, so which field they describe is left to callers.
 */
package com.fenvolin.xiaomabus.module_common.mvp.entity;

import com.fenvolin.xiaomabus.architecture.bean.BaseBean;

import java.util.List;

public class RidingRecordBean extends BaseBean {

    private String cardId;
    private String cardType;
    private String proprietorName;
    private String lineName;
    private String stationName;
    private String offStationName;
    private String carryNo;
    private String actualOrderTime;
    /**
     * Stored as an int that defaults to 0; its unit is not stated here.
     */
    private int orderPrice;
    private int payType;
    /**
     * Stored as an int, while getPayPrice returns a double.
     */
    private int payPrice;
    private String orderTag;
    private String tradeDescription;
    private String createTime;
    /**
     * A primitive int, so it reads 0 when the value is absent.
     */
    private int status;
    private int orderType;
    private String outTradeNo;
    private String respTradeNo;
    private String tradeCode;
    private String tradeMessage;
    //领取优惠券信息
    private List<RideRecordCoupBean> coupList;
    //领取抽奖信息
    private List<RideRecordLottyBean> lottyList;

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public String getRespTradeNo() {
        return respTradeNo;
    }

    public void setRespTradeNo(String respTradeNo) {
        this.respTradeNo = respTradeNo;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getOffStationName() {
        return offStationName;
    }

    public void setOffStationName(String offStationName) {
        this.offStationName = offStationName;
    }

    public String getCarryNo() {
        return carryNo;
    }

    public void setCarryNo(String carryNo) {
        this.carryNo = carryNo;
    }

    public String getActualOrderTime() {
        return actualOrderTime;
    }

    public void setActualOrderTime(String actualOrderTime) {
        this.actualOrderTime = actualOrderTime;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    /**
     * Widens the int to double with no scaling; for example, a stored 150 comes back as 150.0.
     */
    public double getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(int payPrice) {
        this.payPrice = payPrice;
    }

    public String getTradeCode() {
        return tradeCode;
    }

    public void setTradeCode(String tradeCode) {
        this.tradeCode = tradeCode;
    }

    public String getTradeMessage() {
        return tradeMessage;
    }

    public void setTradeMessage(String tradeMessage) {
        this.tradeMessage = tradeMessage;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getOrderTag() {
        return orderTag;
    }

    public void setOrderTag(String orderTag) {
        this.orderTag = orderTag;
    }

    public String getTradeDescription() {
        return tradeDescription;
    }

    public void setTradeDescription(String tradeDescription) {
        this.tradeDescription = tradeDescription;
    }

    public String getProprietorName() {
        return proprietorName;
    }

    public void setProprietorName(String proprietorName) {
        this.proprietorName = proprietorName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(int orderPrice) {
        this.orderPrice = orderPrice;
    }

    /**
     * Null when no coupon list was set, so check before iterating; getLottyList behaves the same
     * way.
     */
    public List<RideRecordCoupBean> getCoupList() {
        return coupList;
    }

    public void setCoupList(List<RideRecordCoupBean> coupList) {
        this.coupList = coupList;
    }

    public List<RideRecordLottyBean> getLottyList() {
        return lottyList;
    }

    public void setLottyList(List<RideRecordLottyBean> lottyList) {
        this.lottyList = lottyList;
    }

    /**
     * Public static final, so the constants can be read without an instance. Their values are 1,
     * 8, 100, 70, 7 and 13, and no two are equal.
     */
    public static final int INSIDE_PAY = 1;

    public static final int GOLDEN_CARD_STORAGE = 8;

    public static final int SELF_CARD_PAY_SUCCESS = 100;

    public static final int SELF_CARD_DELAY_PAY = 70;//延迟支付

    public static final int SELF_CARD_STORAGE = 7;

    public static final int SELF_CARD_PAY_FAIL = 13;


}
