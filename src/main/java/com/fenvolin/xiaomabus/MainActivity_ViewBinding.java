/*
 * Binds MainActivity's three tab RadioButtons and its content FrameLayout from a source view, and
 * unbind sets those fields back to null.
 */
package com.fenvolin.xiaomabus;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is absent from the source view or the
    // view is not of the given class.
    target.btn_home_page = Utils.findRequiredViewAsType(source, R.id.btn_home_page, "field 'btn_home_page'", RadioButton.class);
    target.btn_take_bus = Utils.findRequiredViewAsType(source, R.id.btn_take_bus, "field 'btn_take_bus'", RadioButton.class);
    target.btn_mine = Utils.findRequiredViewAsType(source, R.id.btn_mine, "field 'btn_mine'", RadioButton.class);
    target.tab_content = Utils.findRequiredViewAsType(source, R.id.tab_content, "field 'tab_content'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, since target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btn_home_page = null;
    target.btn_take_bus = null;
    target.btn_mine = null;
    target.tab_content = null;

    this.target = null;
  }
}
