/*
 * Lets the user open a card after accepting an agreement, through GoldOpenCardPresenter. initViews
 * hides the card number and description views and sets up the title bar; initData ties the confirm
 * button's visibility and enabled state to the agreement checkbox and sends the tap to the
 * presenter. When the presenter delivers a GoldOpenCardBean through GoldOpenCardView, the screen
 * posts it on the default EventBus under code 120001 and closes.
 */
package com.fenvolin.xiaomabus.module_pay.mvp.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.fenvolin.xiaomabus.architecture.event.EventMessage;
import com.fenvolin.xiaomabus.architecture.mvp.MvpPresenter;
import com.fenvolin.xiaomabus.architecture.mvp.lifecycle.MvpActivity;
import com.fenvolin.xiaomabus.commonres.util.ToastUtils;
import com.fenvolin.xiaomabus.module_pay.R;
import com.fenvolin.xiaomabus.module_pay.R2;
import com.fenvolin.xiaomabus.module_pay.mvp.presenter.GoldOpenCardPresenter;
import com.fenvolin.xiaomabus.module_pay.mvp.payview.GoldOpenCardView;
import com.fenvolin.xiaomabus.module_pay.mvp.entity.GoldOpenCardBean;

import org.simple.eventbus.EventBus;

/**
 * 市民卡开卡页面
 */
public class GoldReceiveCardActivity extends MvpActivity implements GoldOpenCardView {

    @BindView(R2.id.titleLeftImg)
    ImageView titleLeftImg;
    @BindView(R2.id.title)
    TextView title;
    @BindView(R2.id.tv_card_shuo_ming)
    TextView tv_card_shuo_ming;
    @BindView(R2.id.tv_card_no)
    TextView tv_card_no;
    @BindView(R2.id.bnt_confirm_card)
    Button bnt_confirm_card;
    @BindView(R2.id.cb_card_agreement)
    CheckBox cb_card_agreement;
    @BindView(R2.id.ll_look_agreement)
    LinearLayout ll_look_agreement;

    /**
     * Returns the GoldOpenCardPresenter from buildPresenter; the confirm handler casts
     * getPresenter() to that type.
     */
    @Override
    public MvpPresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gold_receive_card;
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void initData(Bundle saveInstanceState) {
        // The listener fires only on changes, so the button's starting state comes from the layout
        // until the box is first toggled.
        cb_card_agreement.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // INVISIBLE keeps the button's space in the layout, so toggling the box does not
                // shift other views.
                bnt_confirm_card.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
                bnt_confirm_card.setEnabled(isChecked);
            }
        });
        // Reachable only while the button is visible and enabled, that is while the agreement box
        // is checked.
        bnt_confirm_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((GoldOpenCardPresenter) getPresenter()).openCard();
            }
        });
        ll_look_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showToast("查看使用协议");
            }
        });
    }

    @Override
    public void showGoldOpenCard(GoldOpenCardBean goldOpenCardBean) {
        // The bean goes along as the event payload; it is posted before finish so subscribers for
        // code 120001 receive the opened card.
        EventBus.getDefault().post(new EventMessage(120001, goldOpenCardBean));
        finish();
    }

    @Override
    protected void initViews() {
        // Both card views stay hidden on this screen; nothing here makes them visible again.
        tv_card_shuo_ming.setVisibility(View.GONE);
        tv_card_no.setVisibility(View.GONE);
        titleLeftImg.setVisibility(View.VISIBLE);
        title.setText("领取卡片");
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
    public GoldOpenCardPresenter buildPresenter() {
        return new GoldOpenCardPresenter(this);
    }

}
