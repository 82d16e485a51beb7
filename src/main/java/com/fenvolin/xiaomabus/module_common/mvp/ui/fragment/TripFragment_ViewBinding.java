/*
 * Binds the travel fragment's WebView and title text to its fields by id, throwing if either view
 * is missing or of another type. unbind clears both fields and then the target.
 */
package com.fenvolin.xiaomabus.module_common.mvp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvolin.xiaomabus.module_common.R;

public class TripFragment_ViewBinding<T extends TripFragment> implements Unbinder {
    protected T target;

    @UiThread
    public TripFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws here, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.webview = null;
        target.title = null;

        this.target = null;
    }
}
