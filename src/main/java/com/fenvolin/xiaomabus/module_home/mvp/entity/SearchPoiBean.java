/*
 * Bean with no members of its own, extending the architecture BaseBean.
 */
package com.fenvolin.xiaomabus.module_home.mvp.entity;

import com.fenvolin.xiaomabus.architecture.bean.BaseBean;

public class SearchPoiBean extends BaseBean {
}
