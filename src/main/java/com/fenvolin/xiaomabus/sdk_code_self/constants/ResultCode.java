package com.fenvolin.xiaomabus.sdk_code_self.constants;

/**
 * 消息码
 */
public enum ResultCode {


    /**
     * 成功
     */
    SUC,

    /**
     * 需要更新密钥
     */
    NEED_UPDATE_KEY,


    /**
     * 需要更新发卡方信息
     */
    NEED_UPDATE_CARD_ISSUER,


    /**
     * 其他错误
     */
    OTHER,

    /**
     * 无有效的账户信息
     */
    ACCOUNTID_IS_NULL,

    /**
     * 暂未领卡
     */
    NOT_USER,

    /**
     * 无支付渠道
     * */
    PAY_CHANNEL_NO,

    /***
     * 网络错误
     * */
    NET_ERR,

    /***
     * 余额不足
     **/
    BALANCE_BELOW_LIMIT,

    /***
     * 余额已提现
     **/
    BALANCE_REFUND,

    /***
     * 支付失败
     */
    PAY_FAIL,
    ;

}
