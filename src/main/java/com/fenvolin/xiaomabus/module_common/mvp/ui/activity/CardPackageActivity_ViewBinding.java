/*
 * Binds and releases the three views that CardPackageActivity declares with @BindView, looking
 * each one up by id in the given source view. unbind nulls those fields and the target, so the
 * binding no longer holds the activity's views.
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

public class CardPackageActivity_ViewBinding<T extends CardPackageActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CardPackageActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.titleLeftImg = Utils.findRequiredViewAsType(source, R.id.titleLeftImg, "field 'titleLeftImg'", ImageView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.title = null;
    target.titleLeftImg = null;

    this.target = null;
  }
}
