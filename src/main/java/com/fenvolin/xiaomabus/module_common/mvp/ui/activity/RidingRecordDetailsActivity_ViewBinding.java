/*
 * Connects RidingRecordDetailsActivity's eleven bill-detail views to its fields and clears them on
 * unbind. The constructor resolves each id inside source, which must already contain the inflated
 * details layout. unbind nulls every field and then target, so it may run only once per binding.
 */
package com.fenvolin.xiaomabus.module_common.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvolin.xiaomabus.module_common.R;

public class RidingRecordDetailsActivity_ViewBinding<T extends RidingRecordDetailsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RidingRecordDetailsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent, and the quoted field name appears in that error
    // message.
    target.titleLeftImg = Utils.findRequiredViewAsType(source, R.id.titleLeftImg, "field 'titleLeftImg'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.tv_company_name = Utils.findRequiredViewAsType(source, R.id.tv_company_name, "field 'tv_company_name'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_pay_state = Utils.findRequiredViewAsType(source, R.id.tv_pay_state, "field 'tv_pay_state'", TextView.class);
    target.tv_pay_mode = Utils.findRequiredViewAsType(source, R.id.tv_pay_mode, "field 'tv_pay_mode'", TextView.class);
    target.tv_order_type = Utils.findRequiredViewAsType(source, R.id.tv_order_type, "field 'tv_order_type'", TextView.class);
    target.tv_create_time = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'tv_create_time'", TextView.class);
    target.tv_order_no = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'tv_order_no'", TextView.class);
    target.tv_order_price = Utils.findRequiredViewAsType(source, R.id.tv_order_price, "field 'tv_order_price'", TextView.class);
    target.tv_discount_price = Utils.findRequiredViewAsType(source, R.id.tv_discount_price, "field 'tv_discount_price'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: null means the fields were already cleared, and the second
    // call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleLeftImg = null;
    target.title = null;
    target.tv_company_name = null;
    target.tv_price = null;
    target.tv_pay_state = null;
    target.tv_pay_mode = null;
    target.tv_order_type = null;
    target.tv_create_time = null;
    target.tv_order_no = null;
    target.tv_order_price = null;
    target.tv_discount_price = null;

    this.target = null;
  }
}
