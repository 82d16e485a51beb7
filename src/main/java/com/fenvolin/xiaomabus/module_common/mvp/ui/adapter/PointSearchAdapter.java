/*
 * Shows location search results and search history as one RecyclerView list of PointBean rows.
 * Every row uses a single layout whose parts are shown or hidden by row kind. bindItem picks the
 * kind from each point's isCache value. Tapping a point entry hands the point to the
 * LocationPresenter together with the cache id, which must first be set through setCacheId.
 * Tapping the clear action empties the stored history and rebuilds the list.
 */
package com.fenvolin.xiaomabus.module_common.mvp.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvolin.xiaomabus.architecture.mvp.refresh.adapter.BaseRecyclerAdapter;
import com.fenvolin.xiaomabus.commonres.db.manager.DaoProvider;
import com.fenvolin.xiaomabus.module_common.R;
import com.fenvolin.xiaomabus.module_common.mvp.presenter.LocationPresenter;
import com.fenvolin.xiaomabus.sdk_gaodemap.bean.PointBean;

/**
 * Extends the raw BaseRecyclerAdapter, so getData() items are cast to PointBean when bound; every
 * item in the list must be a PointBean.
 */
public class PointSearchAdapter extends BaseRecyclerAdapter{
        private LocationPresenter listener;
        /**
         * cacheId stays null until setCacheId is called, and point taps are ignored while it is
         * null.
         */
        private Long cacheId;
        public PointSearchAdapter(Context context , LocationPresenter listener) {
                super(context);
                this.listener = listener;
        }

        public void setCacheId(Long cacheId) {
                this.cacheId = cacheId;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // The cast holds because onCreateViewHolder creates a PointHolder for every
                // viewType.
                bindItem((PointHolder) holder, position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return createPointHolder(parent, viewType);
        }

        @NonNull
        public PointHolder createPointHolder(@NonNull ViewGroup parent, int viewType) {
                View itemView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_search_point_item,
                          parent, false);
                return new PointHolder(itemView);
        }

        public void bindItem(@NonNull PointHolder holder, int position) {
                PointBean point = (PointBean) getData().get(position);
                // 1: header row, 2: history action row, otherwise a point entry
                if(point.getIsCache() == 1){
                        bindLoadingState(holder, position);
                }else if(point.getIsCache() == 2){
                        bindClearHistory(holder,position);
                }else{
                        bindPointData(holder, point, position);
                }
        }

        private void bindClearHistory(PointHolder holder, int position) {
                // Each bind method sets the visibility of all three parts, because a holder can be
                // recycled across row kinds.
                holder.historyContent.setVisibility(View.GONE);
                holder.hintMsg.setVisibility(View.VISIBLE);
                holder.headerName.setVisibility(View.GONE);
                // The size test counts every row, including this action row itself. With history
                // rows present (size 3, say) it offers to clear and sets a listener; with only
                // this row (size 1) it shows the empty-history message and sets a null listener.
                holder.hintMsg.setText(getData().size() > 1 ? "清空历史记录" : "暂无历史记录");
                holder.searchItem.setOnClickListener(getData().size() > 1 ? new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                // Deletes every row of the search history table, then rebuilds the
                                // list as a single isCache 2 row, so the next bind shows the empty
                                // message. notifyDataSetChanged redraws all rows because the whole
                                // list changed.
                                DaoProvider.getDaoSession().getSearchPointHistoryDao().deleteAll();
                                getData().clear();
                                PointBean pointBean = new PointBean();
                                pointBean.setIsCache(2);
                                getData().add(pointBean);
                                notifyDataSetChanged();
                        }
                } : null);
        }

        private void bindPointData(PointHolder holder, final PointBean point, int position) {
                holder.historyContent.setVisibility(View.VISIBLE);
                holder.hintMsg.setVisibility(View.GONE);
                holder.headerName.setVisibility(View.GONE);
                holder.pointName.setText(point.getPointName());
                holder.pointAddress.setText(point.getAddress());
                // The listener captures this row's own point and is replaced whenever the holder
                // is rebound.
                holder.searchItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                if(cacheId != null){
                                        listener.selectPoint(point, cacheId);
                                }
                        }
                });
        }

        /**
         * Handles isCache == 1. Only the header view is shown, no text is set, and any listener
         * left on a recycled holder is removed here.
         */
        private void bindLoadingState(PointHolder holder, final int position) {
                holder.searchItem.setOnClickListener(null);
                holder.historyContent.setVisibility(View.GONE);
                holder.hintMsg.setVisibility(View.GONE);
                holder.headerName.setVisibility(View.VISIBLE);
        }

        @Override
        public int getItemCount() {
                return getData().size();
        }

        static class PointHolder extends RecyclerView.ViewHolder {
                LinearLayout searchItem,historyContent;
                TextView pointName,pointAddress,hintMsg,headerName;
                PointHolder(View itemView) {
                        super(itemView);
                        searchItem = itemView.findViewById(R.id.ll_search_item);
                        pointName = itemView.findViewById(R.id.tv_point_name);
                        pointAddress = itemView.findViewById(R.id.tv_point_address);
                        historyContent = itemView.findViewById(R.id.ll_history_content);
                        hintMsg = itemView.findViewById(R.id.tv_hint_msg);
                        headerName = itemView.findViewById(R.id.tv_header_name);
                }
        }
}
