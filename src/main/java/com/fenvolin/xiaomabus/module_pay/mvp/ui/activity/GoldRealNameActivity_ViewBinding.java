/*
 * Attaches the ten annotated view fields of the real-name screen to views found in its layout and
 * later releases them. The constructor resolves each id under source, checks its type and writes
 * it into the target; unbind nulls each of those fields and drops the target so the same binding
 * cannot be released twice.
 */
package com.fenvolin.xiaomabus.module_pay.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvolin.xiaomabus.module_pay.R;

public class GoldRealNameActivity_ViewBinding<T extends GoldRealNameActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GoldRealNameActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup here is required: a missing id or a view of the wrong class stops binding, and
    // the quoted field name labels the failure.
    target.titleLeftImg = Utils.findRequiredViewAsType(source, R.id.titleLeftImg, "field 'titleLeftImg'", ImageView.class);
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", RelativeLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    target.et_id = Utils.findRequiredViewAsType(source, R.id.et_id, "field 'et_id'", EditText.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    // The confirm button is bound as Button, so the layout must use a Button or subclass for
    // bnt_confirm.
    target.bnt_confirm = Utils.findRequiredViewAsType(source, R.id.bnt_confirm, "field 'bnt_confirm'", Button.class);
    target.cb_card_agreement = Utils.findRequiredViewAsType(source, R.id.cb_card_agreement, "field 'cb_card_agreement'", CheckBox.class);
    target.ll_look_agreement = Utils.findRequiredViewAsType(source, R.id.ll_look_agreement, "field 'll_look_agreement'", LinearLayout.class);
    target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after a previous unbind, so repeating the call throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleLeftImg = null;
    target.title_bar = null;
    target.title = null;
    target.et_name = null;
    target.et_id = null;
    target.et_phone = null;
    target.bnt_confirm = null;
    target.cb_card_agreement = null;
    target.ll_look_agreement = null;
    target.tv_tips = null;

    // Dropping the target also releases this binding's reference to the activity.
    this.target = null;
  }
}
