/*
 * Fills RealTimeBusFragment's list, banner, grid and two ad image fields from views found by id
 * under the root. unbind clears them all, after which the binding holds no fragment.
 */
package com.fenvolin.xiaomabus.module_home.mvp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvolin.xiaomabus.module_home.R;
import com.youth.banner.Banner;

public class RealTimeBusFragment_ViewBinding<T extends RealTimeBusFragment> implements Unbinder {
    protected T target;

    @UiThread
    public RealTimeBusFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Lookups run in field order. The first missing id or wrong view type throws an exception
        // naming that field, and the fields after it are not bound.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
        target.gvHUyu = Utils.findRequiredViewAsType(source, R.id.gv_huyu, "field 'gvHUyu'", GridView.class);
        target.ivFir = Utils.findRequiredViewAsType(source, R.id.iv_ad_fir, "field 'ivFir'", ImageView.class);
        target.ivSec = Utils.findRequiredViewAsType(source, R.id.iv_ad_sec, "field 'ivSec'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind: target is cleared at the end, so a repeat call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recyclerView = null;
        target.banner = null;
        target.gvHUyu = null;
        target.ivFir = null;
        target.ivSec = null;

        this.target = null;
    }
}
