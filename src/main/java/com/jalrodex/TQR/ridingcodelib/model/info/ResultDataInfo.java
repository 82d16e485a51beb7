/*
 * Result holder for a code, a message and two signed strings, one for the parameters and one for
 * the body. The message has a setter but no getter, so only the code and the two sign strings can
 * be read back.
 */
package com.jalrodex.TQR.ridingcodelib.model.info;

public class ResultDataInfo {

    private String resultCode;
    private String resultMsg;
    private String signParamData;
    private String signBodyData;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public String getSignParamData() {
        return signParamData;
    }

    public void setSignParamData(String signParamData) {
        this.signParamData = signParamData;
    }

    public String getSignBodyData() {
        return signBodyData;
    }

    public void setSignBodyData(String signBodyData) {
        this.signBodyData = signBodyData;
    }
}
