/*
 * Binds LinePlanFragment's recyclerView field to the RecyclerView with id recyclerView under the
 * given root view, and clears it again in unbind, following ButterKnife's Unbinder contract.
 */
package com.fenvolin.xiaomabus.module_home.mvp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvolin.xiaomabus.module_home.R;

public class LinePlanFragment_ViewBinding<T extends LinePlanFragment> implements Unbinder {
    protected T target;

    @UiThread
    public LinePlanFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Throws an exception naming field 'recyclerView' if the id is missing or the view found
        // is not a RecyclerView.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recyclerView = null;

        this.target = null;
    }
}
