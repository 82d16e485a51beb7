package com.fenvolin.xiaomabus.module_common.mvp.entity;

import com.fenvolin.xiaomabus.architecture.bean.BaseBean;

/**
 * A ride card of the user as the card list returns it; cardStatus is 1, 2 or 3.
 */
public class BusCard extends BaseBean {

    private String cardType;
    private String cardName;
    private String cardNo;
    private int cardStatus;

    public String getCardType() {
        return cardType;
    }

    public String getCardName() {
        return cardName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public int getCardStatus() {
        return cardStatus;
    }
}
