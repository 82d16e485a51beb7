/*
 * Wires NewUIHomeFragment's tab strip, pager and search icon fields to their views, found by id
 * under the root, and nulls all three in unbind so the binding stops referring to the fragment's
 * views.
 */
package com.fenvolin.xiaomabus.module_home.mvp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.fenvolin.xiaomabus.module_home.R;

public class NewUIHomeFragment_ViewBinding<T extends NewUIHomeFragment> implements Unbinder {
    protected T target;

    @UiThread
    public NewUIHomeFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if its id is absent or the view has a different
        // type, so the constructor fails at the first missing one.
        target.stl_home = Utils.findRequiredViewAsType(source, R.id.stl_home, "field 'stl_home'", SlidingTabLayout.class);
        target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
        target.ivSearchBus = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearchBus'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.stl_home = null;
        target.vp = null;
        target.ivSearchBus = null;

        this.target = null;
    }
}
