/*
 * Copies resultStatus, memo and result from a payment result map into public fields, and combines
 * them into a JSON-shaped string.
 */
package com.mpaas.opensdk.plugin;

import com.alipay.mobile.nebula.util.H5Log;

import java.util.Map;

/**
 * 支付结果
 */
public class ResultInfo
{
    public String code; // 结果码
    public String memo; // 结果描述
    public String result; // 成功时的结果数据, 当且仅当code == 9000时，result有意义
    public String alipayResult; // JSON格式的结果数据

    public ResultInfo(Map<String, String> rstData)
    {
        try
        {
            code = rstData.get("resultStatus");
            memo = rstData.get("memo");
            result = rstData.get("result");
            // Values are concatenated as-is, so a null field appears as the text null, for example
            // "result":"null".
            alipayResult = "{\"result\":\"" + result + "\",\"memo\":\"" + memo + "\",\"code\":\"" + code + "\"}";
        }
        catch (Exception exp)
        {
            // If rstData is null, the first get throws, every field stays null, and the failure is
            // only logged.
            H5Log.w(ResultInfo.class.getSimpleName(), "Result parse error!=" + exp.getMessage());
        }
    }

}
