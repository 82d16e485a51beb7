/*
 * Draws a line's stops as a vertical track with connector segments, bus icons and a highlighted
 * selected stop. The selection is kept in selectedStop. When it is unset, or its stop id is empty,
 * the stop with order 1 counts as selected. Each bind compares a stop's order with the selected
 * order to color its dot, connectors and bus icons. Tapping a stop makes it the selection, rebinds
 * every row, and then passes the stop and the whole list to the presenter.
 */
package com.fenvolin.xiaomabus.module_home.mvp.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvolin.xiaomabus.architecture.mvp.refresh.adapter.BaseRecyclerAdapter;
import com.fenvolin.xiaomabus.module_home.R;
import com.fenvolin.xiaomabus.module_home.mvp.entity.StopBean;
import com.fenvolin.xiaomabus.module_home.mvp.presenter.LineDetailPresenter;

public class LineDetailAdapter extends BaseRecyclerAdapter {

    /**
     * Gets loadStopState after each tap; assigned only in the constructor.
     */
    private LineDetailPresenter callback;
    /**
     * Shared by binding, the tap handler and the public accessors. null means the default stop
     * with order 1.
     */
    private StopBean selectedStop;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns LineDetailViewHolder.
        onBindItemViewHolder((LineDetailViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onCreateItemViewHolder(parent, viewType);
    }

    public LineDetailAdapter(Context context, LineDetailPresenter presenter) {
        super(context);
        this.callback = presenter;
    }

    /**
     * Only stores the value. Callers must refresh the list, for example with notifyDataSetChanged,
     * before rows show the new selection.
     */
    public void setSelectedStop(StopBean selectedStop) {
        this.selectedStop = selectedStop;
    }

    public StopBean getSelectedStop() {
        return selectedStop;
    }

    @NonNull
    public LineDetailViewHolder onCreateItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_line_detail_item, parent, false);
        return new LineDetailViewHolder(itemView);
    }

    public void onBindItemViewHolder(@NonNull LineDetailViewHolder holder, int position) {
        final StopBean stop = (StopBean) getData().get(position);
        // The icon shows when the count is above 0, and the number badge only when it is above 1.
        // Example: 1 bus shows the icon with no badge, 3 buses show the icon and "3".
        holder.arrivedBusIcon.setVisibility(stop.getArrivedBusNum() > 0 ? View.VISIBLE : View.GONE);
        holder.arrivedBusCountView.setVisibility(stop.getArrivedBusNum() > 1 ? View.VISIBLE : View.GONE);
        // The text is set even when the badge is hidden, so a recycled holder never keeps an old
        // count.
        holder.arrivedBusCountView.setText(stop.getArrivedBusNum() + "");
        holder.busIcon.setVisibility(stop.getWillArrivedBusNum() > 0 ? View.VISIBLE : View.GONE);
        holder.currentBusCountView.setVisibility(stop.getWillArrivedBusNum() > 1 ? View.VISIBLE : View.GONE);
        holder.currentBusCountView.setText(stop.getWillArrivedBusNum() + "");
        holder.stopNameView.setText(stop.getStopName());
        // The fallback of 1 makes the first stop the selection when nothing has been chosen yet.
        int selectedStopOrder = selectedStop == null || TextUtils.isEmpty(selectedStop.getStopId()) ? 1 : selectedStop.getOrder();
        // The name highlight compares position with order minus 1, but the colors below compare
        // orders. The two agree only when orders start at 1 and follow list positions. Example:
        // selected order 4 bolds the name at position 3.
        if (selectedStopOrder - 1 == position) {
            holder.stopNameView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_485464));
            holder.stopNameView.getPaint().setFakeBoldText(true);
        } else {
            holder.stopNameView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_9B9FA4));
            holder.stopNameView.getPaint().setFakeBoldText(false);
        }
        // The selected stop gets a checked dot, a dark segment above and a light one below.
        // Earlier stops are dark throughout, and later stops are light with grey bus icons.
        if (stop.getOrder() == selectedStopOrder) {
            holder.stopDotIcon.setImageResource(R.mipmap.line_dot_check_icon);
            holder.topLineView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_485464));
            holder.bottomTimeView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_485464));
            holder.bottomLineView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_EBEBED));
            holder.arrivedBusIcon.setImageResource(R.mipmap.bus_hei);
            holder.busIcon.setImageResource(R.mipmap.bus_hei);
        } else if (stop.getOrder() < selectedStopOrder) {
            holder.stopDotIcon.setImageResource(R.mipmap.line_dot_icon);
            holder.topLineView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_485464));
            holder.bottomTimeView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_485464));
            holder.bottomLineView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_485464));
            holder.busIcon.setImageResource(R.mipmap.bus_hei);
            holder.arrivedBusIcon.setImageResource(R.mipmap.bus_hei);
        } else if (stop.getOrder() > selectedStopOrder) {
            holder.stopDotIcon.setImageResource(R.mipmap.line_dot_hui_icon);
            holder.topLineView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_EBEBED));
            holder.bottomTimeView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_EBEBED));
            holder.bottomLineView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_EBEBED));
            holder.busIcon.setImageResource(R.mipmap.bus_hui);
            holder.arrivedBusIcon.setImageResource(R.mipmap.bus_hui);
        }
        // Visibility is reset first because a recycled holder may have hidden parts left from
        // being the first or last row.
        holder.topLineLayout.setVisibility(View.VISIBLE);
        holder.topLineView.setVisibility(View.VISIBLE);
        holder.bottomLineView.setVisibility(View.VISIBLE);
        // The first row hides the track above it, and the last row hides the segment below. In a
        // one-item list only the first branch runs, so the bottom segment stays visible.
        if (position == 0) {
            holder.topLineLayout.setVisibility(View.GONE);
            holder.topLineView.setVisibility(View.INVISIBLE);
        } else if (position == getItemCount() - 1) {
            holder.bottomLineView.setVisibility(View.INVISIBLE);
        }
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection is updated and all rows are redrawn before the presenter is
                // called, so the highlight moves right away.
                setSelectedStop(stop);
                notifyDataSetChanged();
                callback.loadStopState(stop, getData());
            }
        });
    }

    @Override
    public int getItemCount() {
        return getData().size();
    }

    class LineDetailViewHolder extends RecyclerView.ViewHolder {

        LinearLayout itemLayout;

        RelativeLayout topLineLayout;
        View topLineView;
        ImageView stopDotIcon;

        View bottomLineView;

        ImageView arrivedBusIcon;
        TextView stopNameView;
        ImageView busIcon;
        TextView bottomTimeView;
        TextView currentBusCountView;
        TextView arrivedBusCountView;


        public LineDetailViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.ll_line_detail_item);
            topLineLayout = itemView.findViewById(R.id.rl_top_lien);
            topLineView = itemView.findViewById(R.id.ll_stop_top_line);
            stopDotIcon = itemView.findViewById(R.id.iv_stop_doc_icon);
            bottomLineView = itemView.findViewById(R.id.ll_stop_down_line);
            arrivedBusIcon = itemView.findViewById(R.id.iv_bus_icon_arrived);
            stopNameView = itemView.findViewById(R.id.tv_stop_name);
            busIcon = itemView.findViewById(R.id.iv_bus_icon);
            bottomTimeView = itemView.findViewById(R.id.ll_stop_down2_line);
            currentBusCountView = itemView.findViewById(R.id.current_bus_unread_count);
            arrivedBusCountView = itemView.findViewById(R.id.arrived_bus_unread_count);
        }
    }
}
