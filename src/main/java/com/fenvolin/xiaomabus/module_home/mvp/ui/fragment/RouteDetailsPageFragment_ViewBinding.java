/*
 * Hooks RouteDetailsPageFragment's item row, its surrounding container and its summary text to
 * views looked up by id under the root. unbind nulls those three fields and its own target.
 */
package com.fenvolin.xiaomabus.module_home.mvp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvolin.xiaomabus.module_home.R;

public class RouteDetailsPageFragment_ViewBinding<T extends RouteDetailsPageFragment> implements Unbinder {
    protected T target;

    @UiThread
    public RouteDetailsPageFragment_ViewBinding(T target, View source) {
        this.target = target;

        // A missing id or a mismatched view type throws here, naming the field.
        target.ll_plan = Utils.findRequiredViewAsType(source, R.id.ll_plan, "field 'll_plan'", LinearLayout.class);
        target.ll_convert = Utils.findRequiredViewAsType(source, R.id.ll_convert, "field 'll_convert'", LinearLayout.class);
        target.tv_plan_detail = Utils.findRequiredViewAsType(source, R.id.tv_plan_detail, "field 'tv_plan_detail'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Throws if unbind has already run, since unbind sets target to null as its last step.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ll_plan = null;
        target.ll_convert = null;
        target.tv_plan_detail = null;

        this.target = null;
    }
}
