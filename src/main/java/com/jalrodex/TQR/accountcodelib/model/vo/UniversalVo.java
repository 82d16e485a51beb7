package com.jalrodex.TQR.accountcodelib.model.vo;

import java.util.List;

/**
 * The gateways' reply envelope: result code and message, and the body elements.
 */
public class UniversalVo<T> {

    private String resultCode;
    private String resultMsg;
    private List<T> body;

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public List<T> getBody() {
        return body;
    }
}
