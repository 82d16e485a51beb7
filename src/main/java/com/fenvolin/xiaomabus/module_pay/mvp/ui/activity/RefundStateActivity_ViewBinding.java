/*
 * Binds the four annotated view fields of a RefundStateActivity from a root view by id and later
 * nulls them. The constructor must run before the activity reads those fields, and unbind may run
 * only once.
 */
package com.fenvolin.xiaomabus.module_pay.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvolin.xiaomabus.module_pay.R;

public class RefundStateActivity_ViewBinding<T extends RefundStateActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RefundStateActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of another type throws an exception that names the field.
    target.titleLeftImg = Utils.findRequiredViewAsType(source, R.id.titleLeftImg, "field 'titleLeftImg'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.tv_refund_money = Utils.findRequiredViewAsType(source, R.id.tv_refund_money, "field 'tv_refund_money'", TextView.class);
    target.bnt_confirm = Utils.findRequiredViewAsType(source, R.id.bnt_confirm, "field 'bnt_confirm'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second call, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleLeftImg = null;
    target.title = null;
    target.tv_refund_money = null;
    target.bnt_confirm = null;

    this.target = null;
  }
}
