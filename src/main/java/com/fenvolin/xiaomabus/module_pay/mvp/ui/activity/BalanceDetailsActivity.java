/*
 * Shows a paged list of recharge and withdrawal records together with a balance string supplied by
 * the caller. start() puts the balance into the launching Intent under "balance", and initViews
 * reads it back into the header. The inherited refresh framework drives the list: createAdapter
 * builds the adapter and keeps it in a field, initData hands that adapter and the RecyclerView to
 * the presenter, and the load, refresh and load-more hooks all ask the presenter for records at
 * the inherited page value. Results return through the RechargeRecordView interface this activity
 * implements.
 */
package com.fenvolin.xiaomabus.module_pay.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.gyf.barlibrary.ImmersionBar;
import com.fenvolin.xiaomabus.architecture.mvp.MvpPresenter;
import com.fenvolin.xiaomabus.architecture.mvp.refresh.activity.RefreshRecycleViewActivity;
import com.fenvolin.xiaomabus.architecture.mvp.refresh.adapter.BaseRecyclerAdapter;
import com.fenvolin.xiaomabus.module_pay.R;
import com.fenvolin.xiaomabus.module_pay.R2;
import com.fenvolin.xiaomabus.module_pay.mvp.presenter.RechargeRecordPresenter;
import com.fenvolin.xiaomabus.module_pay.mvp.payview.RechargeRecordView;
import com.fenvolin.xiaomabus.module_pay.mvp.ui.adapter.BalanceDetailsAdapter;
import com.jalrodex.TQR.accountcodelib.model.info.RechargeAndWithdrawDetailInfo;

public class BalanceDetailsActivity extends RefreshRecycleViewActivity<RechargeAndWithdrawDetailInfo, RechargeRecordView, RechargeRecordPresenter> implements RechargeRecordView {
    @BindView(R2.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R2.id.title)
    TextView title;//主标题
    @BindView(R2.id.titleLeftImg)
    ImageView titleLeftImg;//左图标

    @BindView(R2.id.tv_balance)
    TextView tv_balance;
    @BindView(R2.id.tv_card_name)
    TextView tv_card_name;
    @BindView(R2.id.tv_card_type)
    TextView tv_card_type;

    /**
     * Assigned only in createAdapter; initData reads it, so createAdapter must have run before
     * initData or the presenter receives null.
     */
    private BalanceDetailsAdapter adapter;

    /**
     * Only constructs a RechargeRecordPresenter bound to this view; createPresenter delegates
     * here, so every call yields a new presenter.
     */
    public RechargeRecordPresenter setupRefreshLayout() {
        return new RechargeRecordPresenter(this);
    }

    @Override
    public RechargeRecordPresenter createPresenter() {
        return setupRefreshLayout();
    }

    /**
     * The extra key "balance" must match the one read in initViews; the value is shown as given,
     * with no formatting.
     */
    public static void start(Context context, String balance) {
        Intent intent = new Intent(context, BalanceDetailsActivity.class);
        intent.putExtra("balance", balance);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_balance_details_layout;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Passes the adapter built in createAdapter, so the presenter and the base class work on
        // the same adapter instance.
        getPresenter().setupRecyclerView(recyclerView, adapter);
    }

    @Override
    protected void initViews() {
        // Without the extra, getStringExtra returns null and TextView.setText shows empty text
        // rather than failing.
        String balance = getIntent().getStringExtra("balance");
        tv_balance.setText(balance);
        tv_card_name.setText(getString(R.string.card_name));
        title.setText("余额明细");
        titleLeftImg.setVisibility(View.VISIBLE);
        titleLeftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void loadData() {
        // All three hooks make the same call; which records come back depends only on how the base
        // class has set page.
        getPresenter().loadRechargeRecords(page);
    }

    @Override
    protected void refreshData() {
        getPresenter().loadRechargeRecords(page);
    }

    @Override
    protected void loadMoreData() {
        getPresenter().loadRechargeRecords(page);
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        adapter = new BalanceDetailsAdapter(this);
        return adapter;
    }

    @Override
    protected void initImmersionBar() {
        // fitsSystemWindows(false) lets the layout extend under the status bar instead of being
        // padded below it.
        ImmersionBar.with(this).fitsSystemWindows(false).init();
    }
}
