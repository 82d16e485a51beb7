package com.belrifen.lib.model.vo;

import java.util.List;

/**
 * The gateway's reply: {"resultCode", "resultMsg", "body": [...]}.
 */
public class ResultVo<T> {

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
