/*
 * Empty bean adding no fields or methods to the architecture BaseBean.
 */
package com.fenvolin.xiaomabus.module_home.mvp.entity;

import com.fenvolin.xiaomabus.architecture.bean.BaseBean;

public class LineDetailBean extends BaseBean {
}
