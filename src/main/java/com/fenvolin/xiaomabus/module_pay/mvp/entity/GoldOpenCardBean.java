package com.fenvolin.xiaomabus.module_pay.mvp.entity;

import java.io.Serializable;

/**
 * @describe：金码开卡同步结果
 */
public class GoldOpenCardBean implements Serializable {
}
