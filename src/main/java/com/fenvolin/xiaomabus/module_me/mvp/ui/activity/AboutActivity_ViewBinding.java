/*
 * Binds AboutActivity's annotated fields to views found by id in a source view, and clears them
 * again on unbind. The constructor fills every field at once. unbind nulls the same fields and
 * then drops the target, so a second unbind throws.
 */
package com.fenvolin.xiaomabus.module_me.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvolin.xiaomabus.module_me.R;

public class AboutActivity_ViewBinding<T extends AboutActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as already cleared.
   */
  protected T target;

  @UiThread
  public AboutActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The findRequired lookups throw if the id is absent from source and use the quoted field
    // description in the message; the AsType variants also cast the view to the given class.
    target.versionText = Utils.findRequiredViewAsType(source, R.id.version_text, "field 'versionText'", TextView.class);
    target.toShare = Utils.findRequiredView(source, R.id.toShare, "field 'toShare'");
    target.toAppliaction = Utils.findRequiredView(source, R.id.toAppliaction, "field 'toAppliaction'");
    target.toFeedback = Utils.findRequiredView(source, R.id.toFeedback, "field 'toFeedback'");
    target.toContact = Utils.findRequiredView(source, R.id.toContact, "field 'toContact'");
    target.toUserProtocol = Utils.findRequiredView(source, R.id.toUserProtocol, "field 'toUserProtocol'");
    target.toUpdate = Utils.findRequiredView(source, R.id.toUpdate, "field 'toUpdate'");
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.titleLeftImg = Utils.findRequiredViewAsType(source, R.id.titleLeftImg, "field 'titleLeftImg'", ImageView.class);
    target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
    target.tv_red_point = Utils.findRequiredViewAsType(source, R.id.tv_red_point, "field 'tv_red_point'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a repeated unbind after the target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.versionText = null;
    target.toShare = null;
    target.toAppliaction = null;
    target.toFeedback = null;
    target.toContact = null;
    target.toUserProtocol = null;
    target.toUpdate = null;
    target.title = null;
    target.titleLeftImg = null;
    target.tv_version = null;
    target.tv_red_point = null;

    this.target = null;
  }
}
