/*
 * Connects the title button, the contentView layout, the result list and the search field of
 * SearchPoiActivity to their views in a given root, and nulls them again on unbind. Lookups throw
 * when an id is missing or the view has another type. A second unbind throws because target is
 * already cleared.
 */
package com.fenvolin.xiaomabus.module_home.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvolin.xiaomabus.module_home.R;

public class SearchPoiActivity_ViewBinding<T extends SearchPoiActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SearchPoiActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The binding order differs from the field order in the activity; each assignment is
    // independent, so the order has no effect.
    target.contentView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'contentView'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.search_key = Utils.findRequiredViewAsType(source, R.id.search_key, "field 'search_key'", EditText.class);
    target.titleBack = Utils.findRequiredViewAsType(source, R.id.titleBack, "field 'titleBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a repeated unbind, which would otherwise fail on the null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.contentView = null;
    target.recyclerView = null;
    target.search_key = null;
    target.titleBack = null;

    this.target = null;
  }
}
