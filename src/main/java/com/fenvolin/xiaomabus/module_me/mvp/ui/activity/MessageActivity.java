/*
 * Shows the message list on top of the refresh/recycler base activity and leaves loading to
 * `MsgListPresenter`. `createAdapter` builds a `MsgDetailAdapter` and keeps it in
 * `messageAdapter`. `initData` passes `recyclerView` and that same adapter to the presenter, so it
 * only receives a real adapter if `createAdapter` has already run. The initial load,
 * pull-to-refresh and load-more all ask the presenter for the inherited `page`, so the page that
 * each one requests depends on how that field is set before the callback.
 */
package com.fenvolin.xiaomabus.module_me.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.fenvolin.xiaomabus.architecture.mvp.MvpPresenter;
import com.fenvolin.xiaomabus.architecture.mvp.refresh.activity.RefreshRecycleViewActivity;
import com.fenvolin.xiaomabus.architecture.mvp.refresh.adapter.BaseRecyclerAdapter;
import com.fenvolin.xiaomabus.module_me.R;
import com.fenvolin.xiaomabus.module_me.R2;
import com.fenvolin.xiaomabus.module_me.mvp.contract.MsgDetailRefreshView;
import com.fenvolin.xiaomabus.module_me.mvp.entity.MsgDetail;
import com.fenvolin.xiaomabus.module_me.mvp.presenter.MsgListPresenter;
import com.fenvolin.xiaomabus.module_me.mvp.ui.adapter.MsgDetailAdapter;

public class MessageActivity extends RefreshRecycleViewActivity<MsgDetail, MsgDetailRefreshView, MsgListPresenter> implements MsgDetailRefreshView {
    @BindView(R2.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R2.id.title)
    TextView title;
    @BindView(R2.id.titleLeftImg)
    ImageView titleLeftImg;

    @Override
    public MsgListPresenter createPresenter() {
        // A new presenter comes from `providePresenter` on every call, so the instance in use is
        // whichever one the base class keeps from this call.
        return providePresenter();
    }

    /**
     * The intent carries no extras or flags, so the given context must be one that can start an
     * activity directly, such as an Activity.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, MessageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_layout;
    }

    public MsgListPresenter providePresenter() {
        return new MsgListPresenter(this);
    }

    @Override
    protected void initData(Bundle bundle) {
        // The base setup runs first so that the base class can finish its own preparation before
        // the list and adapter go to the presenter.
        super.initData(bundle);
        getPresenter().setupRecyclerView(recyclerView, messageAdapter);
        setupTitleBar();
    }

    private void setupTitleBar() {
        title.setText("消息中心");
        // The back arrow is made visible here and closes only this screen when tapped.
        titleLeftImg.setVisibility(View.VISIBLE);
        titleLeftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The first request uses whatever value `page` holds when the views are set up.
     */
    @Override
    protected void initViews() {
        ((MsgListPresenter)getPresenter()).loadMessages(page);
    }

    /**
     * This is the same call as in `initViews`; a refresh gets the first page only if the base
     * class has reset `page` before calling it.
     */
    @Override
    protected void refreshData() {
        ((MsgListPresenter)getPresenter()).loadMessages(page);
    }

    /**
     * This is the same call again, so load-more moves forward only when the base class has
     * advanced `page`.
     */
    @Override
    protected void loadMoreData() {
        ((MsgListPresenter)getPresenter()).loadMessages(page);
    }

    /**
     * Set only in `createAdapter`; it is null until that method runs.
     */
    private MsgDetailAdapter messageAdapter;

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        messageAdapter = new MsgDetailAdapter(this);
        return messageAdapter;
    }
}
