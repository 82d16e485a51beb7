/*
 * Connects twelve view fields of NewUIMeFragment to views found in an inflated layout, and clears
 * them again when the view is gone. The constructor looks up each id in the given root view,
 * checks its type and writes it straight into the fragment's field. unbind sets every one of those
 * fields to null and then drops its own fragment reference, so it can run once; a second call
 * throws. Construction must follow inflation, because a missing or wrongly typed view makes the
 * lookup fail.
 */
package com.fenvolin.xiaomabus.module_me.mvp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvolin.xiaomabus.module_me.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class NewUIMeFragment_ViewBinding<T extends NewUIMeFragment> implements Unbinder {
    protected T target;

    @UiThread
    public NewUIMeFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the layout has no view with the id or the view is not of the
        // requested class, naming the field in the message.
        target.riv_picture = Utils.findRequiredViewAsType(source, R.id.riv_picture, "field 'riv_picture'", RoundedImageView.class);
        target.tv_edit_user = Utils.findRequiredViewAsType(source, R.id.tv_edit_user, "field 'tv_edit_user'", TextView.class);
        target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
        target.ll_me_card_package = Utils.findRequiredViewAsType(source, R.id.ll_me_card_package, "field 'll_me_card_package'", LinearLayout.class);
        target.ll_message = Utils.findRequiredViewAsType(source, R.id.ll_message, "field 'll_message'", LinearLayout.class);
        target.tv_message_count = Utils.findRequiredViewAsType(source, R.id.tv_message_count, "field 'tv_message_count'", TextView.class);
        target.rl_riding_record = Utils.findRequiredViewAsType(source, R.id.rl_riding_record, "field 'rl_riding_record'", RelativeLayout.class);
        target.rl_buy_record = Utils.findRequiredViewAsType(source, R.id.rl_buy_record, "field 'rl_buy_record'", RelativeLayout.class);
        target.rl_common_address = Utils.findRequiredViewAsType(source, R.id.rl_common_address, "field 'rl_common_address'", RelativeLayout.class);
        target.rl_help = Utils.findRequiredViewAsType(source, R.id.rl_help, "field 'rl_help'", RelativeLayout.class);
        target.rl_setting = Utils.findRequiredViewAsType(source, R.id.rl_setting, "field 'rl_setting'", RelativeLayout.class);
        target.rl_about = Utils.findRequiredViewAsType(source, R.id.rl_about, "field 'rl_about'", RelativeLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // After the first unbind the stored target is null, so a repeated unbind stops here with
        // an exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.riv_picture = null;
        target.tv_edit_user = null;
        target.tv_nickname = null;
        target.ll_me_card_package = null;
        target.ll_message = null;
        target.tv_message_count = null;
        target.rl_riding_record = null;
        target.rl_buy_record = null;
        target.rl_common_address = null;
        target.rl_help = null;
        target.rl_setting = null;
        target.rl_about = null;

        // Clearing this reference after the fields lets the fragment be collected and arms the
        // guard against a second unbind.
        this.target = null;
    }
}
