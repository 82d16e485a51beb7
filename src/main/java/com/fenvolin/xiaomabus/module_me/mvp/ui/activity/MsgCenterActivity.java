/*
 * Message center screen that pages through messages with a `SmartRefreshLayout` and
 * `MsgPagePresenter`, and keeps the results in its own list. `initViews` creates the list and asks
 * for the first page. Pull-to-refresh and load-more go through the listener set in `initData`.
 * Every result comes back through `showMessages`, which replaces or extends the list depending on
 * `page`, gives the whole list to the adapter, stops the refresh indicators and moves `page` on
 * when the result was not empty. `messages` has to exist before the first result arrives, because
 * `showMessages` writes into it without a check.
 */
package com.fenvolin.xiaomabus.module_me.mvp.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.fenvolin.xiaomabus.architecture.mvp.MvpPresenter;
import com.fenvolin.xiaomabus.architecture.mvp.lifecycle.MvpActivity;
import com.fenvolin.xiaomabus.module_me.R;
import com.fenvolin.xiaomabus.module_me.R2;
import com.fenvolin.xiaomabus.module_me.mvp.contract.MsgDetailListView;
import com.fenvolin.xiaomabus.module_me.mvp.entity.MsgDetail;
import com.fenvolin.xiaomabus.module_me.mvp.presenter.MsgPagePresenter;
import com.fenvolin.xiaomabus.module_me.mvp.ui.adapter.MsgDetailAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MsgCenterActivity extends MvpActivity implements MsgDetailListView {

    /**
     * Created in `initData` and fed the full accumulated list after every result.
     */
    MsgDetailAdapter adapter;

    /**
     * Next page to request, starting at 1. It advances only after a non-empty result, and onRefresh
     * resets it to 1.
     */
    private int page = 1;

    /**
     * Null until `initViews`; the same instance is handed to the adapter after each update.
     */
    private List<MsgDetail> messages;

    @BindView(R2.id.title)
    TextView title;
    @BindView(R2.id.rv_msg_list)
    RecyclerView rvMsgList;
    @BindView(R2.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R2.id.titleLeftImg)
    ImageView titleLeftImg;

    @Override
    public MvpPresenter createPresenter() {
        return providePresenter();
    }

    public MsgPagePresenter providePresenter(){

        return new MsgPagePresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_msg_center;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupTitleBar();
        // Both gestures are enabled, and both go to the single listener below.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        // onLoadMore requests the current page, so the results are appended. onRefresh resets
        // page to 1 first, so showMessages replaces the list.
        refreshLayout.setOnRefreshLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                ((MsgPagePresenter) getPresenter()).loadMessagePage(page);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                ((MsgPagePresenter) getPresenter()).loadMessagePage(page);
            }
        });
        // The adapter is attached to the list here, but it gets its data only when `showMessages`
        // runs.
        adapter = new MsgDetailAdapter(this);
        rvMsgList.setAdapter(adapter);
    }

    private void setupTitleBar() {
        title.setText("消息中心");
        titleLeftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initViews() {
        // The list is created before the first request so that `showMessages` has something to
        // clear and fill when the response arrives.
        messages = new ArrayList<>();
        ((MsgPagePresenter) getPresenter()).loadMessagePage(page);
    }

    @Override
    public void showMessages(List<MsgDetail> messages) {
        // A page-1 result can follow the first load, a refresh, or a load-more. For example, if
        // page 1 came back empty, `page` stays at 1 and the next load-more asks for page 1 again.
        // Ending both indicators here stops whichever of them is running.
        if(page == 1){
            this.messages.clear();
            this.messages.addAll(messages);
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }else{
            //更多数据
            this.messages.addAll(messages);
            refreshLayout.finishLoadMore();
        }
        // The adapter receives the whole accumulated list each time, not just the new page, and
        // `notifyDataSetChanged` redraws all of it.
        adapter.setData(this.messages);
        adapter.notifyDataSetChanged();
        // Example: page 1 returns 10 items, so `page` becomes 2. A load-more that returns 0 items
        // leaves it at 2, and the next load-more asks for page 2 again.
        if (messages != null && messages.size() > 0) {
            page++;
        }
    }
}
