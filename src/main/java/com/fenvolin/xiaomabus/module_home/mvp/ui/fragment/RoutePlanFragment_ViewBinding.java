/*
 * Binds RoutePlanFragment's recyclerView field to the view with id recyclerView and clears it
 * again on unbind. The constructor fails if that view is missing or is not a RecyclerView. Because
 * unbind nulls target, a second unbind throws IllegalStateException.
 */
package com.fenvolin.xiaomabus.module_home.mvp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvolin.xiaomabus.module_home.R;

public class RoutePlanFragment_ViewBinding<T extends RoutePlanFragment> implements Unbinder {
  protected T target;

  @UiThread
  public RoutePlanFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;

    this.target = null;
  }
}
