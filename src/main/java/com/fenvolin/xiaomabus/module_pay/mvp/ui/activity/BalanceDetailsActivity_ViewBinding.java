/*
 * Connects the activity's annotated view fields to views in its layout, then disconnects them. The
 * constructor looks up each id inside source, casts the view to the field's type and writes it
 * straight into the target; unbind writes null back into the same six fields and drops the target,
 * so only one unbind per binding is allowed.
 */
package com.fenvolin.xiaomabus.module_pay.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvolin.xiaomabus.module_pay.R;

public class BalanceDetailsActivity_ViewBinding<T extends BalanceDetailsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BalanceDetailsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent from source or the view is of another
    // type; the quoted field name is used in that failure message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.titleLeftImg = Utils.findRequiredViewAsType(source, R.id.titleLeftImg, "field 'titleLeftImg'", ImageView.class);
    target.tv_balance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tv_balance'", TextView.class);
    target.tv_card_name = Utils.findRequiredViewAsType(source, R.id.tv_card_name, "field 'tv_card_name'", TextView.class);
    target.tv_card_type = Utils.findRequiredViewAsType(source, R.id.tv_card_type, "field 'tv_card_type'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind, or one after this binding was cleared, lands here because target was nulled
    // at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.title = null;
    target.titleLeftImg = null;
    target.tv_balance = null;
    target.tv_card_name = null;
    target.tv_card_type = null;

    // Cleared last, after the fields, so the guard above only trips once every field has already
    // been released.
    this.target = null;
  }
}
