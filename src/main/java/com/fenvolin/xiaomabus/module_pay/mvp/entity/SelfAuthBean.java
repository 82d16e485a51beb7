/*
 * Holds the same two strings as GoldAuthBean, sign and signParamData, with plain accessors and
 * Java serialization support but no checks or logic.
 */
package com.fenvolin.xiaomabus.module_pay.mvp.entity;

import java.io.Serializable;

/**
 * @describe：自码签约
 */
public class SelfAuthBean implements Serializable {

    private String sign;
    private String signParamData;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSignParamData() {
        return signParamData;
    }

    public void setSignParamData(String signParamData) {
        this.signParamData = signParamData;
    }
}
