/*
 * Binds the failed-orders screen's recycler view, title text and left and right title images to
 * its activity's fields by id. unbind clears all four fields and then the target.
 */
package com.fenvolin.xiaomabus.module_common.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvolin.xiaomabus.module_common.R;

public class RidingRecordForPayFailActivity_ViewBinding<T extends RidingRecordForPayFailActivity> implements Unbinder {
    protected T target;

    @UiThread
    public RidingRecordForPayFailActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing under source or the view has another type, so
        // the layout must define all four ids.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.titleLeftImg = Utils.findRequiredViewAsType(source, R.id.titleLeftImg, "field 'titleLeftImg'", ImageView.class);
        target.titleRightImg = Utils.findRequiredViewAsType(source, R.id.titleRightImg, "field 'titleRightImg'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Calling unbind a second time throws here, because the first call left target null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.recyclerView = null;
        target.title = null;
        target.titleLeftImg = null;
        target.titleRightImg = null;

        this.target = null;
    }
}
