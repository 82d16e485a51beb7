/*
 * Shows a pull-to-refresh list of Line items whose adapter also holds a chosen start point and end
 * point. The presenter loads the history into the list on first data load, on pull-to-refresh and
 * on event code 3000. Event-bus messages that carry a PointBean set the adapter's start or end
 * point and redraw it. When code 1003 or 1004 sets a point, the route map opens only once both
 * points are present. Events reach the fragment only between the register call in initView and the
 * unregister call in onDestroy.
 */
package com.fenvolin.xiaomabus.module_home.mvp.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.fenvolin.xiaomabus.architecture.event.EventBusHelper;
import com.fenvolin.xiaomabus.architecture.event.EventMessage;
import com.fenvolin.xiaomabus.commonres.db.bean.Line;
import com.fenvolin.xiaomabus.architecture.mvp.refresh.adapter.BaseRecyclerAdapter;
import com.fenvolin.xiaomabus.architecture.mvp.refresh.fragment.RefreshFragment;
import com.fenvolin.xiaomabus.module_home.R;
import com.fenvolin.xiaomabus.module_home.mvp.presenter.HistoryPresenter;
import com.fenvolin.xiaomabus.module_home.mvp.view.CachedItemListView;
import com.fenvolin.xiaomabus.module_home.mvp.ui.activity.RoutePlanGouldMapActivity;
import com.fenvolin.xiaomabus.module_home.mvp.ui.adapter.RoutePlanAdapter;
import com.fenvolin.xiaomabus.sdk_gaodemap.bean.PointBean;

import org.simple.eventbus.Subscriber;

public class RoutePlanFragment extends RefreshFragment<Line, CachedItemListView, HistoryPresenter> implements CachedItemListView {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private RoutePlanAdapter adapter;

    @Override
    public HistoryPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_route_plan_layout;
    }

    @Override
    protected void initView(View convertView) {
        super.initView(convertView);
        EventBusHelper.register(this);
        // Hands the adapter built in createAdapter to the presenter, which wires it to the list.
        getPresenter().setupRecyclerView(recyclerView, adapter);
        // loadMoreData is empty, so only pull-to-refresh stays enabled.
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected void initData() {
        getPresenter().loadHistory();
    }

    /**
     * Dispatches on the event code. 1000 and 1001 only set the start or end point. 1003 and 1004
     * set the point and then try to open the map. 2000 and 3003 only redraw the list. 3000 reloads
     * the history. Any other code is ignored.
     */
    @Subscriber()
    private void onMessageEvent(EventMessage<PointBean> event) {
        if (event.getCode() == 2000) {
            adapter.notifyDataSetChanged();
        } else if (event.getCode() == 3000) {
            getPresenter().loadHistory();
        } else if (event.getCode() == 1003) {
            adapter.setStartPoint(event.getData());
            adapter.notifyDataSetChanged();
            openRouteMap();
        } else if (event.getCode() == 1004) {
            adapter.setEndPoint(event.getData());
            adapter.notifyDataSetChanged();
            openRouteMap();
        } else if (event.getCode() == 1000) {
            adapter.setStartPoint(event.getData());
            adapter.notifyDataSetChanged();
        } else if (event.getCode() == 1001) {
            adapter.setEndPoint(event.getData());
            adapter.notifyDataSetChanged();
        } else if (event.getCode() == 3003) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens the map activity with both of the adapter's points. It returns without doing anything
     * while either point is null, for example after a 1003 start point when no end point has been
     * chosen yet.
     */
    private void openRouteMap() {
        PointBean startPoint = adapter.getStartPoint();
        PointBean endPoint = adapter.getEndPoint();
        if (startPoint == null || endPoint == null) {
            return;
        }
        RoutePlanGouldMapActivity.start(getContext(), startPoint, endPoint);
    }

    public HistoryPresenter newPresenter() {
        return new HistoryPresenter(getContext());
    }

    @Override
    protected void refreshData() {
        getPresenter().loadHistory();
    }

    @Override
    protected void loadMoreData() {

    }

    /**
     * The adapter is kept in a field so that event handlers set points on the same instance the
     * list displays.
     */
    @Override
    protected BaseRecyclerAdapter createAdapter() {
        adapter = new RoutePlanAdapter(getContext());
        return adapter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so the bus stops delivering events once the
        // fragment is destroyed.
        EventBusHelper.unregister(this);
    }
}
