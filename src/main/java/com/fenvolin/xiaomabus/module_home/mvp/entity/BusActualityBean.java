/*
 * Empty bean that adds nothing to the couponlib BaseBean it extends.
 */
package com.fenvolin.xiaomabus.module_home.mvp.entity;

import com.jalrodex.TQR.couponlib.model.BaseBean;

public class BusActualityBean extends BaseBean{
}
