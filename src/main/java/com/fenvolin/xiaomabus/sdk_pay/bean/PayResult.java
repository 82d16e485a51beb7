/*
 * Keeps only the resultStatus value of the raw string; every other field is ignored.
 */
package com.fenvolin.xiaomabus.sdk_pay.bean;

import android.text.TextUtils;

/**
 * 支付宝同步返回结果 "resultStatus={..};memo={..};result={..}" 的解析
 */
public class PayResult {

    private String resultStatus;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String item : rawResult.split(";")) {
            // "resultStatus={123};memo={}" gives "123". Null or empty input, or no match, leaves
            // resultStatus null.
            if (item.startsWith("resultStatus={") && item.endsWith("}")) {
                resultStatus = item.substring("resultStatus={".length(), item.length() - 1);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
