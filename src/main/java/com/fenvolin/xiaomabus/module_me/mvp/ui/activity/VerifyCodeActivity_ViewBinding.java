/*
 * Connects VerifyCodeActivity's four view fields to views found under a root view, and disconnects
 * them. Each lookup is typed, so a missing view or one of a different class, including the custom
 * VerificationCodeView and CountDownTextView, throws. unbind nulls the fields and the target, and
 * a second call throws.
 */
package com.fenvolin.xiaomabus.module_me.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvolin.xiaomabus.commonres.widgets.CountDownTextView;
import com.fenvolin.xiaomabus.module_me.R;
import com.jyn.vcview.VerificationCodeView;

public class VerifyCodeActivity_ViewBinding<T extends VerifyCodeActivity> implements Unbinder {
    protected T target;

    @UiThread
    public VerifyCodeActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
        // The class check here requires the layout to use VerificationCodeView itself or a
        // subclass of it.
        target.verifyInput = Utils.findRequiredViewAsType(source, R.id.verify_input, "field 'verifyInput'", VerificationCodeView.class);
        target.tvSendAgain = Utils.findRequiredViewAsType(source, R.id.tv_send_again, "field 'tvSendAgain'", CountDownTextView.class);
        target.ivSendAgain = Utils.findRequiredViewAsType(source, R.id.iv_send_again, "field 'ivSendAgain'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // unbind has already run when target is null, so this throws instead of clearing twice.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        target.tvStatus = null;
        target.verifyInput = null;
        target.tvSendAgain = null;
        target.ivSendAgain = null;

        // Clearing the reference last leaves target set if an earlier step throws.
        this.target = null;
    }
}
