package com.fenvolin.xiaomabus.module_pay.mvp.entity;

import java.io.Serializable;

/**
 * @describe：金码注册同步结果
 */
public class GoldSynRegisterBean implements Serializable {
}
