/*
 * Connects the seven annotated view fields of a RefundActivity to views found by id under a given
 * root, and clears them again. The constructor must run before the activity reads any of those
 * fields. unbind sets each field back to null and drops the target, so the activity must not use
 * the views afterwards.
 */
package com.fenvolin.xiaomabus.module_pay.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvolin.xiaomabus.module_pay.R;

public class RefundActivity_ViewBinding<T extends RefundActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RefundActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent or the view is not of
    // the stated type, so a layout mismatch surfaces at binding time rather than as a later null.
    target.titleLeftImg = Utils.findRequiredViewAsType(source, R.id.titleLeftImg, "field 'titleLeftImg'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.ll_pay_way = Utils.findRequiredViewAsType(source, R.id.ll_pay_way, "field 'll_pay_way'", LinearLayout.class);
    target.iv_pay_way_img = Utils.findRequiredViewAsType(source, R.id.iv_pay_way_img, "field 'iv_pay_way_img'", ImageView.class);
    target.tv_pay_way_name = Utils.findRequiredViewAsType(source, R.id.tv_pay_way_name, "field 'tv_pay_way_name'", TextView.class);
    target.tv_pay_money = Utils.findRequiredViewAsType(source, R.id.tv_pay_money, "field 'tv_pay_money'", TextView.class);
    target.bnt_confirm = Utils.findRequiredViewAsType(source, R.id.bnt_confirm, "field 'bnt_confirm'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first call clears the target reference at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleLeftImg = null;
    target.title = null;
    target.ll_pay_way = null;
    target.iv_pay_way_img = null;
    target.tv_pay_way_name = null;
    target.tv_pay_money = null;
    target.bnt_confirm = null;

    this.target = null;
  }
}
