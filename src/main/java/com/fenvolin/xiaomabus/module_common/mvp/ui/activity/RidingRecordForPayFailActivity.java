/*
 * Lists the current account's payment orders in a pull-to-refresh list titled "failed orders". The
 * activity gives the refresh base class its layout, a PaymentOrderPresenter and a
 * PayRecordAdapter. initialize passes the recycler view and that adapter to the presenter, then
 * sets up the title bar. Every refresh, load-more and loading hook asks the presenter for the
 * orders of the logged-in account at the inherited page value, and the calls differ only in the
 * boolean passed.
 */
package com.fenvolin.xiaomabus.module_common.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.fenvolin.xiaomabus.architecture.mvp.MvpPresenter;
import com.fenvolin.xiaomabus.architecture.mvp.refresh.adapter.BaseRecyclerAdapter;
import com.fenvolin.xiaomabus.architecture.mvp.refresh.activity.RefreshRecycleViewActivity;
import com.fenvolin.xiaomabus.commonres.account.LoginPreferences;
import com.fenvolin.xiaomabus.module_common.R;
import com.fenvolin.xiaomabus.module_common.R2;
import com.fenvolin.xiaomabus.module_common.mvp.presenter.PaymentOrderPresenter;
import com.fenvolin.xiaomabus.module_common.mvp.view.PaymentOrderView;
import com.fenvolin.xiaomabus.module_common.mvp.ui.adapter.PayRecordAdapter;
import com.jalrodex.TQR.accountcodelib.model.info.PaymentOrderInfo;

/**
 * @description 支付失败页面
 */
public class RidingRecordForPayFailActivity extends RefreshRecycleViewActivity<PaymentOrderInfo, PaymentOrderView, PaymentOrderPresenter> implements PaymentOrderView {
    @BindView(R2.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R2.id.title)
    TextView title;
    @BindView(R2.id.titleLeftImg)
    ImageView titleLeftImg;
    @BindView(R2.id.titleRightImg)
    ImageView titleRightImg;
    private PayRecordAdapter payRecordAdapter;

    /**
     * Starts the screen with no extras, so the orders shown depend only on the stored account id.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, RidingRecordForPayFailActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_riding_record_layout;
    }

    /**
     * Builds a new presenter bound to this view on each call; createPresenter delegates here.
     */
    public PaymentOrderPresenter newPresenter() {
        return new PaymentOrderPresenter(this);
    }

    @Override
    public PaymentOrderPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void initialize(Bundle savedInstanceState) {
        // The superclass setup runs first, so the bound views and payRecordAdapter must be ready before
        // the recycler view is configured.
        super.initialize(savedInstanceState);
        // Passes the same adapter instance that createAdapter created and kept in
        // payRecordAdapter.
        getPresenter().setupRecyclerView(recyclerView, payRecordAdapter);
        initTitleBar();
    }

    private void initTitleBar(){
        title.setText("失败订单");
        titleLeftImg.setVisibility(View.VISIBLE);
        titleLeftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow closes the screen.
                finish();
            }
        });
        // The right-hand image gets its icon but is hidden straight after, so this screen shows
        // only the back arrow and the title.
        titleRightImg.setImageResource(R.mipmap.rili_icon);
        titleRightImg.setVisibility(View.GONE);
    }

    @Override
    protected void finishRefreshing() {
        // finishRefreshing and showLoading2 pass true as the last argument, while refreshData and
        // loadMoreData pass false. The account id is read again from LoginPreferences on every
        // call.
        getPresenter().loadPaymentOrder(LoginPreferences.getInstance().getAccountId(), page, true);
    }

    @Override
    protected void refreshData() {
        getPresenter().loadPaymentOrder(LoginPreferences.getInstance().getAccountId(), page, false);
    }

    @Override
    protected void loadMoreData() {
        getPresenter().loadPaymentOrder(LoginPreferences.getInstance().getAccountId(), page, false);
    }

    @Override
    public void showLoading2(boolean pullToRefresh) {
        super.showLoading2(pullToRefresh);
        // Sets the inherited refreshing flag, then makes the same request that finishRefreshing
        // makes.
        refreshing = true;
        getPresenter().loadPaymentOrder(LoginPreferences.getInstance().getAccountId(), page, true);
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // Keeps the adapter in a field as well as returning it, because initialize needs this same
        // instance.
        payRecordAdapter = new PayRecordAdapter(this);
        return payRecordAdapter;
    }
}
