/*
 * Binds SelfRechargeActivity's annotated view fields to views found under a root view, and clears
 * them again in unbind. The constructor assigns every field up front with ButterKnife's
 * findRequiredViewAsType, which fails with a message naming the field if an id is missing or has
 * the wrong type. unbind may run only once, because it empties the target and a second call
 * throws.
 */
package com.fenvolin.xiaomabus.module_pay.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvolin.xiaomabus.commonres.widgets.NestRadioGroup;
import com.fenvolin.xiaomabus.module_pay.R;

/**
 * Typed on T so a subclass of the activity can reuse these bindings. The fields are
 * package-private, which is why this same-package class can write them.
 */
public class SelfRechargeActivity_ViewBinding<T extends SelfRechargeActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards marks the bindings as released.
   */
  protected T target;

  @UiThread
  public SelfRechargeActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Lookup order does not matter, because each field depends only on its own id in source.
    target.ll_content_view = Utils.findRequiredViewAsType(source, R.id.ll_content_view, "field 'll_content_view'", LinearLayout.class);
    target.titleLeftImg = Utils.findRequiredViewAsType(source, R.id.titleLeftImg, "field 'titleLeftImg'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.rv_pay_way = Utils.findRequiredViewAsType(source, R.id.rv_pay_way, "field 'rv_pay_way'", RecyclerView.class);
    target.bnt_confirm = Utils.findRequiredViewAsType(source, R.id.bnt_confirm, "field 'bnt_confirm'", TextView.class);
    target.et_money = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'et_money'", EditText.class);
    target.group_money = Utils.findRequiredViewAsType(source, R.id.group_money, "field 'group_money'", NestRadioGroup.class);
    target.rb_10 = Utils.findRequiredViewAsType(source, R.id.rb_10, "field 'rb_10'", RadioButton.class);
    target.rb_20 = Utils.findRequiredViewAsType(source, R.id.rb_20, "field 'rb_20'", RadioButton.class);
    target.rb_30 = Utils.findRequiredViewAsType(source, R.id.rb_30, "field 'rb_30'", RadioButton.class);
    target.rb_50 = Utils.findRequiredViewAsType(source, R.id.rb_50, "field 'rb_50'", RadioButton.class);
    target.rb_100 = Utils.findRequiredViewAsType(source, R.id.rb_100, "field 'rb_100'", RadioButton.class);
    target.tv_card_name = Utils.findRequiredViewAsType(source, R.id.tv_card_name, "field 'tv_card_name'", TextView.class);
    target.tv_card_no = Utils.findRequiredViewAsType(source, R.id.tv_card_no, "field 'tv_card_no'", TextView.class);
    target.tv_card_type = Utils.findRequiredViewAsType(source, R.id.tv_card_type, "field 'tv_card_type'", TextView.class);
  }

  /**
   * Overrides must call this so the activity's fields are also released.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Reached on a second unbind, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll_content_view = null;
    target.titleLeftImg = null;
    target.title = null;
    target.rv_pay_way = null;
    target.bnt_confirm = null;
    target.et_money = null;
    target.group_money = null;
    target.rb_10 = null;
    target.rb_20 = null;
    target.rb_30 = null;
    target.rb_50 = null;
    target.rb_100 = null;
    target.tv_card_name = null;
    target.tv_card_no = null;
    target.tv_card_type = null;

    // Dropping the target reference lets the activity be collected even if this binder is kept.
    this.target = null;
  }
}
