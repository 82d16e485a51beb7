/*
 * Presenter base that owns a RecyclerView and the adapter it displays. Each setupRecyclerView
 * overload stores both, installs a layout manager and a DefaultItemAnimator, and attaches the
 * adapter last.
 */
package com.fenvolin.xiaomabus.architecture.mvp.refresh;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.fenvolin.xiaomabus.architecture.mvp.BasePresenter;
import com.fenvolin.xiaomabus.architecture.mvp.MvpView;
import com.fenvolin.xiaomabus.architecture.mvp.refresh.adapter.BaseRecyclerAdapter;

public class RecyclerRefreshPresenter<T, V extends MvpView> extends BasePresenter<V> {

    private RecyclerView recyclerView;
    private BaseRecyclerAdapter adapter;

    public RecyclerRefreshPresenter(Context context) {
        super(context);
    }

    public void setupRecyclerView(RecyclerView recyclerView, BaseRecyclerAdapter adapter) {
        this.adapter = adapter;
        this.recyclerView = recyclerView;
        // Builds a vertical, non-reversed list layout from the presenter's context. The overload
        // below takes any layout manager instead.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.recyclerView.setAdapter(this.adapter);
    }

    /**
     * Follows the same steps as the two-argument form, but the caller picks the layout, for
     * example a GridLayoutManager for a grid.
     */
    public void setupRecyclerView(RecyclerView recyclerView, BaseRecyclerAdapter adapter,RecyclerView.LayoutManager layout) {
        this.adapter = adapter;
        this.recyclerView = recyclerView;
        this.recyclerView.setLayoutManager(layout);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.recyclerView.setAdapter(this.adapter);
    }

}
