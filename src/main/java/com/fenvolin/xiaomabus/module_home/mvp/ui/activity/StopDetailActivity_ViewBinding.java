/*
 * Binds the list, title text and back-arrow image of StopDetailActivity with Butter Knife. The
 * constructor looks each view up by id and unbind sets them back to null. It can be unbound only
 * once.
 */
package com.fenvolin.xiaomabus.module_home.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvolin.xiaomabus.module_home.R;

public class StopDetailActivity_ViewBinding<T extends StopDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public StopDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the id is missing from source or the view has the wrong class.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.titleLeftImg = Utils.findRequiredViewAsType(source, R.id.titleLeftImg, "field 'titleLeftImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.title = null;
    target.titleLeftImg = null;

    this.target = null;
  }
}
