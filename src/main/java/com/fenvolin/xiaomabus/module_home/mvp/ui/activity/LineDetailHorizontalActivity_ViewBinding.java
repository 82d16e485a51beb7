/*
 * Connects each view field of LineDetailHorizontalActivity to its view in the inflated layout, and
 * clears those fields again on unbind. The constructor looks up every id in the given source view
 * and assigns the result to the matching field on the target activity.
 */
package com.fenvolin.xiaomabus.module_home.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvolin.xiaomabus.module_home.R;

/**
 * Typed on the activity class so it can write directly to the activity's package-visible view
 * fields.
 */
public class LineDetailHorizontalActivity_ViewBinding<T extends LineDetailHorizontalActivity> implements Unbinder {
  /**
   * Holds the bound activity until unbind sets it to null. A null value means the bindings were
   * already cleared.
   */
  protected T target;

  /**
   * Butterknife's findRequiredViewAsType throws if an id is missing from source or the view has
   * another type. The quoted field name appears in that error message.
   */
  @UiThread
  public LineDetailHorizontalActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup uses the layout id whose name matches the @BindView annotation on the field.
    target.titleLeftImg = Utils.findRequiredViewAsType(source, R.id.titleLeftImg, "field 'titleLeftImg'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.ivTitleRight = Utils.findRequiredViewAsType(source, R.id.titleRightImg, "field 'ivTitleRight'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.startStopName = Utils.findRequiredViewAsType(source, R.id.startStopName, "field 'startStopName'", TextView.class);
    target.endStopName = Utils.findRequiredViewAsType(source, R.id.endStopName, "field 'endStopName'", TextView.class);
    target.tv_start_time = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tv_start_time'", TextView.class);
    target.tv_end_time = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tv_end_time'", TextView.class);
    target.bus_price = Utils.findRequiredViewAsType(source, R.id.bus_price, "field 'bus_price'", TextView.class);
    // The two signal images are bound as AppCompatImageView, matching the field types the activity
    // casts to AnimationDrawable.
    target.ivFirSignal = Utils.findRequiredViewAsType(source, R.id.firstSignal, "field 'ivFirSignal'", AppCompatImageView.class);
    target.tv_yuBao_arrivedNum1 = Utils.findRequiredViewAsType(source, R.id.tv_yuBao_arrivedNum1, "field 'tv_yuBao_arrivedNum1'", TextView.class);
    target.tv_yuBao_describe1 = Utils.findRequiredViewAsType(source, R.id.tv_yuBao_describe1, "field 'tv_yuBao_describe1'", TextView.class);
    target.ivSecSignal = Utils.findRequiredViewAsType(source, R.id.secSignal, "field 'ivSecSignal'", AppCompatImageView.class);
    target.tv_yuBao_arrivedNum2 = Utils.findRequiredViewAsType(source, R.id.tv_yuBao_arrivedNum2, "field 'tv_yuBao_arrivedNum2'", TextView.class);
    target.tv_yuBao_describe2 = Utils.findRequiredViewAsType(source, R.id.tv_yuBao_describe2, "field 'tv_yuBao_describe2'", TextView.class);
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

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls every bound field so the activity no longer holds references to its views.
    target.titleLeftImg = null;
    target.title = null;
    target.ivTitleRight = null;
    target.recyclerView = null;
    target.startStopName = null;
    target.endStopName = null;
    target.tv_start_time = null;
    target.tv_end_time = null;
    target.bus_price = null;
    target.ivFirSignal = null;
    target.tv_yuBao_arrivedNum1 = null;
    target.tv_yuBao_describe1 = null;
    target.ivSecSignal = null;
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

    // Clearing target marks this binding as used up for the null check above.
    this.target = null;
  }
}
