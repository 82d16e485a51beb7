/*
 * Displays saved line-and-stop pairs as RecyclerView rows with line name, terminal names, stop
 * name, an arrival status decoded from an integer distance code, and a notification bell.
 * RecyclerView calls the overridden create and bind methods, which forward to typed versions that
 * inflate one row layout and fill it from the CollectionLineBean at that index of the base
 * adapter's getData() list. Tapping a row opens LineDetailHorizontalActivity for that line and
 * stop. Tapping the bell area sends the line id, stop id and row position to the presenter. The
 * bell icon only changes when the row is bound again.
 */
package com.fenvolin.xiaomabus.module_home.mvp.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvolin.xiaomabus.architecture.mvp.refresh.adapter.BaseRecyclerAdapter;
import com.fenvolin.xiaomabus.module_home.R;
import com.fenvolin.xiaomabus.module_home.mvp.entity.CollectionLineBean;
import com.fenvolin.xiaomabus.module_home.mvp.presenter.CollectionLinePresenter;
import com.fenvolin.xiaomabus.module_home.mvp.ui.activity.LineDetailHorizontalActivity;

public class CollectionLineAdapter extends BaseRecyclerAdapter {

    /**
     * Receives bell taps from every row; assigned only in the constructor.
     */
    private CollectionLinePresenter callback;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only produces CollectionViewHolder; any other
        // holder type would throw ClassCastException here.
        onBindItemViewHolder((CollectionViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is passed along, but every row uses the same layout.
        return onCreateItemViewHolder(parent, viewType);
    }

    public CollectionLineAdapter(Context context, CollectionLinePresenter presenter) {
        super(context);
        this.callback = presenter;
    }

    @NonNull
    public CollectionViewHolder onCreateItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView adds the row itself while the parent's layout
        // params still apply.
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_collection_line_item, parent, false);
        return new CollectionViewHolder(itemView);
    }

    public void onBindItemViewHolder(@NonNull CollectionViewHolder holder, final int position) {
        // List items must be CollectionLineBean, and getDistance() returns a boxed number that is
        // unboxed into the status code used below.
        final CollectionLineBean lineBean = (CollectionLineBean) getData().get(position);
        holder.lineNameView.setText(lineBean.getLineName());
        holder.startNameView.setText(lineBean.getStartName());
        holder.endNameView.setText(lineBean.getEndName());
        holder.stopNameView.setText(lineBean.getStopName());
        updateArrivalStatus(holder, lineBean.getDistance().intValue());
        holder.notifyIcon.setImageResource(lineBean.getNotification() ? R.mipmap.tixing_yijihuo_icon : R.mipmap.tixing_weijihuo);
        // Listeners are set again on every bind so a recycled holder acts on its current bean, not
        // the previous one.
        holder.lineLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LineDetailHorizontalActivity.start(getContext(), lineBean.getLineId(), lineBean.getStopId());
            }
        });
        holder.notifyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the index at bind time and is passed with the ids so the presenter
                // can find the row to update.
                callback.toggleNotification(lineBean.getLineId()
                        , lineBean.getStopId()
                        ,position
                );
            }
        });
    }

    /**
     * Negative codes and 0 get a fixed label with the estimate and divider hidden. Any other value
     * is taken as a count of stops still to go.
     */
    private void updateArrivalStatus(CollectionViewHolder holder, int distance) {
        TextView distanceView = holder.distanceView;
        TextView estimateView = holder.estimateView;
        View divider = holder.divider;
        // Each branch sets both visibility and color, because a recycled holder would otherwise
        // keep the previous row's state.
        if (distance == -2) {
            //未发车
            distanceView.setText("未发车");
            distanceView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_D5D5D5));
            estimateView.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        } else if (distance == -3) {
            //无数据
            distanceView.setText("无数据");
            distanceView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_D5D5D5));
            estimateView.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        } else if (distance == -1) {
            //将至
            distanceView.setText("将至");
            distanceView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_18C795));
            estimateView.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        } else if (distance == 0) {
            //已到
            distanceView.setText("已到");
            distanceView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_18C795));
            estimateView.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        } else {
            // Example: distance 5 shows "5站" and "约15分钟", so the estimate is 3 minutes per stop.
            distanceView.setText(distance + "站");
            distanceView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_485464));
            estimateView.setText("约" + distance * 3 + "分钟");
            estimateView.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return getData().size();
    }

    /**
     * Looks up the row's child views once per inflation, so later binds do no findViewById calls.
     */
    class CollectionViewHolder extends RecyclerView.ViewHolder {

        LinearLayout lineLayout;
        TextView lineNameView;
        TextView startNameView;
        TextView endNameView;
        ImageView notifyIcon;
        TextView stopNameView;
        TextView distanceView;
        LinearLayout notifyLayout;
        TextView estimateView;
        View divider;

        public CollectionViewHolder(View itemView) {
            super(itemView);
            lineLayout = itemView.findViewById(R.id.ll_collect_line_item);
            lineNameView = itemView.findViewById(R.id.tv_line_name);
            startNameView = itemView.findViewById(R.id.tv_start_stop_name);
            endNameView = itemView.findViewById(R.id.tv_end_stop_name);
            notifyIcon = itemView.findViewById(R.id.iv_setting_tixing);
            stopNameView = itemView.findViewById(R.id.tv_stop_name);
            distanceView = itemView.findViewById(R.id.tv_distance);
            notifyLayout = itemView.findViewById(R.id.ll_setting_tixing);
            estimateView = itemView.findViewById(R.id.tv_estimate_arrive_time);
            divider = itemView.findViewById(R.id.view_line);
        }
    }
}
