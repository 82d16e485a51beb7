/*
 * Connects the address-search screen's views to the fields of a CompanyHomeAddressActivity and
 * later clears them. The constructor looks up each required view by id inside source and assigns
 * it to the matching field of target. unbind nulls those same six fields and then drops target, so
 * a second unbind call throws. Construction has to happen on the UI thread, after a layout holding
 * all six ids has been inflated.
 */
package com.fenvolin.xiaomabus.module_common.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvolin.xiaomabus.module_common.R;

public class CompanyHomeAddressActivity_ViewBinding<T extends CompanyHomeAddressActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CompanyHomeAddressActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source, and the quoted field name
    // appears in that error, so each of these views must exist in the layout.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.et_search_stop_line = Utils.findRequiredViewAsType(source, R.id.et_search_stop_line, "field 'et_search_stop_line'", EditText.class);
    target.tv_cancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
    target.ll_current_location = Utils.findRequiredViewAsType(source, R.id.ll_current_location, "field 'll_current_location'", LinearLayout.class);
    target.tv_current_location = Utils.findRequiredViewAsType(source, R.id.tv_current_location, "field 'tv_current_location'", TextView.class);
    target.iv_clear_search = Utils.findRequiredViewAsType(source, R.id.iv_clear_search, "field 'iv_clear_search'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.et_search_stop_line = null;
    target.tv_cancel = null;
    target.ll_current_location = null;
    target.tv_current_location = null;
    target.iv_clear_search = null;

    this.target = null;
  }
}
