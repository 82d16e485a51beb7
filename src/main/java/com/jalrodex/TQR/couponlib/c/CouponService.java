package com.jalrodex.TQR.couponlib.c;

import com.jalrodex.TQR.couponlib.api.BodyCallBack;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * 优惠券服务
 */
public interface CouponService {

    /**
     * 取消所有请求
     */
    void cancel();

    /**
     * 快速下单服务
     * @param json 请求数据
     * @param clazz 目标数据类型
     * @param callBack 回调
     */
    void buyCoupon(JSONObject json,final String key,
                   Type clazz, final BodyCallBack callBack);

    /**
     * 获取活动列表
     * @param json 请求数据
     * @param clazz 目标数据类型
     * @param callBack 回调
     */
    void listActivities(JSONObject json,
                        Type clazz, final BodyCallBack callBack);

    /**
     * 团购券退款接口
     * @param json 请求数据
     * @param clazz 目标数据类型
     * @param callBack 回调
     */
    void refundGroupCoupon(JSONObject json, final String key,
                                  Type clazz, final BodyCallBack callBack);

    /**
     * 获取可参团优惠券接口
     * /groupTemplate/list
     * @param json 请求数据
     * @param clazz 目标数据类型
     * @param callBack 回调
     */
    void listGroupTemplates(JSONObject json,
                            Type clazz, final BodyCallBack callBack);

    /**
     * 查询用户优惠券购买记录
     * @param json 请求数据
     * @param clazz 目标数据类型
     * @param callBack 回调
     */
    void listCouponBuyRecords(JSONObject json,
                              Type clazz, final BodyCallBack callBack);

    /**
     *获取某团参与用户列表
     */
    void listGroupTemplateUsers(JSONObject json, Type clazz, final BodyCallBack callBack);


    /**
     * 查询活动的详细信息
     */
    void getActivityDetail(JSONObject json, Type clazz, final BodyCallBack callBack) ;

    /**
     * 查询优惠券购买记录列表
     */
    void getCouponBuyRecords(JSONObject json, Type clazz, final BodyCallBack callBack);


    /**
     * 获取模板信息
     */
    void getTemplateInfo(JSONObject json, Type clazz, final BodyCallBack callBack);

    /**
     * 获取参团用户列表
     */
    void getGroupTemplateUsers(JSONObject json, Type clazz, final BodyCallBack callBack);

    /**
     * 获取用户团购优惠券详情
     */
    void getUserGroupTemplateDetail(JSONObject json, Type clazz, final BodyCallBack callBack);

    /**
     * 根据参团获取优惠券Id
     */
    void getCouponIdByGroup(JSONObject json, Type clazz, final BodyCallBack callBack);

    /**
     * 获取支付渠道列表
     */
    void listPayChannels(JSONObject json, Type clazz, final BodyCallBack callBack);

    /**
     * 根据参团Id查找到优惠券ID
     */
    void getOneCouponId(JSONObject json, Type clazz, final BodyCallBack callBack);

    /**
     * 查询用户是否有优惠券
     */
    void checkUserIsCoupon(JSONObject json, Type clazz, final BodyCallBack callBack);

    /**
     * 根据用户ID点赞
     */
    void praiseCouponByUserId(JSONObject json, Type cls, final BodyCallBack callBack);

    /**
     * 活动规则请求接口
     */
    void getGroupTemplateRule(JSONObject json, Type clazz, final BodyCallBack callBack);
}
