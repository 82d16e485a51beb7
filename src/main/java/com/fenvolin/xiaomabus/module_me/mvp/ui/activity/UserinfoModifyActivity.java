/*
 * Edits the user's nickname. The field starts with the nickname from LoginPreferences' account
 * entity, and a clear button is shown only while the field holds text. The save action in the
 * title bar sends the text and the stored avatar to NicknamePresenter. onSaveSuccess, the TipView
 * callback, writes the returned nickname to LoginPreferences and finishes, and the back image
 * finishes without saving.
 */
package com.fenvolin.xiaomabus.module_me.mvp.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.fenvolin.xiaomabus.architecture.mvp.MvpPresenter;
import com.fenvolin.xiaomabus.architecture.mvp.lifecycle.MvpActivity;
import com.fenvolin.xiaomabus.commonres.account.LoginPreferences;
import com.fenvolin.xiaomabus.module_me.R;
import com.fenvolin.xiaomabus.module_me.R2;
import com.fenvolin.xiaomabus.module_me.mvp.presenter.NicknamePresenter;
import com.fenvolin.xiaomabus.module_me.mvp.contract.TipView;

public class UserinfoModifyActivity extends MvpActivity implements TipView {
    @BindView(R2.id.title)
    TextView title;//标题
    @BindView(R2.id.titleLeftImg)
    ImageView titleLeftImg;//标题栏：左侧图片，返回
    @BindView(R2.id.modify_nickname_layout)
    View modifyNicknameLayout;
    @BindView(R2.id.user_nickname)
    EditText userNickName;
    @BindView(R2.id.titleRightText)
    TextView titleRightText;
    @BindView(R2.id.user_clear)
    View userClear;

    @Override
    public MvpPresenter newPresenter() {
        // updateProfile is called through a cast of getPresenter() to NicknamePresenter, which
        // depends on this type.
        return createPresenter();
    }

    public NicknamePresenter createPresenter() {
        return new NicknamePresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_userinfomodify;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initTitleBar();
        // The initial text is set before the watcher is added, so it does not trigger
        // afterTextChanged; until the first edit, the clear button keeps its visibility from the
        // layout.
        userNickName.setText(LoginPreferences.getInstance().getAccountEntity().getNickName());
        userNickName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The check reads the EditText itself, which has the same content as s. Deleting
                // the last character leaves "", and the button becomes GONE.
                if(TextUtils.isEmpty(userNickName.getText().toString())){
                    userClear.setVisibility(View.GONE);
                }else {
                    userClear.setVisibility(View.VISIBLE);
                }
            }
        });
        userClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting "" fires afterTextChanged, which then hides this same button.
                userNickName.setText("");
            }
        });
    }

    private void initTitleBar() {
        title.setText("昵称");
        titleLeftImg.setVisibility(View.VISIBLE);
        titleLeftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleRightText.setText("保存");
        titleRightText.setVisibility(View.VISIBLE);
        // The field's text is sent as it stands, and this activity makes no empty or length check
        // before saving.
        titleRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((NicknamePresenter) getPresenter()).updateProfile(userNickName.getText().toString(), LoginPreferences.getInstance().getAvatar());
            }
        });
    }

    @Override
    public void onSaveSuccess(String nickName) {
        // The nickname passed back to this callback is stored before finish, so UserInfoActivity
        // reads it in its onResume.
        LoginPreferences.getInstance().setNickName(nickName);
        finish();
    }
}
