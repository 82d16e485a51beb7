/*
 * Result holder pairing a code and a message with a riding code string; as in ResultDataInfo, the
 * message can be set but not read back.
 */
package com.jalrodex.TQR.ridingcodelib.model.info;

public class ResultRidingCode {

    private String resultCode;
    private String resultMsg;
    private String ridingCode;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public String getRidingCode() {
        return ridingCode;
    }

    public void setRidingCode(String ridingCode) {
        this.ridingCode = ridingCode;
    }
}
