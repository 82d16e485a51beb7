/*
 * Connects MeFragment's nine view fields to views in an inflated layout and later clears them. The
 * constructor looks up each id in the given root view and stores the result directly in the
 * fragment's fields. unbind nulls every field and drops the fragment reference, so it works once;
 * a second call throws. The binding must be created after the layout exists, because each lookup
 * fails when its view is absent or has the wrong type.
 */
package com.fenvolin.xiaomabus.module_me.mvp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvolin.xiaomabus.module_me.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class MeFragment_ViewBinding<T extends MeFragment> implements Unbinder {
    protected T target;

    @UiThread
    public MeFragment_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view is not of the given
        // class; the quoted field name appears in that error message.
        target.meIcon = Utils.findRequiredViewAsType(source, R.id.me_icon, "field 'meIcon'", RoundedImageView.class);
        target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
        target.myWallet = Utils.findRequiredViewAsType(source, R.id.my_wallet, "field 'myWallet'", TextView.class);
        target.msgCenter = Utils.findRequiredViewAsType(source, R.id.msg_center, "field 'msgCenter'", TextView.class);
        target.unreadCount = Utils.findRequiredViewAsType(source, R.id.unread_count, "field 'unreadCount'", TextView.class);
        target.cityName = Utils.findRequiredViewAsType(source, R.id.city_name, "field 'cityName'", TextView.class);
        target.selectCity = Utils.findRequiredViewAsType(source, R.id.select_city, "field 'selectCity'", RelativeLayout.class);
        target.toSet = Utils.findRequiredViewAsType(source, R.id.toSet, "field 'toSet'", RelativeLayout.class);
        target.meAbout = Utils.findRequiredViewAsType(source, R.id.me_about, "field 'meAbout'", RelativeLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // target is null only after an earlier unbind, so calling unbind twice fails here instead
        // of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.meIcon = null;
        target.userName = null;
        target.myWallet = null;
        target.msgCenter = null;
        target.unreadCount = null;
        target.cityName = null;
        target.selectCity = null;
        target.toSet = null;
        target.meAbout = null;

        // Dropping the reference lets the fragment be collected and marks this binding as used up
        // for the guard above.
        this.target = null;
    }
}
