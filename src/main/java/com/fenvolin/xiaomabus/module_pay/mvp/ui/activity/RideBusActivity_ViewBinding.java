/*
 * Fills the five annotated view fields of a RideBusActivity from a root view by id and nulls them
 * on unbind. The activity must not use them after unbind, and a second unbind throws.
 */
package com.fenvolin.xiaomabus.module_pay.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvolin.xiaomabus.module_pay.R;

public class RideBusActivity_ViewBinding<T extends RideBusActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RideBusActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_take_bus_record = Utils.findRequiredViewAsType(source, R.id.tv_take_bus_record, "field 'tv_take_bus_record'", TextView.class);
    target.iv_more = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'iv_more'", ImageView.class);
    target.vp_take_bus = Utils.findRequiredViewAsType(source, R.id.vp_take_bus, "field 'vp_take_bus'", ViewPager.class);
    // rl_bottom_ad is declared as a plain View, so it is looked up without a type check. The other
    // four are checked against their declared class and throw if the id is missing or the type
    // differs.
    target.rl_bottom_ad = Utils.findRequiredView(source, R.id.rl_bottom_ad, "field 'rl_bottom_ad'");
    target.tv_collapse = Utils.findRequiredViewAsType(source, R.id.tv_collapse, "field 'tv_collapse'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_take_bus_record = null;
    target.iv_more = null;
    target.vp_take_bus = null;
    target.rl_bottom_ad = null;
    target.tv_collapse = null;

    this.target = null;
  }
}
