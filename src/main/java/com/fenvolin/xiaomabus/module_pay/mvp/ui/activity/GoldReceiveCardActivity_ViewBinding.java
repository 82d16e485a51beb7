/*
 * Attaches the seven annotated view fields of the card screen to views found in its layout and
 * releases them again. The constructor resolves each id under source and stores the cast view in
 * the target; unbind sets those same seven fields to null and drops the target, so a second unbind
 * throws.
 */
package com.fenvolin.xiaomabus.module_pay.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvolin.xiaomabus.module_pay.R;

public class GoldReceiveCardActivity_ViewBinding<T extends GoldReceiveCardActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GoldReceiveCardActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Required lookup: a missing id or a view of another class stops binding, and the quoted field
    // name is named in the failure.
    target.titleLeftImg = Utils.findRequiredViewAsType(source, R.id.titleLeftImg, "field 'titleLeftImg'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.tv_card_shuo_ming = Utils.findRequiredViewAsType(source, R.id.tv_card_shuo_ming, "field 'tv_card_shuo_ming'", TextView.class);
    target.tv_card_no = Utils.findRequiredViewAsType(source, R.id.tv_card_no, "field 'tv_card_no'", TextView.class);
    // Bound as Button, so bnt_confirm_card in the layout must be a Button or subclass.
    target.bnt_confirm_card = Utils.findRequiredViewAsType(source, R.id.bnt_confirm_card, "field 'bnt_confirm_card'", Button.class);
    target.cb_card_agreement = Utils.findRequiredViewAsType(source, R.id.cb_card_agreement, "field 'cb_card_agreement'", CheckBox.class);
    target.ll_look_agreement = Utils.findRequiredViewAsType(source, R.id.ll_look_agreement, "field 'll_look_agreement'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a repeated unbind; target becomes null only at the end of a previous call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleLeftImg = null;
    target.title = null;
    target.tv_card_shuo_ming = null;
    target.tv_card_no = null;
    target.bnt_confirm_card = null;
    target.cb_card_agreement = null;
    target.ll_look_agreement = null;

    // Releases the activity reference held by this binding.
    this.target = null;
  }
}
