/*
 * Models one bus-ride order as a mutable, serializable bean: identifiers, card data, station
 * names, time and price fields, plus two nested lists of verification entries. Every member is a
 * plain getter or setter that stores and returns values unchanged, so nothing here is validated,
 * parsed or computed. The class implements Serializable and holds lists of CoupListEntity and
 * LottyListEntity, and both nested classes also implement it, so a whole record and its entries
 * can be serialized together.
 */
package com.fenvolin.xiaomabus.module_pay.mvp.entity;

import java.io.Serializable;
import java.util.List;

public class TakeBusRecord  implements Serializable {

    /**
     * Public int codes named for pay and card-storage cases. No method in this class reads them,
     * and no field is tied to them, so this type does not fix which of orderType, payType or
     * status they match.
     */
    public static final int INSIDE_PAY=1;
    public static final int GOLDEN_CARD_STORAGE=8;
    public static final int SELF_CARD_STORAGE=7;
    public static final int SELF_CARD_PAY_SUCCESS=100;
    public static final int SELF_CARD_DELAY_PAY=70;
    public static final int SELF_CARD_PAY_FAIL=13;

    /**
     * Unset int fields such as orderType, payType, status and orderPrice read as 0 rather than
     * null, so a 0 cannot be told apart from a value that was never set.
     */
    private int orderType;
    private String outTradeNo;
    private String respTradeNo;
    private String cardId;
    private String cardType;
    private String stationName;
    private String offStationName;
    private String carryNo;
    /**
     * Times are kept as raw strings. No format is checked or parsed here, so any comparison or
     * formatting must parse them first.
     */
    private String actualOrderTime;
    private int payType;
    /**
     * payPrice is a double while orderPrice is an int. Convert explicitly before comparing or
     * adding the two amounts rather than relying on implicit widening.
     */
    private double payPrice;
    private String tradeCode;
    private String tradeMessage;
    private String createTime;
    private String orderTag;
    private String tradeDescription;
    private String proprietorName;
    private int status;
    private int orderPrice;
    /**
     * Both lists stay null until a setter runs, so callers must check for null as well as for an
     * empty list before iterating.
     */
    private List<CoupListEntity> coupList;
    private List<LottyListEntity> lottyList;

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

    public double getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(double payPrice) {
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
     * Returns the stored list itself, so any change a caller makes to it also changes this record.
     */
    public List<CoupListEntity> getCoupList() {
        return coupList;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show up here.
     */
    public void setCoupList(List<CoupListEntity> coupList) {
        this.coupList = coupList;
    }

    public List<LottyListEntity> getLottyList() {
        return lottyList;
    }

    public void setLottyList(List<LottyListEntity> lottyList) {
        this.lottyList = lottyList;
    }

    /**
     * One verification entry made of an int amount, origin, type, pay channel, marketing id,
     * marketing name and a time string. It must stay Serializable, or serializing a TakeBusRecord
     * whose coupList holds entries would throw NotSerializableException.
     */
    public static class CoupListEntity implements Serializable{

        /**
         * verificationAmt is an int with no unit or range check, so zero or negative amounts are
         * stored as given.
         */
        private int verificationAmt;
        private String verificationOrigin;
        private String verificationType;
        private String payChannel;
        private String marketingId;
        /**
         * marketingName is an Object, unlike the String in LottyListEntity. Callers must check its
         * runtime type before use, and serialization fails with NotSerializableException if it
         * holds a non-serializable object.
         */
        private Object marketingName;

        public String getVerificationTime() {
            return verificationTime;
        }

        public void setVerificationTime(String verificationTime) {
            this.verificationTime = verificationTime;
        }

        /**
         * Declared after its accessors. Java does not depend on field order, so moving it up
         * changes nothing.
         */
        private  String verificationTime;


        public int getVerificationAmt() {
            return verificationAmt;
        }

        public void setVerificationAmt(int verificationAmt) {
            this.verificationAmt = verificationAmt;
        }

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


    }

    /**
     * Has the same seven fields as CoupListEntity except that marketingName is a String, so code
     * reading marketingName from both kinds of entry must handle them differently.
     */
    public static class LottyListEntity  implements Serializable{

        private int verificationAmt;
        private String verificationOrigin;
        private String verificationType;
        private String payChannel;
        private String marketingId;
        private String marketingName;
        private String verificationTime;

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
}
