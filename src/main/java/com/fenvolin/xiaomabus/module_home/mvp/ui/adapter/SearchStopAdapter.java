/*
 * Fills one RecyclerView list of search rows from RouteHistory items. Every row uses a single
 * layout that contains a stop panel, a line panel and a clear panel. bindStopItem shows one panel
 * according to the item type and attaches a click handler. A click on a stop or line row saves
 * that item through StopLinePresenter. A click on the clear row clears the stored history, but
 * only when the list holds more than the clear row itself.
 */
package com.fenvolin.xiaomabus.module_home.mvp.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvolin.xiaomabus.architecture.mvp.refresh.adapter.BaseRecyclerAdapter;
import com.fenvolin.xiaomabus.commonres.db.bean.RouteHistory;
import com.fenvolin.xiaomabus.module_home.R;
import com.fenvolin.xiaomabus.module_home.mvp.presenter.StopLinePresenter;

/**
 * Uses the raw BaseRecyclerAdapter, so getData entries must be cast; every entry is expected to be
 * a RouteHistory.
 */
public class SearchStopAdapter extends BaseRecyclerAdapter{

    /**
     * Receives the save and clear requests from row clicks.
     */
    StopLinePresenter presenter;

    public SearchStopAdapter(Context context, StopLinePresenter presenter){
        super(context);
        this.presenter = presenter;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast always holds, because onCreateViewHolder only ever returns
        // SearchStopViewHolder.
        SearchStopViewHolder viewHolder = (SearchStopViewHolder)holder;

        bindStopItem(viewHolder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @NonNull
    public SearchStopViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.adapter_search_stop_line_item, parent, false);
        return new SearchStopViewHolder(view);
    }

    /**
     * Type 1 shows the stop panel, type 2 the line panel and type 3 the clear panel. Any other
     * type changes no visibility or listener, so a recycled holder keeps its previous row's
     * content and click.
     */
    public void bindStopItem(@NonNull SearchStopViewHolder viewHolder, int position) {
        RouteHistory history = (RouteHistory)getData().get(position);

        if(history.getType() == 1){

            viewHolder.lineLayout.setVisibility(View.GONE);
            viewHolder.clearLayout.setVisibility(View.GONE);
            viewHolder.stopLayout.setVisibility(View.VISIBLE);

            viewHolder.stopTitle.setText(history.getName());

            // History entries get the history icon instead of the stop or line icon, which
            // separates past searches from fresh results.
            viewHolder.stopIcon.setImageResource(history.isHistory() ? R.mipmap.search_history_icon : R.mipmap.search_stop_icon);

            // Every branch sets a new listener on the same item layout, so a recycled holder never
            // keeps a previous item's click target.
            setItemClick(viewHolder.itemLayout,history, false);
        }else if(history.getType() == 2){

            viewHolder.lineLayout.setVisibility(View.VISIBLE);
            viewHolder.stopLayout.setVisibility(View.GONE);
            viewHolder.clearLayout.setVisibility(View.GONE);

            viewHolder.lineTitle.setText(history.getName());
            viewHolder.lineEndStation.setText(history.getEndStation());

            viewHolder.lineIcon.setImageResource(history.isHistory() ? R.mipmap.search_history_icon : R.mipmap.search_line_icon);

            setItemClick(viewHolder.itemLayout, history, false);
        }else if(history.getType() == 3){

            viewHolder.lineLayout.setVisibility(View.GONE);
            viewHolder.stopLayout.setVisibility(View.GONE);
            viewHolder.clearLayout.setVisibility(View.VISIBLE);

            viewHolder.clearTitle.setText(history.getName());
            setItemClick(viewHolder.itemLayout, history, true);
        }
    }

    /**
     * The anonymous listener captures history and isClear at bind time, so a click acts on the
     * item that was bound, not on the current position.
     */
    private void setItemClick(LinearLayout layout, RouteHistory history, boolean isClear){
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With size 1 the clear row is the only entry, so the tap does nothing. A clear
                // row with isClear set never reaches the save branch.
                if(isClear && getData().size() > 1){
                    presenter.clearHistoryStopLines();
                }else if(!isClear){
                    presenter.saveStopLineHistory(history);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return getData().size();
    }

    /**
     * Non-static inner class, so each holder keeps a reference to its enclosing adapter.
     */
    class SearchStopViewHolder extends RecyclerView.ViewHolder{

        LinearLayout itemLayout;
        ImageView lineIcon;
        LinearLayout lineLayout;
        TextView lineTitle;
        TextView lineEndStation;
        LinearLayout stopLayout;
        ImageView stopIcon;
        TextView stopTitle;

        LinearLayout clearLayout;
        TextView clearTitle;
        public SearchStopViewHolder(View itemView) {
            super(itemView);
            // All three panels are found once per holder; bindStopItem only toggles their
            // visibility.
            itemLayout = (LinearLayout)itemView.findViewById(R.id.ll_search_item);
            lineIcon = (ImageView)itemView.findViewById(R.id.iv_line_icon);
            lineLayout = (LinearLayout)itemView.findViewById(R.id.ll_search_line);
            lineTitle = (TextView)itemView.findViewById(R.id.tv_line_title);
            lineEndStation = (TextView)itemView.findViewById(R.id.tv_line_end_station);
            stopLayout = (LinearLayout)itemView.findViewById(R.id.ll_search_stop);
            stopIcon = (ImageView)itemView.findViewById(R.id.iv_stop_icon);
            stopTitle = (TextView)itemView.findViewById(R.id.tv_stop_title);
            clearLayout = (LinearLayout)itemView.findViewById(R.id.ll_search_clear);
            clearTitle = (TextView)itemView.findViewById(R.id.tv_clear_title);
        }
    }
}
