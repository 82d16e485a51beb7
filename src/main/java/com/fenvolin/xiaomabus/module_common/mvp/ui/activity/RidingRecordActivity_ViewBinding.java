/*
 * Binds RidingRecordActivity's list and title-bar views from source into the activity's fields,
 * and unbind nulls the same four fields before dropping target. A missing id fails the constructor
 * with the field's description.
 */
package com.fenvolin.xiaomabus.module_common.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvolin.xiaomabus.module_common.R;

public class RidingRecordActivity_ViewBinding<T extends RidingRecordActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RidingRecordActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.titleLeftImg = Utils.findRequiredViewAsType(source, R.id.titleLeftImg, "field 'titleLeftImg'", ImageView.class);
    target.titleRightImg = Utils.findRequiredViewAsType(source, R.id.titleRightImg, "field 'titleRightImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag, so a second unbind call finds it null and throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.title = null;
    target.titleLeftImg = null;
    target.titleRightImg = null;

    this.target = null;
  }
}
