/*
 * Connects UserinfoModifyActivity's six view fields to views found under a root view, and
 * disconnects them. Typed lookups throw if the view is missing or has a different class, and
 * modifyNicknameLayout and userClear are looked up untyped. unbind nulls each field and the
 * target, and a repeated call throws.
 */
package com.fenvolin.xiaomabus.module_me.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvolin.xiaomabus.module_me.R;

public class UserinfoModifyActivity_ViewBinding<T extends UserinfoModifyActivity> implements Unbinder {
    protected T target;

    @UiThread
    public UserinfoModifyActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.titleLeftImg = Utils.findRequiredViewAsType(source, R.id.titleLeftImg, "field 'titleLeftImg'", ImageView.class);
        target.modifyNicknameLayout = Utils.findRequiredView(source, R.id.modify_nickname_layout, "field 'modifyNicknameLayout'");
        // The id user_nickname is bound as an EditText here but as a TextView for
        // UserInfoActivity, and each lookup checks the class in its own layout.
        target.userNickName = Utils.findRequiredViewAsType(source, R.id.user_nickname, "field 'userNickName'", EditText.class);
        target.titleRightText = Utils.findRequiredViewAsType(source, R.id.titleRightText, "field 'titleRightText'", TextView.class);
        target.userClear = Utils.findRequiredView(source, R.id.user_clear, "field 'userClear'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so this second call is rejected.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        target.title = null;
        target.titleLeftImg = null;
        target.modifyNicknameLayout = null;
        target.userNickName = null;
        target.titleRightText = null;
        target.userClear = null;

        // Clearing target last keeps it set if any step above fails.
        this.target = null;
    }
}
