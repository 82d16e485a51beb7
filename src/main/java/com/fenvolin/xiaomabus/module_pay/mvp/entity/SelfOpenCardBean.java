package com.fenvolin.xiaomabus.module_pay.mvp.entity;

import java.io.Serializable;

/**
 * @describe：自码开卡结果
 */
public class SelfOpenCardBean implements Serializable {
}
