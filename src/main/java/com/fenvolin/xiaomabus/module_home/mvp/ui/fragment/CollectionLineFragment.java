/*
 * Shows the user's collected bus lines in a pull-to-refresh list with paging turned off. The base
 * refresh fragment obtains the presenter and adapter from createPresenter and createAdapter.
 * initView then hands the recycler view and adapter to the presenter. initData, refreshData and
 * the 3001 event all end in the presenter's refreshCollections. The presenter reports back through
 * the list-view interface, as with showCollectionState for a row's notification flag.
 */
package com.fenvolin.xiaomabus.module_home.mvp.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.fenvolin.xiaomabus.architecture.event.EventBusHelper;
import com.fenvolin.xiaomabus.architecture.event.EventMessage;
import com.fenvolin.xiaomabus.architecture.mvp.MvpPresenter;
import com.fenvolin.xiaomabus.architecture.mvp.lce.statemanager.CommonlyStateManage;
import com.fenvolin.xiaomabus.architecture.mvp.refresh.adapter.BaseRecyclerAdapter;
import com.fenvolin.xiaomabus.architecture.mvp.refresh.fragment.RefreshFragment;
import com.fenvolin.xiaomabus.module_home.R;
import com.fenvolin.xiaomabus.module_home.mvp.presenter.CollectionLinePresenter;
import com.fenvolin.xiaomabus.module_home.mvp.view.CollectionLineListView;
import com.fenvolin.xiaomabus.module_home.mvp.entity.CollectionLineBean;
import com.fenvolin.xiaomabus.module_home.mvp.ui.adapter.CollectionLineAdapter;
import com.fenvolin.xiaomabus.sdk_gaodemap.bean.PointBean;

import org.simple.eventbus.Subscriber;

public class CollectionLineFragment extends RefreshFragment<CollectionLineBean, CollectionLineListView, CollectionLinePresenter> implements CollectionLineListView {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private CollectionLineAdapter adapter;
    /**
     * Kept here as well as in the base class so that createAdapter can pass it to the adapter; it
     * is set only when newPresenter runs.
     */
    private CollectionLinePresenter presenter;

    @Override
    public CollectionLinePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_collection_line;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // This registration is paired with unregister in onDestroy.
        EventBusHelper.register(this);
        refreshLayout.setEnableLoadMore(false);
        // Uses the adapter stored by createAdapter, so the presenter works on the same instance
        // whose data showCollectionState later edits.
        getPresenter().setupRecyclerView(recyclerView, adapter);
    }


    @Override
    protected void initData() {
        getPresenter().refreshCollections();
    }

    @Override
    protected void refreshData() {
        getPresenter().refreshCollections();
    }

    @Override
    protected void loadMoreData() {

    }

    public CollectionLinePresenter newPresenter() {
        presenter = new CollectionLinePresenter(getContext());
        return presenter;
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        adapter = new CollectionLineAdapter(getContext(), presenter);
        return adapter;
    }

    @Override
    public void showCollectionState(Boolean notification, int position) {
        ((CollectionLineBean) adapter.getData().get(position)).setNotification(notification);
        adapter.notifyDataSetChanged();
    }

    // 3001 asks for the collected lines to be reloaded
    @Subscriber
    private void onMessageEvent(EventMessage<PointBean> eventBean) {
        if (eventBean.getCode() == 3001) {
            // showLoading is overridden below to start a fetch, so this event ends in
            // refreshCollections.
            showLoading(false);
        }
    }


    @Override
    public void showEmptyView() {
        // The empty state is drawn over the content view only when the base fragment provides one;
        // otherwise the call does nothing.
        if (getContentView() != null) {
            new CommonlyStateManage(getContentView())
                    .setEmptyText("亲,去收藏常坐线路吧").setEmptyIcon(R.mipmap.empty_icon).build().show();
        }
    }

    @Override
    public void showLoading(boolean pullToRefresh) {
        super.showLoading(pullToRefresh);
        // Every loading request, whether from the base class or from the 3001 event, also starts a
        // fresh fetch of the collections.
        getPresenter().refreshCollections();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }
}
