/*
 * Attaches the three view fields of the rollback screen to views in its layout and clears them on
 * unbind. Each id is resolved under source and cast before being stored; unbind nulls the fields
 * and drops the target, so it may be called once.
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

public class GoldRefundRecallSuccessActivity_ViewBinding<T extends GoldRefundRecallSuccessActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GoldRefundRecallSuccessActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleLeftImg = Utils.findRequiredViewAsType(source, R.id.titleLeftImg, "field 'titleLeftImg'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // bnt_confirm is looked up as a TextView, so a Button in the layout also matches.
    target.bnt_confirm = Utils.findRequiredViewAsType(source, R.id.bnt_confirm, "field 'bnt_confirm'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Thrown when unbind runs again after the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleLeftImg = null;
    target.title = null;
    target.bnt_confirm = null;

    // Releases the activity reference so the guard above trips on any later call.
    this.target = null;
  }
}
