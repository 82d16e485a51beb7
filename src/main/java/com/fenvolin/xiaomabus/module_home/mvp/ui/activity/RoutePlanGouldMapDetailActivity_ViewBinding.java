/*
 * Connects each view field of RoutePlanGouldMapDetailActivity to its view in a given root: the
 * title bar, the pager and its indicator, the step list and the refresh layout. unbind clears
 * those references again. The assignments work because the fields are package-private and this
 * class sits in the same package.
 */
package com.fenvolin.xiaomabus.module_home.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvolin.xiaomabus.module_home.R;
import com.lwj.widget.viewpagerindicator.ViewPagerIndicator;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RoutePlanGouldMapDetailActivity_ViewBinding<T extends RoutePlanGouldMapDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RoutePlanGouldMapDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout or the view is not of the stated
    // type, naming the field in the message.
    target.titleBack = Utils.findRequiredViewAsType(source, R.id.titleLeftImg, "field 'titleBack'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.indicator_line = Utils.findRequiredViewAsType(source, R.id.indicator_line, "field 'indicator_line'", ViewPagerIndicator.class);
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Without this check, a repeated unbind would fail on a null target; this check reports the
    // real cause instead.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBack = null;
    target.title = null;
    target.viewPager = null;
    target.indicator_line = null;
    target.recycler_view = null;
    // The target reference is dropped last, after every field it holds has been cleared.
    target.refreshLayout = null;

    this.target = null;
  }
}
