/*
 * Maps a backend string code to a QrException that carries a ResultCode, a user-facing message, an
 * optional tip and an image resource id. Several codes can share one result, and any code not
 * matched falls through to OTHER. NET_ERR, NEED_UPDATE_KEY, NEED_UPDATE_CARD_ISSUER and OTHER all
 * carry the same network-retry text, so only the ResultCode tells those cases apart.
 */
package com.fenvolin.xiaomabus.sdk_code_self.exception;

import com.fenvolin.xiaomabus.sdk_code_self.R;
import com.fenvolin.xiaomabus.sdk_code_self.constants.ResultCode;

public class ExceptionFactory {

    public static QrException createException(String code) {
        // A switch on a String throws NullPointerException when code is null, so the code passed
        // in must be non-null.
        switch (code) {
            case "20000":
            case "30012":
            case "30202":
                return new QrException(ResultCode.NOT_USER, "暂未领卡，请领卡后使用", "", R.mipmap
                        .qr_exception_weilingka_quesheng, "");
            case "00001":
            case "00002":
                return new QrException(ResultCode.NET_ERR, "网络不给力，请检查网络后重试", "", 0,
                        "");
            case "00003":
            case "00004":
            case "00005":
            case "00012":
                // These key-related codes pass 0 as the image id, as do the other network-text
                // cases, rather than a drawable.
                return new QrException(ResultCode.NEED_UPDATE_KEY, "网络不给力，请检查网络后重试",
                        "", 0, "");
            case "9999_0001":
                return new QrException(ResultCode.ACCOUNTID_IS_NULL, "", "", 0, "");
            case "00013":
            case "00010":
                return new QrException(ResultCode.NEED_UPDATE_CARD_ISSUER, "网络不给力，请检查网络后重试",
                        "", 0, "");
            case "30055":
                // Only this case fills the tip argument, with text prompting the user to set up a
                // small-amount post-payment channel.
                return new QrException(ResultCode.PAY_CHANNEL_NO, "刷码乘车请先开通后付扣款渠道",
                        "开通三方小额免密支付，设置后付渠道", 0, "");
            case "30002":
            case "9999_0003":
                return new QrException(ResultCode.BALANCE_REFUND, "您已申请提现，暂无法使用二维码",
                        "", R.mipmap
                        .qr_exception_yitixian, "");
            case "30052":
                return new QrException(ResultCode.PAY_FAIL, "交易存在欠费情况", "", R.mipmap
                        .qr_exception_yuebuzu_quesheng, "");
            case "30054":
                return new QrException(ResultCode.BALANCE_BELOW_LIMIT, "余额不足无法使用，请充值",
                        "", R.mipmap
                        .qr_exception_yuebuzu_quesheng, "");
            case "00006":
            case "20001":
            case "00020":
            case "30253":
            // The codes listed here give exactly the same result as any unknown code, so adding or
            // removing them does not change the outcome.
            case "30072":
            default:
                return new QrException(ResultCode.OTHER, "网络不给力，请检查网络后重试", "", 0,
                        "");
        }
    }
}
