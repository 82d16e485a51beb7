/*
 * Shows a mixed list of NearbyBean items as stop rows, line rows or a hint row, picking the layout
 * from each bean's string type. getItemViewType turns that string into an int, onCreateViewHolder
 * inflates the matching layout and holder, and onBindViewHolder dispatches on the holder's class
 * to one bind method. A line row shows up to two arrival states through setDistanceText. Taps open
 * StopDetailActivity or LineDetailHorizontalActivity with the ids of the bound bean. Rows come
 * from getData() of BaseRecyclerAdapter, so every position indexes that list.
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
import com.fenvolin.xiaomabus.module_home.mvp.entity.NearbyBean;
import com.fenvolin.xiaomabus.module_home.mvp.ui.activity.LineDetailHorizontalActivity;
import com.fenvolin.xiaomabus.module_home.mvp.ui.activity.StopDetailActivity;

public class NearbyAdapter2 extends BaseRecyclerAdapter<NearbyBean, RecyclerView.ViewHolder> {

    public NearbyAdapter2(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the strings "100", "1", "2" and "3" are recognised; any other value leaves type at
        // 0.
        int type = 0;
        String itemType = getData().get(position).getType();
        switch (itemType) {
            case "100":
                type = 100;
                break;
            case "1":
                type = 1;
                break;
            case "2":
                type = 2;
                break;
            case "3":
                type = 3;
                break;
        }
        return type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        // Types 2 and 3 share the line layout and LineViewHolder, so both bind the same way; 100
        // gets the hint layout.
        switch (viewType) {
            case 1:
                // attachToRoot is false because RecyclerView attaches item views itself; the
                // parent is still passed so the root's layout params are resolved against it.
                view = LayoutInflater.from(getContext()).inflate(R.layout.adapter_real_time_stop_item, viewGroup, false);
                holder = new StopViewHolder(view);
                break;
            case 2:
            case 3:
                view = LayoutInflater.from(getContext()).inflate(R.layout.adapter_real_time_line_item, viewGroup, false);
                holder = new LineViewHolder(view);
                break;
            case 100:
                view = LayoutInflater.from(getContext()).inflate(R.layout.adapter_real_time_line_empty_view_item, viewGroup, false);
                holder = new EmptyViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class rather than view type, so types 2 and 3 both reach
        // bindLineView.
        if (holder instanceof EmptyViewHolder) {
            bindEmptyView((EmptyViewHolder) holder, getData().get(position), position);
        } else if (holder instanceof StopViewHolder) {
            final NearbyBean bean = getData().get(position);
            bindStopView((StopViewHolder) holder, bean, position);
        } else if (holder instanceof LineViewHolder) {
            final NearbyBean bean = getData().get(position);
            bindLineView((LineViewHolder) holder, bean, position);
        }
    }

    private void bindEmptyView(EmptyViewHolder emptyViewHolder, NearbyBean nearbyBean, int position) {
        // The hint row reuses the bean's lineName as its message text.
        emptyViewHolder.hintMsgText.setText(nearbyBean.getLineName());
    }

    private void bindStopView(StopViewHolder holder, final NearbyBean bean, int position) {
        holder.stopNameText.setText(bean.getStopName());
        // Distance is joined to "m" before String.valueOf, so a distance of 120 shows as "距您120m".
        holder.distanceText.setText("距您" + String.valueOf(bean.getDistance() + "m"));

        // A new listener is set on every bind so a recycled holder opens the bean now at this
        // position, not the one it showed before.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StopDetailActivity.start(getContext(), bean);
            }
        });
    }

    private void bindLineView(LineViewHolder holder, final NearbyBean bean, int position) {
        holder.lineNameText.setText(bean.getLineName());
        holder.topEndStationText.setText(bean.getNextStopName());
        // The first row always shows; its state text comes from the distance code through
        // setDistanceText.
        setDistanceText(holder.topEndStationStateText, bean.getDistance());
        // Both branches set visibility because a recycled holder may still carry a previous row's
        // state; with no lineId1 the second row and its divider are hidden.
        if (TextUtils.isEmpty(bean.getLineId1())) {
            holder.downLayout.setVisibility(View.GONE);
            holder.dividerImage.setVisibility(View.GONE);
        } else {
            holder.downLayout.setVisibility(View.VISIBLE);
            holder.dividerImage.setVisibility(View.VISIBLE);
            holder.downEndStationText.setText(bean.getNextStopName1());
            setDistanceText(holder.downEndStationStateText, bean.getDistance1());
        }
        holder.topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prefers lineId0 and falls back to lineId when it is empty; the stop id is passed
                // unchanged.
                String lineId = TextUtils.isEmpty(bean.getLineId0()) ? bean.getLineId() : bean.getLineId0();
                LineDetailHorizontalActivity.start(getContext(), lineId, bean.getStopId());
            }
        });

        holder.downLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same fallback for the second row, using lineId1.
                String lineId = TextUtils.isEmpty(bean.getLineId1()) ? bean.getLineId() : bean.getLineId1();
                LineDetailHorizontalActivity.start(getContext(), lineId, bean.getStopId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return getData().size();
    }


    /**
     * Maps a distance code to text and colour: -2, -3, -1 and 0 each get a fixed label, and every
     * other value, other negatives included, is shown as a count, e.g. 3 gives "3站" in
     * color_485464. Codes -2 and -3 share color_D5D5D5, and -1 and 0 share color_18C795.
     */
    private void setDistanceText(TextView textView, int distance) {
        if (distance == -2) {
            textView.setText("未发车");
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_D5D5D5));
        } else if (distance == -3) {
            textView.setText("无数据");
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_D5D5D5));
        } else if (distance == -1) {
            textView.setText("将至");
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_18C795));
        } else if (distance == 0) {
            textView.setText("已到");
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_18C795));
        } else {
            textView.setText(distance + "站");
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_485464));
        }
    }

    /**
     * Views of a line row: a first row that is always shown, plus a second row and divider that
     * bindLineView hides when lineId1 is empty. Each view is looked up once here, so binding needs
     * no findViewById.
     */
    static class LineViewHolder extends RecyclerView.ViewHolder {
        TextView lineNameText;
        TextView topEndStationText;
        TextView topEndStationStateText;
        TextView downEndStationText;
        TextView downEndStationStateText;
        ImageView dividerImage;
        LinearLayout downLayout;
        LinearLayout topLayout;

        LineViewHolder(View itemView) {
            super(itemView);
            lineNameText = itemView.findViewById(R.id.tv_line_no);
            dividerImage = itemView.findViewById(R.id.iv_top_down_divider);
            topEndStationText = itemView.findViewById(R.id.tv_top_end_station);
            topEndStationStateText = itemView.findViewById(R.id.tv_top_end_station_state);
            downEndStationText = itemView.findViewById(R.id.tv_down_end_station);
            downEndStationStateText = itemView.findViewById(R.id.tv_down_end_station_state);
            downLayout = itemView.findViewById(R.id.ll_down);
            topLayout = itemView.findViewById(R.id.ll_top);
        }
    }

    /**
     * Views of a stop row; layout is the tap target that opens the stop detail.
     */
    static class StopViewHolder extends RecyclerView.ViewHolder {
        TextView stopNameText;
        TextView distanceText;
        RelativeLayout layout;

        StopViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.nearby_stopName_layout);
            stopNameText = itemView.findViewById(R.id.nearby_stopName_txt_tv);
            distanceText = itemView.findViewById(R.id.distance_howfar_main_num_tv);
        }
    }

    static class EmptyViewHolder extends RecyclerView.ViewHolder {
        TextView hintMsgText;

        EmptyViewHolder(View itemView) {
            super(itemView);
            hintMsgText = itemView.findViewById(R.id.tv_hint_msg);
        }
    }
}
