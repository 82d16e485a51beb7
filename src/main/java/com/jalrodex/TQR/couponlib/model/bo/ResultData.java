/*
 * Envelope holding one DataBean in the field named data.
 */
package com.jalrodex.TQR.couponlib.model.bo;

public class ResultData {

    private DataBean data;

    public DataBean getData() {
        return data;
    }
}
