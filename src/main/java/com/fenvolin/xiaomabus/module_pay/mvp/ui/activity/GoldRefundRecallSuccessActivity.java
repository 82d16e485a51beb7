/*
 * Shows a screen after a withdrawal is rolled back, titled 提现; the back arrow and the confirm view
 * both close it. It needs no presenter logic, so it uses a plain BasePresenter. onDestroy posts an
 * EventMessage with code 120005 on the default EventBus, so subscribers hear about it however the
 * screen was closed.
 */
package com.fenvolin.xiaomabus.module_pay.mvp.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.fenvolin.xiaomabus.architecture.event.EventMessage;
import com.fenvolin.xiaomabus.architecture.mvp.BasePresenter;
import com.fenvolin.xiaomabus.architecture.mvp.MvpPresenter;
import com.fenvolin.xiaomabus.architecture.mvp.MvpView;
import com.fenvolin.xiaomabus.architecture.mvp.lifecycle.MvpActivity;
import com.fenvolin.xiaomabus.module_pay.R;
import com.fenvolin.xiaomabus.module_pay.R2;

import org.simple.eventbus.EventBus;

/**
 * 提现过程中回退
 */
public class GoldRefundRecallSuccessActivity extends MvpActivity implements MvpView {

    @BindView(R2.id.titleLeftImg)
    ImageView titleLeftImg;
    @BindView(R2.id.title)
    TextView title;
    @BindView(R2.id.bnt_confirm)
    TextView bnt_confirm;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gold_refund_recall_success;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initData(Bundle saveInstanceState) {
        initTitleBar();
        // Confirm does the same as the back arrow; the notification is left to onDestroy.
        bnt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initTitleBar() {
        titleLeftImg.setVisibility(View.VISIBLE);
        title.setText("提现");
        titleLeftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public MvpPresenter createPresenter() {
        return buildPresenter();
    }

    /**
     * A generic BasePresenter with this view, since the screen loads nothing.
     */
    public BasePresenter buildPresenter() {
        return new BasePresenter<>(this);
    }

    @Override
    protected void onDestroy() {
        // Posted after super.onDestroy, on every destruction of the activity, whichever path
        // closed it.
        super.onDestroy();
        //发送事件通知
        EventBus.getDefault().post(new EventMessage(120005));
    }
}
