package com.fenvolin.xiaomabus.sdk_code_gold.bean;

import com.fenvolin.xiaomabus.sdk_code_self.bean.SelfCodeResult;

/**
 * 金码SDK回调结果：结果码、结果信息及数据
 */
public class BelriFenResult<T> extends SelfCodeResult<T> {
}
