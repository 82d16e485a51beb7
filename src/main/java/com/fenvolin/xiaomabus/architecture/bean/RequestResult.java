package com.fenvolin.xiaomabus.architecture.bean;

import com.fenvolin.xiaomabus.architecture.a.ResultCode;

/**
 * Reply of the app server: {"msg":{"code","message"},"data":...}. A reply succeeded when its msg
 * carries ResultCode.successCode; any other code (60001 token expired, 60003 account disabled,
 * ...) is a failure whose message can be shown.
 */
public class RequestResult<T> {

    private Msg msg;

    private T data;

    public Msg getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return msg != null && ResultCode.successCode.equals(msg.getCode());
    }

    @Override
    public String toString() {
        return "RequestResult{msg=" + msg + ", data=" + data + "}";
    }

    public static class Msg {

        private String code;

        private String message;

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        @Override
        public String toString() {
            return "Msg{code=" + code + ", message=" + message + "}";
        }
    }
}
