/*
 * Binds the four view fields of SearchStopLineActivity with Butter Knife. The constructor finds
 * each view by id under the root view and stores it on the activity, and unbind sets them back to
 * null. It must run after the layout is inflated and can be unbound only once.
 */
package com.fenvolin.xiaomabus.module_home.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvolin.xiaomabus.module_home.R;

public class SearchStopLineActivity_ViewBinding<T extends SearchStopLineActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SearchStopLineActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the id is missing from source or the view has another class. The quoted name
    // labels the field in the error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.et_search_stop_line = Utils.findRequiredViewAsType(source, R.id.et_search_stop_line, "field 'et_search_stop_line'", EditText.class);
    target.tv_cancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
    target.iv_clear_search = Utils.findRequiredViewAsType(source, R.id.iv_clear_search, "field 'iv_clear_search'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.et_search_stop_line = null;
    target.tv_cancel = null;
    target.iv_clear_search = null;

    this.target = null;
  }
}
