/* Stand-in for the Alipay Inside SDK's OperationResult (not served by Maven Central): a code and the result text of an action. */
package com.alipay.android.phone.inside.api.result;

import com.alibaba.fastjson.JSONObject;

public class OperationResult<T extends ResultCode> {
    private final T code;
    private final String result;

    public OperationResult(T code, String result) {
        this.code = code;
        this.result = result;
    }

    public T getCode() {
        return code;
    }

    public String getResult() {
        return result;
    }

    public String toJsonString() {
        JSONObject json = new JSONObject();
        json.put("code", String.valueOf(code));
        json.put("result", result);
        return json.toJSONString();
    }
}
