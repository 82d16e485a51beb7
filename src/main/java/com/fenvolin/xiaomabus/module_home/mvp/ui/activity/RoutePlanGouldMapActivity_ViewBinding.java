/*
 * Connects each view field of RoutePlanGouldMapActivity to its view in the layout and later
 * releases those references. The constructor looks up every id in the given root view and stores
 * the cast result in the target's package-private field. unbind nulls the same fields and then the
 * stored target.
 */
package com.fenvolin.xiaomabus.module_home.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvolin.xiaomabus.module_home.R;

public class RoutePlanGouldMapActivity_ViewBinding<T extends RoutePlanGouldMapActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RoutePlanGouldMapActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing from the layout or the view has another
    // type. A layout change that drops one of these ids therefore fails here, at binding time,
    // naming the field in the message.
    target.iv_left_black = Utils.findRequiredViewAsType(source, R.id.iv_left_black, "field 'iv_left_black'", ImageView.class);
    target.rl_start_location = Utils.findRequiredViewAsType(source, R.id.rl_start_location, "field 'rl_start_location'", RelativeLayout.class);
    target.tv_start_location = Utils.findRequiredViewAsType(source, R.id.tv_start_location, "field 'tv_start_location'", TextView.class);
    target.ll_end_location = Utils.findRequiredViewAsType(source, R.id.ll_end_location, "field 'll_end_location'", LinearLayout.class);
    target.tv_end_location = Utils.findRequiredViewAsType(source, R.id.tv_end_location, "field 'tv_end_location'", TextView.class);
    target.ll_qiehuan = Utils.findRequiredViewAsType(source, R.id.ll_qiehuan, "field 'll_qiehuan'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_left_black = null;
    target.rl_start_location = null;
    target.tv_start_location = null;
    target.ll_end_location = null;
    target.tv_end_location = null;
    target.ll_qiehuan = null;
    target.recyclerView = null;

    this.target = null;
  }
}
