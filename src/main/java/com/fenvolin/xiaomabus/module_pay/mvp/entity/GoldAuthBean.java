/*
 * Carries two strings, sign and signParamData, through plain getters and setters with no checks.
 * Implementing Serializable lets an instance go through Java serialization.
 */
package com.fenvolin.xiaomabus.module_pay.mvp.entity;

import java.io.Serializable;

/**
 * @describe：金码签约
 */
public class GoldAuthBean implements Serializable {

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
