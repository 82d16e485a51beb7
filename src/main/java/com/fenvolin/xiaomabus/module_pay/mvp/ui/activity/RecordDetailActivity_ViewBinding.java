/*
 * Binds RecordDetailActivity's nine annotated view fields to views found by id in the source view,
 * and sets them back to null on unbind.
 */
package com.fenvolin.xiaomabus.module_pay.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvolin.xiaomabus.module_pay.R;

public class RecordDetailActivity_ViewBinding<T extends RecordDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RecordDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup casts to the field's type and throws, naming the field in its message, if the id
    // is absent or the view has another type.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.titleLeftImg = Utils.findRequiredViewAsType(source, R.id.titleLeftImg, "field 'titleLeftImg'", ImageView.class);
    target.tvProprietorName = Utils.findRequiredViewAsType(source, R.id.tv_proprietor_name, "field 'tvProprietorName'", TextView.class);
    // Several field names differ from their ids: tvValue is bound to value, tvPayStatus to
    // pay_stat, payMode to pay_mode and btnRepay to re_pay. Renaming an id in the layout must be
    // matched here.
    target.tvValue = Utils.findRequiredViewAsType(source, R.id.value, "field 'tvValue'", TextView.class);
    target.tvPayStatus = Utils.findRequiredViewAsType(source, R.id.pay_stat, "field 'tvPayStatus'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvDiscount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tvDiscount'", TextView.class);
    target.payMode = Utils.findRequiredViewAsType(source, R.id.pay_mode, "field 'payMode'", TextView.class);
    target.btnRepay = Utils.findRequiredViewAsType(source, R.id.re_pay, "field 'btnRepay'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is nulled after the first. All nine fields are
    // cleared so the activity no longer refers to its views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.titleLeftImg = null;
    target.tvProprietorName = null;
    target.tvValue = null;
    target.tvPayStatus = null;
    target.tvPrice = null;
    target.tvDiscount = null;
    target.payMode = null;
    target.btnRepay = null;

    this.target = null;
  }
}
