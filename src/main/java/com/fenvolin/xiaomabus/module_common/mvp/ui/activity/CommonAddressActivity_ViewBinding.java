/*
 * Binds and releases the six views of CommonAddressActivity: the title bar image and text, the two
 * clickable address rows, and the two text views that show the saved address names. The
 * constructor looks each one up by id in the source view, and unbind nulls all of them and the
 * target.
 */
package com.fenvolin.xiaomabus.module_common.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvolin.xiaomabus.module_common.R;

public class CommonAddressActivity_ViewBinding<T extends CommonAddressActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CommonAddressActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleLeftImg = Utils.findRequiredViewAsType(source, R.id.titleLeftImg, "field 'titleLeftImg'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.ll_home_address = Utils.findRequiredViewAsType(source, R.id.ll_home_address, "field 'll_home_address'", LinearLayout.class);
    target.ll_company_address = Utils.findRequiredViewAsType(source, R.id.ll_company_address, "field 'll_company_address'", LinearLayout.class);
    target.tv_home_address = Utils.findRequiredViewAsType(source, R.id.tv_home_address, "field 'tv_home_address'", TextView.class);
    target.tv_company_address = Utils.findRequiredViewAsType(source, R.id.tv_company_address, "field 'tv_company_address'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // Throws on a second call, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleLeftImg = null;
    target.title = null;
    target.ll_home_address = null;
    target.ll_company_address = null;
    target.tv_home_address = null;
    target.tv_company_address = null;

    this.target = null;
  }
}
