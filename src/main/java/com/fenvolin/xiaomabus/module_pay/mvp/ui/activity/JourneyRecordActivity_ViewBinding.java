/*
 * Binds JourneyRecordActivity's annotated view fields to views found by id in the given source
 * view, and sets them back to null on unbind.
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class JourneyRecordActivity_ViewBinding<T extends JourneyRecordActivity> implements Unbinder {
  protected T target;

  @UiThread
  public JourneyRecordActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup casts to the field's type; the quoted text names the field in the exception
    // thrown when the id is absent or the view has another type.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.titleLeftImg = Utils.findRequiredViewAsType(source, R.id.titleLeftImg, "field 'titleLeftImg'", ImageView.class);
    target.titleRightImg = Utils.findRequiredViewAsType(source, R.id.titleRightImg, "field 'titleRightImg'", ImageView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rvJourneyRecord = Utils.findRequiredViewAsType(source, R.id.rv_journey_record, "field 'rvJourneyRecord'", RecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is nulled at the end of the first call. Subclasses that
    // override unbind must call through, as @CallSuper requires.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.titleLeftImg = null;
    target.titleRightImg = null;
    target.refreshLayout = null;
    target.rvJourneyRecord = null;
    target.tvEmpty = null;

    this.target = null;
  }
}
