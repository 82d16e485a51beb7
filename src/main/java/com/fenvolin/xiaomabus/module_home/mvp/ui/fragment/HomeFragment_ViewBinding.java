/*
 * Looks up the six views HomeFragment declares with BindView in its inflated layout and assigns
 * them to its fields, then sets them all to null on unbind. The constructor throws on the first id
 * that is missing or holds a view of the wrong type.
 */
package com.fenvolin.xiaomabus.module_home.mvp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.fenvolin.xiaomabus.module_home.R;

public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public HomeFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.app_bar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'app_bar'", AppBarLayout.class);
    target.tl_main = Utils.findRequiredViewAsType(source, R.id.tl_main, "field 'tl_main'", CommonTabLayout.class);
    // The field vp_content is bound to id vp_content2, so renaming either side must keep this
    // pairing.
    target.vp_content = Utils.findRequiredViewAsType(source, R.id.vp_content2, "field 'vp_content'", ViewPager.class);
    target.mIvEmpty = Utils.findRequiredViewAsType(source, R.id.load_image, "field 'mIvEmpty'", ImageView.class);
    target.bus_nearby_loc = Utils.findRequiredViewAsType(source, R.id.bus_nearby_loc, "field 'bus_nearby_loc'", ImageView.class);
    target.ll_title_search = Utils.findRequiredViewAsType(source, R.id.ll_title_search, "field 'll_title_search'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.app_bar = null;
    target.tl_main = null;
    target.vp_content = null;
    target.mIvEmpty = null;
    target.bus_nearby_loc = null;
    target.ll_title_search = null;

    // Clearing target is what lets a second unbind be detected by the check above.
    this.target = null;
  }
}
