/*
 * Binds TripPlanFragment's tab layout (id stl_bus_query) and pager (id vp) into its fields. The
 * constructor fails if either view is missing or of the wrong type. unbind nulls both fields and
 * then the target, so a second unbind throws IllegalStateException.
 */
package com.fenvolin.xiaomabus.module_home.mvp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.fenvolin.xiaomabus.module_home.R;

public class TripPlanFragment_ViewBinding<T extends TripPlanFragment> implements Unbinder {
  protected T target;

  @UiThread
  public TripPlanFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.tl_bus_query = Utils.findRequiredViewAsType(source, R.id.stl_bus_query, "field 'tl_bus_query'", SlidingTabLayout.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tl_bus_query = null;
    target.vp = null;

    this.target = null;
  }
}
