/*
 * Copies the nine views that `SettingsActivity` uses from `source` into its fields, and clears
 * them again in `unbind`. Typed fields go through `Utils.findRequiredViewAsType`, which checks
 * both that the view exists and that it has the right type. `unbind` nulls the stored target
 * before anything else, so a repeated call throws `IllegalStateException`, and then sets every
 * bound field to null.
 */
package com.fenvolin.xiaomabus.module_me.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvolin.xiaomabus.module_me.R;

public class SettingsActivity_ViewBinding<T extends SettingsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SettingsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.titleLeftImg = Utils.findRequiredViewAsType(source, R.id.titleLeftImg, "field 'titleLeftImg'", ImageView.class);
    // `toRefresh`, `toRemind` and `toRemindRing` are plain `View` fields, so `findRequiredView`
    // only checks that the view exists, without casting it.
    target.toRefresh = Utils.findRequiredView(source, R.id.toRefresh, "field 'toRefresh'");
    target.refreshText = Utils.findRequiredViewAsType(source, R.id.refresh_text, "field 'refreshText'", TextView.class);
    target.toRemind = Utils.findRequiredView(source, R.id.toRemind, "field 'toRemind'");
    target.remindText = Utils.findRequiredViewAsType(source, R.id.remind_text, "field 'remindText'", TextView.class);
    target.toRemindRing = Utils.findRequiredView(source, R.id.toRemindRing, "field 'toRemindRing'");
    target.remindRingText = Utils.findRequiredViewAsType(source, R.id.remind_ring_text, "field 'remindRingText'", TextView.class);
    target.bnt_logout = Utils.findRequiredViewAsType(source, R.id.bnt_logout, "field 'bnt_logout'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.titleLeftImg = null;
    target.toRefresh = null;
    target.refreshText = null;
    target.toRemind = null;
    target.remindText = null;
    target.toRemindRing = null;
    target.remindRingText = null;
    target.bnt_logout = null;
  }
}
