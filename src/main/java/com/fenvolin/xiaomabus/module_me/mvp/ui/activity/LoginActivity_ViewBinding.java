/*
 * Copies six views from the inflated layout into a LoginActivity's fields, and clears them again.
 * The constructor looks up each id in `source` with Butter Knife's `Utils.findRequiredViewAsType`,
 * which fails when a view is absent or has another type. `unbind` drops the stored target first
 * and then nulls every field, so the activity stops holding those views.
 */
package com.fenvolin.xiaomabus.module_me.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvolin.xiaomabus.module_me.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LoginActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.btnGetVerifyCode = Utils.findRequiredViewAsType(source, R.id.btn_get_verify_code, "field 'btnGetVerifyCode'", Button.class);
    target.tvProtocolTip = Utils.findRequiredViewAsType(source, R.id.tv_protocol_tip, "field 'tvProtocolTip'", TextView.class);
    // `cbProtocol` is bound to the id `cb_check`, not to an id that matches its field name, so the
    // layout must keep that id for the lookup to succeed.
    target.cbProtocol = Utils.findRequiredViewAsType(source, R.id.cb_check, "field 'cbProtocol'", CheckBox.class);
    target.tvWelcomeLabel = Utils.findRequiredViewAsType(source, R.id.tv_welcome_label, "field 'tvWelcomeLabel'", TextView.class);
    target.tvLoginLabel = Utils.findRequiredViewAsType(source, R.id.tv_login_label, "field 'tvLoginLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is read into a local and the field is nulled before any view is cleared, so a
    // second `unbind` fails at once with this message rather than with a null dereference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.btnGetVerifyCode = null;
    target.tvProtocolTip = null;
    target.cbProtocol = null;
    target.tvWelcomeLabel = null;
    target.tvLoginLabel = null;
  }
}
