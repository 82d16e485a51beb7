/*
 * Holds an SDK callback's result code, message and typed payload; code and message have setters
 * only, data both.
 */
package com.fenvolin.xiaomabus.sdk_code_self.bean;

/**
 * 乘车码SDK回调结果：结果码、结果信息及数据
 */
public class SelfCodeResult<T> {

    private String resultCode;

    private String resultMsg;

    private T data;

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
