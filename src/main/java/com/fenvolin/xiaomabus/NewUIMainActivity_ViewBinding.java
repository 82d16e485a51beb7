/*
 * ButterKnife binding that fills NewUIMainActivity's @BindView fields from the inflated layout by
 * id, then clears them again on unbind. The activity must not use those fields after unbind.
 */
package com.fenvolin.xiaomabus;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class NewUIMainActivity_ViewBinding<T extends NewUIMainActivity> implements Unbinder {
    protected T target;

    @UiThread
    public NewUIMainActivity_ViewBinding(T target, View source) {
        this.target = target;

        // The findRequired lookups throw an exception naming the field when an id is missing from
        // the layout or has the wrong view type, so all nine of these views must exist in the
        // layout.
        target.btn_home_page = Utils.findRequiredViewAsType(source, R.id.btn_home_page, "field 'btn_home_page'", RadioButton.class);
        target.btn_gjly_page = Utils.findRequiredViewAsType(source, R.id.btn_gjly_page, "field 'btn_gjly_page'", RadioButton.class);
        target.btn_take_bus = Utils.findRequiredViewAsType(source, R.id.btn_take_bus, "field 'btn_take_bus'", RadioButton.class);
        target.btn_mine = Utils.findRequiredViewAsType(source, R.id.btn_mine, "field 'btn_mine'", RadioButton.class);
        target.tab_content = Utils.findRequiredViewAsType(source, R.id.tab_content, "field 'tab_content'", FrameLayout.class);
        // The line views are bound as plain View, so any view type with these ids is accepted.
        target.view_home_line = Utils.findRequiredView(source, R.id.view_home_line, "field 'view_home_line'");
        target.view_gjly_line = Utils.findRequiredView(source, R.id.view_gjly_line, "field 'view_gjly_line'");
        target.view_me_line = Utils.findRequiredView(source, R.id.view_me_line, "field 'view_me_line'");
        target.view_qr_line = Utils.findRequiredView(source, R.id.view_qr_line, "field 'view_qr_line'");
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, since target is cleared at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.btn_home_page = null;
        target.btn_gjly_page = null;
        target.btn_take_bus = null;
        target.btn_mine = null;
        target.tab_content = null;
        target.view_home_line = null;
        target.view_gjly_line = null;
        target.view_me_line = null;
        target.view_qr_line = null;

        // Drops the reference to the activity so the binding no longer holds it.
        this.target = null;
    }
}
