/*
 * Lists a line's stops with connector lines and a stop icon showing where each stop sits relative
 * to the selected one. The selection starts empty, which maps to order -1, so every stop with
 * order 0 or higher is drawn in the unselected style. Tapping a stop stores it, rebinds every row,
 * and passes it with the whole list to the presenter's loadStopTips.
 */
package com.fenvolin.xiaomabus.module_home.mvp.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvolin.xiaomabus.architecture.mvp.refresh.adapter.BaseRecyclerAdapter;
import com.fenvolin.xiaomabus.module_home.R;
import com.fenvolin.xiaomabus.module_home.mvp.entity.StopBean;
import com.fenvolin.xiaomabus.module_home.mvp.presenter.BusLinePresenter;

public class StopListAdapter extends BaseRecyclerAdapter {

    /**
     * Assigned only in the constructor and called from each row's tap handler.
     */
    private BusLinePresenter callback;
    /**
     * null means no stop is selected yet.
     */
    private StopBean selectedStop;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns StopViewHolder.
        onBindItemViewHolder((StopViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onCreateItemViewHolder(parent, viewType);
    }

    public StopListAdapter(Context context, BusLinePresenter presenter) {
        super(context);
        this.callback = presenter;
    }

    /**
     * Does not refresh the list, so rows keep their old look until rebound.
     */
    public void setSelectedStop(StopBean selectedStop) {
        this.selectedStop = selectedStop;
    }

    @NonNull
    public StopViewHolder onCreateItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_bus_line_detail_item, parent, false);
        return new StopViewHolder(itemView);
    }

    public void onBindItemViewHolder(@NonNull StopViewHolder holder, int position) {
        final StopBean stop = (StopBean) getData().get(position);
        holder.stopNameView.setText(stop.getStopName());
        // -1 stands for no selection, so any stop whose order is 0 or more takes the later-stop
        // branch.
        int selectedStopOrder = selectedStop == null ? -1 : selectedStop.getOrder();
        // The selected stop gets an active left connector, an inactive right one and the active
        // stop icon. The connector views show this through their selected state.
        if (stop.getOrder() == selectedStopOrder) {
            holder.leftLine.setSelected(true);
            holder.rightLine.setSelected(false);
            holder.stopIcon.setImageResource(R.mipmap.bus_stop_active);
        } else if (stop.getOrder() < selectedStopOrder) {
            holder.leftLine.setSelected(true);
            holder.rightLine.setSelected(true);
            holder.stopIcon.setImageResource(R.mipmap.bus_stop_move_right);
        } else if (stop.getOrder() > selectedStopOrder) {
            holder.leftLine.setSelected(false);
            holder.rightLine.setSelected(false);
            holder.stopIcon.setImageResource(R.mipmap.bus_stop_normal);
            holder.currentBusIcon.setImageResource(R.mipmap.bus_grey);
            holder.currentBusOnWayIcon.setImageResource(R.mipmap.bus_grey);
        }
        holder.convertLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Writes the field directly, with the same effect as the setter, then redraws all
                // rows before the presenter is called.
                selectedStop = stop;
                notifyDataSetChanged();
                callback.loadStopTips(selectedStop, getData());
            }
        });
    }

    @Override
    public int getItemCount() {
        return getData().size();
    }

    class StopViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout convertLayout;
        ImageView currentBusIcon;
        ImageView currentBusOnWayIcon;
        View leftLine;
        View rightLine;
        ImageView stopIcon;
        TextView stopNameView;

        public StopViewHolder(View itemView) {
            super(itemView);
            convertLayout = itemView.findViewById(R.id.rl_convert);
            currentBusIcon = itemView.findViewById(R.id.iv_current_bus);
            currentBusOnWayIcon = itemView.findViewById(R.id.iv_current_bus_on_the_way);
            leftLine = itemView.findViewById(R.id.v_stop_line_left);
            rightLine = itemView.findViewById(R.id.v_stop_line_right);
            stopIcon = itemView.findViewById(R.id.iv_bus_line_stop);
            stopNameView = itemView.findViewById(R.id.tv_bus_line_stop);
        }
    }
}
