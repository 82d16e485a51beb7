/*
 * Turns a status string into a BusinessException, which is returned rather than thrown, so even
 * success ("00000") yields one with code SUC. Each case logs under tag "golden" and picks a
 * ResultCode, an optional display message and an image resource.
 */
package com.fenvolin.xiaomabus.sdk_code_gold.c;

import android.util.Log;

import com.fenvolin.xiaomabus.sdk_code_gold.R;
import com.fenvolin.xiaomabus.sdk_code_gold.b.ResultCode;

public class ExceptionMapper {
    /**
     * A String switch calls errorCode.hashCode(), so a null argument throws NullPointerException.
     * Any unlisted code falls to the default branch.
     */
    public static BusinessException toException(String errorCode) {

        BusinessException businessException;
        switch (errorCode) {
            case "00000":
                Log.e("golden", "");
                businessException = new BusinessException(ResultCode.SUC, "", 0, "");
                break;

            // Three distinct status codes collapse into the one USER_KEY_INVALID outcome.
            case "00005":
            case "00016":
            case "00010":
                Log.e("golden", "用户级秘钥无效");
                businessException = new BusinessException(ResultCode.USER_KEY_INVALID, "", 0, "");
                break;

            case "00004":
            case "00019":
                Log.e("golden", "");
                businessException = new BusinessException(ResultCode.NO_LOGIN, "", 0, "");
                break;

            case "00014":
                Log.e("golden", "生码过于频繁");
                businessException = new BusinessException(ResultCode.RISE_CODE_TOO_FREQUENT, "", 0, "");
                break;

            case "00017":
            case "00013":
                Log.e("golden", "");
                businessException = new BusinessException(ResultCode.RISE_CODE_LIMIT, "", 0, "");
                break;

            // This is the first case with a display message and an image. The button text is empty
            // in every case.
            case "20000":
                Log.e("golden", "");
                int exceptionImgResId = R.mipmap.qr_exception_weilingka_quesheng;
                businessException = new BusinessException(ResultCode.NO_RECEIVE_CARD, "暂未领卡，请领卡后使用", exceptionImgResId, "");
                break;

            //30052
            case "30052":
                // 30052 and 30054 share the low-balance image but keep separate ResultCodes, so
                // callers can tell arrears apart from a balance under the signing minimum.
                Log.e("golden", "交易存在欠费情况");
                int qr_exception_yuebuzu_quesheng = R.mipmap.qr_exception_yuebuzu_quesheng;
                businessException = new BusinessException(ResultCode.PAY_FILED, "交易存在欠费情况", qr_exception_yuebuzu_quesheng, "");
                break;
            //30054
            case "30054":
                Log.e("golden", "账户余额小于签名最低余额");
                int qr_exception_yuebuzu_quesheng2 = R.mipmap.qr_exception_yuebuzu_quesheng;
                businessException = new BusinessException(ResultCode.BALANCE_BELOW_LIMIT, "余额不足无法使用，请充值", qr_exception_yuebuzu_quesheng2, "");
                break;
            //30013
            case "30013":
                Log.e("golden", "用户未登记实名");
                int shouye_quesheng = R.mipmap.shouye_quesheng;
                businessException = new BusinessException(ResultCode.NO_REALNAME, "", shouye_quesheng, "");
                break;
            //00020
            case "00020":
                Log.e("golden", "");
                int shouye_quesheng2 = R.mipmap.shouye_quesheng;
                businessException = new BusinessException(ResultCode.NO_REAL_NAME, "", shouye_quesheng2, "");
                break;
            //30056
            case "30056":
                Log.e("golden", "");
                int qr_exception_yitixian = R.mipmap.qr_exception_yitixian;
                businessException = new BusinessException(ResultCode.BALANCE_REFUND, "您已申请提现，暂无法使用二维码", qr_exception_yitixian, "");
                break;
            // Unknown codes still produce an exception rather than failing: DEFAULT_FILED with no
            // message and the same shouye_quesheng image used for the real-name cases.
            default:
                Log.e("golden", "");
                int shouye_quesheng3 = R.mipmap.shouye_quesheng;
                businessException = new BusinessException(ResultCode.DEFAULT_FILED, "", shouye_quesheng3, "");
        }

        return businessException;

    }
}
