/*
 * Binds the 23 views that LineDetailActivity uses into its package-visible fields, by resource id,
 * from the inflated layout. The constructor looks up every view. unbind drops the target and nulls
 * all 23 fields so the activity stops holding views. The quoted field names are used only in the
 * error raised when a view is missing or has the wrong class.
 */
package com.fenvolin.xiaomabus.module_home.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvolin.xiaomabus.module_home.R;

public class LineDetailActivity_ViewBinding<T extends LineDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Annotated to run on the UI thread. Every lookup must succeed, because findRequiredViewAsType
   * throws rather than returning null for a missing id.
   */
  @UiThread
  public LineDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each field's declared type must match the view class in the layout, or the lookup fails with
    // the quoted field name.
    target.titleLeftImg = Utils.findRequiredViewAsType(source, R.id.titleLeftImg, "field 'titleLeftImg'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.titleRightText = Utils.findRequiredViewAsType(source, R.id.titleRightText, "field 'titleRightText'", TextView.class);
    // This is the list that initialize hands to the presenter together with the stop adapter.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.startStopName = Utils.findRequiredViewAsType(source, R.id.startStopName, "field 'startStopName'", TextView.class);
    target.endStopName = Utils.findRequiredViewAsType(source, R.id.endStopName, "field 'endStopName'", TextView.class);
    target.tv_start_time = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tv_start_time'", TextView.class);
    target.tv_end_time = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tv_end_time'", TextView.class);
    target.bus_price = Utils.findRequiredViewAsType(source, R.id.bus_price, "field 'bus_price'", TextView.class);
    target.tv_yuBao_arrivedNum1 = Utils.findRequiredViewAsType(source, R.id.tv_yuBao_arrivedNum1, "field 'tv_yuBao_arrivedNum1'", TextView.class);
    target.tv_yuBao_describe1 = Utils.findRequiredViewAsType(source, R.id.tv_yuBao_describe1, "field 'tv_yuBao_describe1'", TextView.class);
    target.tv_yuBao_arrivedNum2 = Utils.findRequiredViewAsType(source, R.id.tv_yuBao_arrivedNum2, "field 'tv_yuBao_arrivedNum2'", TextView.class);
    target.tv_yuBao_describe2 = Utils.findRequiredViewAsType(source, R.id.tv_yuBao_describe2, "field 'tv_yuBao_describe2'", TextView.class);
    // The container layouts receive the click listeners. The image and text views inside them only
    // change state in showFavorite and showReminder.
    target.line_detail_collected_layout = Utils.findRequiredViewAsType(source, R.id.line_detail_collected_layout, "field 'line_detail_collected_layout'", LinearLayout.class);
    target.line_detail_collected = Utils.findRequiredViewAsType(source, R.id.line_detail_collected, "field 'line_detail_collected'", ImageView.class);
    target.fav_text = Utils.findRequiredViewAsType(source, R.id.fav_text, "field 'fav_text'", TextView.class);
    target.line_detail_clock_layout = Utils.findRequiredViewAsType(source, R.id.line_detail_clock_layout, "field 'line_detail_clock_layout'", LinearLayout.class);
    target.line_detail_clock = Utils.findRequiredViewAsType(source, R.id.line_detail_clock, "field 'line_detail_clock'", ImageView.class);
    target.remind_text = Utils.findRequiredViewAsType(source, R.id.remind_text, "field 'remind_text'", TextView.class);
    target.line_detail_direction_layout = Utils.findRequiredViewAsType(source, R.id.line_detail_direction_layout, "field 'line_detail_direction_layout'", LinearLayout.class);
    target.line_detail_refresh_layout = Utils.findRequiredViewAsType(source, R.id.line_detail_refresh_layout, "field 'line_detail_refresh_layout'", LinearLayout.class);
    target.line_detail_refresh = Utils.findRequiredViewAsType(source, R.id.line_detail_refresh, "field 'line_detail_refresh'", ImageView.class);
    target.iv_shuama = Utils.findRequiredViewAsType(source, R.id.iv_shuama, "field 'iv_shuama'", ImageView.class);
  }

  /**
   * Must be called at most once per binding; after the target is cleared, a repeated call throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is reset here, so adding a binding means adding both a
    // lookup and a reset.
    target.titleLeftImg = null;
    target.title = null;
    target.titleRightText = null;
    target.recyclerView = null;
    target.startStopName = null;
    target.endStopName = null;
    target.tv_start_time = null;
    target.tv_end_time = null;
    target.bus_price = null;
    target.tv_yuBao_arrivedNum1 = null;
    target.tv_yuBao_describe1 = null;
    target.tv_yuBao_arrivedNum2 = null;
    target.tv_yuBao_describe2 = null;
    target.line_detail_collected_layout = null;
    target.line_detail_collected = null;
    target.fav_text = null;
    target.line_detail_clock_layout = null;
    target.line_detail_clock = null;
    target.remind_text = null;
    target.line_detail_direction_layout = null;
    target.line_detail_refresh_layout = null;
    target.line_detail_refresh = null;
    target.iv_shuama = null;
  }
}
