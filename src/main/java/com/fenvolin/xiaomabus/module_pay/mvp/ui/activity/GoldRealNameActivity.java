/*
 * Collects a name, ID number and phone number for real-name verification and submits them through
 * GoldAuthPresenter. initData sets the keyboard resize mode and title bar; initViews prefills the
 * phone from the stored login account, wires the confirm button, the agreement link and an input
 * filter for the ID field. Confirm submits only while the agreement box is checked. When the
 * presenter calls refresh() through PayActionView, the screen posts an EventMessage with code
 * 120002 on the default EventBus and then closes itself.
 */
package com.fenvolin.xiaomabus.module_pay.mvp.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.method.NumberKeyListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.gyf.barlibrary.ImmersionBar;
import com.fenvolin.xiaomabus.architecture.event.EventMessage;
import com.fenvolin.xiaomabus.architecture.mvp.MvpPresenter;
import com.fenvolin.xiaomabus.architecture.mvp.lifecycle.MvpActivity;
import com.fenvolin.xiaomabus.commonres.account.LoginPreferences;
import com.fenvolin.xiaomabus.commonres.util.ToastUtils;
import com.fenvolin.xiaomabus.module_pay.R;
import com.fenvolin.xiaomabus.module_pay.R2;
import com.fenvolin.xiaomabus.module_pay.mvp.presenter.GoldAuthPresenter;
import com.fenvolin.xiaomabus.module_pay.mvp.payview.PayActionView;

import org.simple.eventbus.EventBus;

/**
 * 实名认证页面
 */
public class GoldRealNameActivity extends MvpActivity implements PayActionView {

    @BindView(R2.id.titleLeftImg)
    ImageView titleLeftImg;
    @BindView(R2.id.title_bar)
    RelativeLayout title_bar;
    @BindView(R2.id.title)
    TextView title;
    @BindView(R2.id.et_name)
    EditText et_name;
    @BindView(R2.id.et_id)
    EditText et_id;
    @BindView(R2.id.et_phone)
    EditText et_phone;
    @BindView(R2.id.bnt_confirm)
    Button bnt_confirm;
    @BindView(R2.id.cb_card_agreement)
    CheckBox cb_card_agreement;
    @BindView(R2.id.ll_look_agreement)
    LinearLayout ll_look_agreement;
    @BindView(R2.id.tv_tips)
    TextView tv_tips;

    /**
     * Returns the GoldAuthPresenter from buildPresenter; the cast in the confirm handler depends
     * on this being that type.
     */
    @Override
    public MvpPresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gold_real_name;
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void initData(Bundle saveInstanceState) {
        //软键盘弹出时调整布局
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Uses titleLeftImg and title, so the view fields must already be bound when initData
        // runs.
        initTitleBar();
    }

    @Override
    protected void initViews() {
        // The account lookup is repeated rather than cached; when there is no account the phone
        // field keeps whatever the layout supplies.
        if (LoginPreferences.getInstance().getAccountEntity() != null) {
            String phone = LoginPreferences.getInstance().getAccountEntity().getLoginName();
            et_phone.setText(phone);
        }
        // The %s is filled from the company string resource.
        tv_tips.setText(String.format("您的信息%s会严格保密，请放心填写", getString(R.string.company)));
        bnt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cb_card_agreement.isChecked()) {
                    // Values are read at click time with no trimming or empty check here, and are
                    // passed to authorize in the order name, phone, idCard, not the order they are
                    // read.
                    String name = et_name.getText().toString();
                    String idCard = et_id.getText().toString();
                    String phone = et_phone.getText().toString();
                    ((GoldAuthPresenter) getPresenter()).authorize(name, phone, idCard);
                } else {
                    ToastUtils.showToast("请先阅读并勾选同意");
                }

            }
        });
        ll_look_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showToast("什么什么协议");
            }
        });

        // Replacing the key listener restricts keyboard entry to the characters below;
        // TYPE_CLASS_PHONE asks for a phone-style keypad.
        et_id.setKeyListener(new NumberKeyListener() {
            @Override
            public int getInputType() {
                return android.text.InputType.TYPE_CLASS_PHONE;
            }

            @NonNull
            @Override
            protected char[] getAcceptedChars() {
                // Any of these may appear at any position and no length limit is set here, so
                // "x12" is accepted just like a value ending in X.
                char[] chars = {'1', '2', '3', '4', '5', '6', '7', '8', '9', '0', 'x', 'X'};
                return chars;
            }

        });
    }

    @Override
    public void refresh() {
        // Posted before finish so that subscribers for code 120002 are told verification finished
        // even as this screen closes.
        EventBus.getDefault().post(new EventMessage(120002));
        finish();
    }

    /**
     * Back arrow is shown and simply closes the screen; no result is sent to the caller.
     */
    private void initTitleBar() {
        titleLeftImg.setVisibility(View.VISIBLE);
        title.setText("实名认证");
        titleLeftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Creates a new presenter on each call, with this activity as its view.
     */
    public GoldAuthPresenter buildPresenter() {
        return new GoldAuthPresenter(this);
    }

    @Override
    protected void initImmersionBar() {
        // titleBar(title_bar) pads the title bar below the status bar; keyboardEnable(true) works
        // with the resize mode set in initData to keep the inputs above the keyboard.
        super.initImmersionBar();
        ImmersionBar.with(this)
                .titleBar(title_bar)
                .keyboardEnable(true)
                .init();
    }
}
