/*
 * Connects UserInfoActivity's view fields to views found under a root view, and disconnects them
 * again. The constructor looks up each id with ButterKnife's Utils helpers, which throw if a view
 * is absent and, for typed lookups, if it has a different class. unbind nulls the same eight
 * fields and then the target, so it can succeed only once.
 */
package com.fenvolin.xiaomabus.module_me.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvolin.xiaomabus.module_me.R;

public class UserInfoActivity_ViewBinding<T extends UserInfoActivity> implements Unbinder {
    /**
     * A null target marks the bindings as already cleared.
     */
    protected T target;

    @UiThread
    public UserInfoActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.titleLeftImg = Utils.findRequiredViewAsType(source, R.id.titleLeftImg, "field 'titleLeftImg'", ImageView.class);
        target.userAvatar = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'userAvatar'", ImageView.class);
        target.user_nickname = Utils.findRequiredViewAsType(source, R.id.user_nickname, "field 'user_nickname'", TextView.class);
        target.user_phone = Utils.findRequiredViewAsType(source, R.id.user_phone, "field 'user_phone'", TextView.class);
        // The fields declared as plain View use findRequiredView, which does no class check.
        target.userAvatarModify = Utils.findRequiredView(source, R.id.user_avatar_modify, "field 'userAvatarModify'");
        target.userNickNameLayout = Utils.findRequiredView(source, R.id.user_nickname_layout, "field 'userNickNameLayout'");
        target.userPhoneLayout = Utils.findRequiredView(source, R.id.user_phone_layout, "field 'userPhoneLayout'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call therefore throws IllegalStateException instead of doing nothing.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        target.title = null;
        target.titleLeftImg = null;
        target.userAvatar = null;
        target.user_nickname = null;
        target.user_phone = null;
        target.userAvatarModify = null;
        target.userNickNameLayout = null;
        target.userPhoneLayout = null;

        // Dropping the reference last means a failure part way through still leaves target set.
        this.target = null;
    }
}
