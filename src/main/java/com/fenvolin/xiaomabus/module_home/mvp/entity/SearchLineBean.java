/*
 * Empty bean type with no fields of its own beyond BaseBean.
 */
package com.fenvolin.xiaomabus.module_home.mvp.entity;

import com.fenvolin.xiaomabus.architecture.bean.BaseBean;

public class SearchLineBean extends BaseBean {
}
