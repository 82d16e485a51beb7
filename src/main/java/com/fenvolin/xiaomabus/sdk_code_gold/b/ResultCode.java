/*
 * Outcome categories carried by BusinessException. ExceptionMapper maps service status strings
 * onto some of them, and SUC stands for success.
 */
package com.fenvolin.xiaomabus.sdk_code_gold.b;

public enum ResultCode {
    SUC,

    USER_CHANGE,
    DATA_INSUFFICIENT,
    ORG_CODE_CHANGED,
    RISE_CODE_LIMIT,
    RISE_CODE_TOO_FREQUENT,
    USER_KEY_INVALID,
    CARD_ISSUER_INVALID,
    NO_LOGIN,
    NO_REAL_NAME,
    NO_RECEIVE_CARD,
    PAY_FILED,//交易存在欠费情况
    BALANCE_BELOW_LIMIT,
    /**
     * ExceptionMapper gives this value for 30013, while 00020 gets NO_REAL_NAME.
     */
    NO_REALNAME,//用户未登记实名
    BALANCE_REFUND,
    DEFAULT_FILED,
    ACCOUNTID_IS_NULL,
    MONTH_CARD_UNABLE

}
