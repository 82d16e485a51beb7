/*
 * Shows the signed-in user's avatar, nickname and phone, all read from the LoginPreferences
 * singleton, and lets the user change the avatar or open the nickname editor. initData sets up the
 * title bar and click listeners once, while loadUserInfo runs there and again in onResume. Picking
 * an avatar starts PictureSelector under request code 0x15, and onActivityResult matches that code
 * and passes the chosen file and the account fields to AvatarUploadPresenter. refreshAvatar, the
 * LoadingView callback, takes no argument and re-reads the avatar from LoginPreferences.
 */
package com.fenvolin.xiaomabus.module_me.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.fenvolin.xiaomabus.architecture.mvp.MvpPresenter;
import com.fenvolin.xiaomabus.architecture.mvp.lifecycle.MvpActivity;
import com.fenvolin.xiaomabus.commonres.account.LoginPreferences;
import com.fenvolin.xiaomabus.commonres.util.ImageLoaderUtils;
import com.fenvolin.xiaomabus.module_me.R;
import com.fenvolin.xiaomabus.module_me.R2;
import com.fenvolin.xiaomabus.module_me.mvp.presenter.AvatarUploadPresenter;
import com.fenvolin.xiaomabus.module_me.mvp.contract.LoadingView;
import com.wildma.pictureselector.PictureSelector;

import java.io.File;

public class UserInfoActivity extends MvpActivity implements LoadingView {
    @BindView(R2.id.title)
    TextView title;//标题
    @BindView(R2.id.titleLeftImg)
    ImageView titleLeftImg;//标题栏：左侧图片，返回
    @BindView(R2.id.user_avatar)
    ImageView userAvatar;
    @BindView(R2.id.user_avatar_modify)
    View userAvatarModify;
    @BindView(R2.id.user_nickname)
    TextView user_nickname;
    @BindView(R2.id.user_nickname_layout)
    View userNickNameLayout;
    @BindView(R2.id.user_phone)
    TextView user_phone;
    @BindView(R2.id.user_phone_layout)
    View userPhoneLayout;

    @Override
    public MvpPresenter newPresenter() {
        // The cast of getPresenter() in onActivityResult expects an AvatarUploadPresenter, so
        // returning another type from createPresenter would make that cast fail.
        return createPresenter();
    }

    /**
     * Passes no extras, because everything shown on this screen comes from LoginPreferences.
     */
    public static void start(Context mContext) {
        Intent intent = new Intent(mContext, UserInfoActivity.class);
        mContext.startActivity(intent);
    }

    public AvatarUploadPresenter createPresenter() {
        return new AvatarUploadPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_userinfo;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initTitleBar();
        loadUserInfo();

        userAvatarModify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseAvatar();
            }
        });

        // UserinfoModifyActivity is started without a result request; its saved nickname reaches
        // this screen only through the reload in onResume.
        userNickNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserInfoActivity.this, UserinfoModifyActivity.class);
                startActivity(intent);
            }
        });

        userPhoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    private void loadUserInfo() {
        // This call passes a default drawable, while refreshAvatar uses the overload without one.
        ImageLoaderUtils.loadImage(this, LoginPreferences.getInstance().getAvatar(), userAvatar, ContextCompat.getDrawable(this, R.mipmap.me_touxiang_icon));
        String nickName = LoginPreferences.getInstance().getNickName();
        // The login name serves twice: it fills the phone row and is the fallback text for the
        // nickname row, so with an empty nickname both rows show the same value.
        String mobile = LoginPreferences.getInstance().getLoginName();
        // 没有昵称时显示手机号
        user_nickname.setText(TextUtils.isEmpty(nickName) ? mobile : nickName);
        user_phone.setText(LoginPreferences.getInstance().getLoginName());
    }

    private void initTitleBar() {
        title.setText("个人信息");
        titleLeftImg.setVisibility(View.VISIBLE);
        titleLeftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reading here picks up the nickname that UserinfoModifyActivity writes to
        // LoginPreferences just before it finishes back to this screen.
        loadUserInfo();
    }

    public void chooseAvatar() {
        // The request code 0x15 must match the check in onActivityResult, or the picked image is
        // ignored.
        PictureSelector.create(this, 0x15)
                .selectPicture(true, 180, 180, 1, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result is accepted on request code and non-null data alone, and the file path is read
        // from the "image_Path" extra.
        if (requestCode == 0x15 && data != null) {
            String imagePath = data.getStringExtra("image_Path");
            // The upload sends the account id, the login name and the account entity's nickname
            // with the file, and the avatar on screen changes only when refreshAvatar runs.
            File file = new File(imagePath);
            ((AvatarUploadPresenter) getPresenter()).uploadAvatar(LoginPreferences.getInstance().getAccountId(), LoginPreferences.getInstance().getLoginName(), LoginPreferences.getInstance().getAccountEntity().getNickName(), file);
        }
    }

    @Override
    public void refreshAvatar() {
        // Because the avatar is re-read from LoginPreferences, the stored avatar must already hold
        // the new value when this is called.
        ImageLoaderUtils.loadImage(this, LoginPreferences.getInstance().getAvatar(), userAvatar);
    }
}
