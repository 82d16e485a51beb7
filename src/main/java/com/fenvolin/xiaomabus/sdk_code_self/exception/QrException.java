/*
 * A runtime exception that carries, besides its message, a ResultCode, an image resource id,
 * button text and an optionally attached account record, all read through getters.
 */
package com.fenvolin.xiaomabus.sdk_code_self.exception;

import android.content.Intent;

import com.fenvolin.xiaomabus.sdk_code_self.constants.ResultCode;
import com.jalrodex.TQR.accountcodelib.model.body.AccountInfoBody;

/**
 * <p>自定义运行时异常</p>
 */

public class QrException extends RuntimeException {
    private ResultCode exceptionCode;
    private String exceptionTipMsg;
    private String exceptionBntMsg;
    private int exceptionImgResId;
    private Intent intent;
    private AccountInfoBody accountInfo;

    /**
     * The arguments come in this order: code, message, tip, image id, button text. The message
     * becomes getMessage(), and ExceptionFactory always passes empty button text.
     */
    public QrException(ResultCode code, String qrExceptionMsg, String tipMsg, int imgResId, String bntMsg) {
        super(qrExceptionMsg);
        exceptionCode = code;
        exceptionTipMsg = tipMsg;
        exceptionBntMsg = bntMsg;
        exceptionImgResId = imgResId;
    }

    public ResultCode getExceptionCode() {
        return exceptionCode;
    }
    public String getExceptionBntMsg() {
        return exceptionBntMsg;
    }

    public int getExceptionImgResId() {
        return exceptionImgResId;
    }

    public AccountInfoBody getAccountInfo() {
        return accountInfo;
    }

    /**
     * The constructor does not set the account info, so it stays null until this is called.
     */
    public void setAccountInfo(AccountInfoBody accountInfo) {
        this.accountInfo = accountInfo;
    }
}
