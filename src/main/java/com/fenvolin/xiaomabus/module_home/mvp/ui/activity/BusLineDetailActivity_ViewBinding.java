/*
 * Connects BusLineDetailActivity's 24 @BindView fields to views in an inflated layout. It also
 * clears those fields again. The constructor looks up each id in the source view and assigns the
 * result to the matching field of the target. unbind later sets the same 24 fields to null and
 * drops the target. The binding therefore has a one-way order: construct once, then unbind at most
 * once.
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
 * Generic over subclasses of the activity, so a subclass can reuse these bindings for the
 * inherited fields.
 */
public class BusLineDetailActivity_ViewBinding<T extends BusLineDetailActivity> implements Unbinder {
  /**
   * Holds the bound activity until unbind; null afterwards, which marks the binding as cleared.
   */
  protected T target;

  /**
   * Must run on the UI thread, because it reads the view hierarchy.
   */
  @UiThread
  public BusLineDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class, and
    // the quoted field name appears in that exception's message. A layout missing any of these ids
    // therefore fails at bind time, not later.
    target.titleBack = Utils.findRequiredViewAsType(source, R.id.titleLeftImg, "field 'titleBack'", ImageView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleText'", TextView.class);
    target.startStopName = Utils.findRequiredViewAsType(source, R.id.startStopName, "field 'startStopName'", TextView.class);
    target.endStopName = Utils.findRequiredViewAsType(source, R.id.endStopName, "field 'endStopName'", TextView.class);
    target.launch_time = Utils.findRequiredViewAsType(source, R.id.launch_time, "field 'launch_time'", TextView.class);
    target.bus_price = Utils.findRequiredViewAsType(source, R.id.bus_price, "field 'bus_price'", TextView.class);
    target.secondSignal = Utils.findRequiredViewAsType(source, R.id.secondSignal, "field 'secondSignal'", AppCompatImageView.class);
    target.stop_desc = Utils.findRequiredViewAsType(source, R.id.stop_desc, "field 'stop_desc'", TextView.class);
    target.first_number_arrvied_desc = Utils.findRequiredViewAsType(source, R.id.first_number_arrvied_desc, "field 'first_number_arrvied_desc'", TextView.class);
    target.firstSignal = Utils.findRequiredViewAsType(source, R.id.firstSignal, "field 'firstSignal'", AppCompatImageView.class);
    target.second_stop_desc = Utils.findRequiredViewAsType(source, R.id.second_stop_desc, "field 'second_stop_desc'", TextView.class);
    target.second_number_arrvied_desc = Utils.findRequiredViewAsType(source, R.id.second_number_arrvied_desc, "field 'second_number_arrvied_desc'", TextView.class);
    // Bound as a RecyclerView because the activity sets a layout manager and an adapter on it.
    target.rv_bus_line_detail = Utils.findRequiredViewAsType(source, R.id.rv_bus_line_detail, "field 'rv_bus_line_detail'", RecyclerView.class);
    target.pay_button = Utils.findRequiredViewAsType(source, R.id.pay_button, "field 'pay_button'", ImageView.class);
    target.line_detail_collected_layout = Utils.findRequiredViewAsType(source, R.id.line_detail_collected_layout, "field 'line_detail_collected_layout'", LinearLayout.class);
    target.line_detail_collected = Utils.findRequiredViewAsType(source, R.id.line_detail_collected, "field 'line_detail_collected'", ImageView.class);
    target.fav_text = Utils.findRequiredViewAsType(source, R.id.fav_text, "field 'fav_text'", TextView.class);
    target.line_detail_clock_layout = Utils.findRequiredViewAsType(source, R.id.line_detail_clock_layout, "field 'line_detail_clock_layout'", LinearLayout.class);
    target.line_detail_clock = Utils.findRequiredViewAsType(source, R.id.line_detail_clock, "field 'line_detail_clock'", ImageView.class);
    target.remind_text = Utils.findRequiredViewAsType(source, R.id.remind_text, "field 'remind_text'", TextView.class);
    target.line_detail_direction_layout = Utils.findRequiredViewAsType(source, R.id.line_detail_direction_layout, "field 'line_detail_direction_layout'", LinearLayout.class);
    target.line_detail_direction = Utils.findRequiredViewAsType(source, R.id.line_detail_direction, "field 'line_detail_direction'", ImageView.class);
    target.line_detail_refresh_layout = Utils.findRequiredViewAsType(source, R.id.line_detail_refresh_layout, "field 'line_detail_refresh_layout'", LinearLayout.class);
    target.line_detail_refresh = Utils.findRequiredViewAsType(source, R.id.line_detail_refresh, "field 'line_detail_refresh'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call finds the target already null and throws IllegalStateException instead
    // of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Setting each field to null lets the activity drop its references to the views after
    // unbinding; touching any of them later yields null.
    target.titleBack = null;
    target.titleText = null;
    target.startStopName = null;
    target.endStopName = null;
    target.launch_time = null;
    target.bus_price = null;
    target.secondSignal = null;
    target.stop_desc = null;
    target.first_number_arrvied_desc = null;
    target.firstSignal = null;
    target.second_stop_desc = null;
    target.second_number_arrvied_desc = null;
    target.rv_bus_line_detail = null;
    target.pay_button = null;
    target.line_detail_collected_layout = null;
    target.line_detail_collected = null;
    target.fav_text = null;
    target.line_detail_clock_layout = null;
    target.line_detail_clock = null;
    target.remind_text = null;
    target.line_detail_direction_layout = null;
    target.line_detail_direction = null;
    target.line_detail_refresh_layout = null;
    target.line_detail_refresh = null;

    // Cleared last, so the already-cleared check above trips on any later call.
    this.target = null;
  }
}
