/*
 * Unchecked exception that pairs a ResultCode with a display message, an image resource id and a
 * button text. ExceptionMapper builds one for each status string.
 */
package com.fenvolin.xiaomabus.sdk_code_gold.c;

import android.content.Intent;

import com.fenvolin.xiaomabus.sdk_code_gold.b.ResultCode;

public class BusinessException extends RuntimeException {
    private ResultCode exceptionCode;

    private String exceptionBntMsg;

    private Intent intent;


    private int exceptionImgResId;



    /**
     * The image id stays 0 and the button text becomes empty rather than null.
     */
    public BusinessException(ResultCode resultCode, String message) {
        super(message);
        this.exceptionCode = resultCode;
        this.exceptionBntMsg = "";
    }

    public  BusinessException(ResultCode resultCode,String message,int exceptionImgResId,String exceptionBntMsg){
        super(message);
        this.exceptionCode = resultCode;
        this.exceptionImgResId = exceptionImgResId;
        this.exceptionBntMsg = exceptionBntMsg;
    }

    /**
     * Returns 0 when the two-argument constructor was used.
     */
    public int getExceptionImgResId() {
        return exceptionImgResId;
    }

    public ResultCode getExceptionCode() {
        return exceptionCode;
    }

    public String getExceptionBntMsg() {
        return exceptionBntMsg;
    }

}
