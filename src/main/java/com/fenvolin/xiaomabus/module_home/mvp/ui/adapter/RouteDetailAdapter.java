/*
 * Shows a route as a list of start, end, walking, line-start and line-end rows, one row per
 * RouteDetailBean. getItemViewType maps the bean's int type to view types 9001 to 9005,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder dispatches on holder class
 * to a bind method. A line-start row can expand to show its intermediate stations. Its open flag
 * is kept on the bean, so a rebind after scrolling restores it. updateExpandState is the one place
 * where expand or collapse is applied to the views. Line rows take their icon and colours from the
 * bean's traffic type.
 */
package com.fenvolin.xiaomabus.module_home.mvp.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvolin.xiaomabus.commonres.util.ColorUtils;
import com.fenvolin.xiaomabus.module_home.R;
import com.fenvolin.xiaomabus.module_home.mvp.entity.RouteDetailBean;

import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

public class RouteDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference as passed in, not copied; the adapter reads it directly, so a caller that
     * changes the list must also notify the adapter.
     */
    protected List<RouteDetailBean> routes;
    /**
     * Used for colour and drawable lookups while binding; inflation uses the parent's context
     * instead.
     */
    private Context context;

    public RouteDetailAdapter(Context context, List<RouteDetailBean> routes) {
        this.context = context;
        this.routes = routes;
    }

    public List<RouteDetailBean> getRoutes() {
        return routes;
    }

    @Override
    public int getItemViewType(int position) {
        // The mapping is not in order: 1→9001, 2→9005, 3→9002, 4→9003, 5→9004; any other bean type
        // returns 0.
        int type = 0;
        int itemType = routes.get(position).getType();
        // bean type: 1 start, 2 end, 3 walk, 4 line start, 5 line end
        switch (itemType) {
            case 1:
                type = 9001;
                break;
            case 2:
                type = 9005;
                break;
            case 3:
                type = 9002;
                break;
            case 4:
                type = 9003;
                break;
            case 5:
                type = 9004;
                break;

            default:
                break;
        }
        return type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        // Each view type gets its own layout and holder class; the classes must stay distinct
        // because onBindViewHolder dispatches on them.
        switch (viewType) {
            case 9001:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_route_detail_item_start, viewGroup, false);
                holder = new RouteDetailAdapter.StartViewHolder(view);
                break;
            case 9005:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_route_detail_item_end, viewGroup, false);
                holder = new RouteDetailAdapter.EndViewHolder(view);
                break;
            case 9002:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_route_detail_item_walk, viewGroup, false);
                holder = new RouteDetailAdapter.WalkViewHolder(view);
                break;
            case 9003:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_route_detail_item_line_start, viewGroup, false);
                holder = new RouteDetailAdapter.LineStartViewHolder(view);
                break;
            case 9004:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_route_detail_item_line_end, viewGroup, false);
                holder = new RouteDetailAdapter.LineEndViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The bean is read once here; the instanceof chain then picks the bind method, and a
        // holder of no listed class is left unbound.
        RouteDetailBean bean = getRoutes().get(position);
        if (holder instanceof StartViewHolder) {
            bindStartView((StartViewHolder) holder, bean, position);
        } else if (holder instanceof WalkViewHolder) {
            bindWalkView((WalkViewHolder) holder, bean, position);
        } else if (holder instanceof LineStartViewHolder) {
            bindLineStartView((LineStartViewHolder) holder, bean, position);
        } else if (holder instanceof LineEndViewHolder) {
            bindLineEndView((LineEndViewHolder) holder, bean, position);
        } else if (holder instanceof EndViewHolder) {
            bindEndView((EndViewHolder) holder, bean, position);
        }
    }

    private void bindEndView(EndViewHolder holder, RouteDetailBean bean, int position) {
        holder.endPointNameText.setText(bean.getEndName());
    }

    private void bindLineEndView(LineEndViewHolder holder, RouteDetailBean bean, int position) {
        holder.endPointOutText.setText(bean.getArrivalStationName());
        holder.exitNameText.setText("   " + bean.getExitName());
        // Traffic type 1 picks the hui icon and color_947553, and any other value picks the blue
        // icon and color_6BADF1. Both branches set icon and colour, so a recycled row does not
        // keep the previous style.
        if (bean.getTrafficType() == 1) {
            holder.arrowImage.setImageResource(R.mipmap.route_start_point_hui_icon);
            holder.upLineView.setBackgroundColor(ColorUtils.getColor(context, R.color.color_947553));
        } else {
            holder.arrowImage.setImageResource(R.mipmap.route_start_point_blue_icon);
            holder.upLineView.setBackgroundColor(ColorUtils.getColor(context, R.color.color_6BADF1));
        }
    }

    private void bindLineStartView(LineStartViewHolder holder, RouteDetailBean bean, int position) {
        holder.lineNameText.setText(bean.getLineName());
        holder.endStationText.setText("   " + bean.getEndStation());

        // With a numeric count, the + 1 is evaluated before "站" is joined, so a count of 4 shows
        // as "5站".
        holder.passingStationNumText.setText(bean.getPassStationNum() + 1 + "站");
        holder.startPointNameText.setText(bean.getGoStationStationName());
        holder.stopInText.setText("   " + bean.getEntranceName());

        StringBuffer passStationsStr = bean.getPassStationsStr();

        boolean noPassStations = false;
        // A null buffer and an empty buffer are treated alike: the hint text is cleared and
        // noPassStations is set, which later keeps the panel expanded with nothing to collapse.
        if (passStationsStr == null || TextUtils.isEmpty(passStationsStr.toString())) {
            holder.expandHintText.setText("");
            noPassStations = true;
        } else {
            holder.expandHintText.setText(passStationsStr.toString());
        }

        // Restores the open flag saved on the bean, so a row scrolled away and bound again keeps
        // its expanded or collapsed state.
        if (bean.getOpen()) {
            updateExpandState(holder, true, noPassStations);
        } else {
            updateExpandState(holder, false, noPassStations);
        }

        // The copy is needed because noPassStations is reassigned above and so cannot be captured
        // by the anonymous listener.
        boolean finalNoPassStations = noPassStations;
        holder.startLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles on the layout's live state, not on the bean flag: a panel that is
                // collapsed or still collapsing opens, and one that is expanded or expanding
                // closes. The bean flag is updated first so a later rebind matches.
                int state = holder.expandableLayout.getState();
                if (state == ExpandableLayout.State.COLLAPSED || state == ExpandableLayout.State.COLLAPSING) {
                    //展开
                    bean.setOpen(true);
                    updateExpandState(holder, true, finalNoPassStations);
                } else {
                    //收起
                    bean.setOpen(false);
                    updateExpandState(holder, false, finalNoPassStations);
                }
            }
        });

        // Same traffic-type styling as line-end rows, here also colouring the start line view.
        if (bean.getTrafficType() == 1) {
            holder.arrowImage.setImageResource(R.mipmap.route_start_point_hui_icon);
            holder.upView.setBackgroundColor(ColorUtils.getColor(context, R.color.color_947553));
            holder.startLineView.setBackgroundColor(ColorUtils.getColor(context, R.color.color_947553));
        } else {
            holder.arrowImage.setImageResource(R.mipmap.route_start_point_blue_icon);
            holder.upView.setBackgroundColor(ColorUtils.getColor(context, R.color.color_6BADF1));
            holder.startLineView.setBackgroundColor(ColorUtils.getColor(context, R.color.color_6BADF1));
        }
    }

    /**
     * Without pass stations the panel is always expanded and closeLayout hidden, whatever isOpen
     * says, and the arrow drawable is left as it is. Otherwise open expands, hides closeLayout and
     * shows the up arrow, while closed shows closeLayout, collapses and shows the down arrow.
     */
    private void updateExpandState(LineStartViewHolder holder, boolean isOpen, boolean noPassStations) {
        if (noPassStations) {
            holder.closeLayout.setVisibility(View.GONE);
            holder.expandableLayout.expand();
        } else {
            if (isOpen) {
                holder.closeLayout.setVisibility(View.GONE);
                holder.expandableLayout.expand();
                holder.passingStationNumText.setCompoundDrawablesWithIntrinsicBounds(null, null, ColorUtils.getDrawable(context, R.mipmap.jiantou_up_icon), null);
            } else {
                holder.closeLayout.setVisibility(View.VISIBLE);
                holder.expandableLayout.collapse();
                holder.passingStationNumText.setCompoundDrawablesWithIntrinsicBounds(null, null, ColorUtils.getDrawable(context, R.mipmap.jiantou_down_icon), null);
            }
        }
    }

    private void bindWalkView(WalkViewHolder holder, RouteDetailBean bean, int position) {
        // Walk distance is shown inline, e.g. 350 gives "步行350米".
        holder.walkStepNumText.setText("步行" + bean.getWalkDistance() + "米");
    }

    private void bindStartView(StartViewHolder holder, RouteDetailBean bean, int position) {
        holder.startNameText.setText(bean.getStartName());
    }

    @Override
    public int getItemCount() {
        return routes.size();
    }

    /**
     * Each holder is a non-static inner class and so keeps a reference to its adapter; its final
     * fields are looked up once in the constructor.
     */
    public class StartViewHolder extends RecyclerView.ViewHolder {
        private final TextView startNameText;

        StartViewHolder(View itemView) {
            super(itemView);
            startNameText = itemView.findViewById(R.id.tv_start_point_name);
        }
    }

    public class EndViewHolder extends RecyclerView.ViewHolder {
        private final TextView endPointNameText;

        EndViewHolder(View itemView) {
            super(itemView);
            endPointNameText = itemView.findViewById(R.id.tv_end_point_name);
        }
    }

    /**
     * arrowImage and upLineView are restyled per traffic type in bindLineEndView.
     */
    public class LineEndViewHolder extends RecyclerView.ViewHolder {
        private final TextView endPointOutText;
        private final TextView exitNameText;
        private final View upLineView;
        private final ImageView arrowImage;

        LineEndViewHolder(View itemView) {
            super(itemView);
            endPointOutText = itemView.findViewById(R.id.tv_end_point_name_out);
            exitNameText = itemView.findViewById(R.id.tv_exit_name);
            upLineView = itemView.findViewById(R.id.view_up_1);
            arrowImage = itemView.findViewById(R.id.iv_up_1);
        }
    }

    /**
     * Views of a line-start row: startLayout is the tap target, expandableLayout holds the station
     * list shown in expandHintText, and closeLayout is visible only while the panel is collapsed
     * and there are stations to show.
     */
    public class LineStartViewHolder extends RecyclerView.ViewHolder {
        private final TextView startPointNameText;
        private final TextView stopInText;
        private final TextView lineNameText;
        private final LinearLayout startLayout;
        private final ExpandableLayout expandableLayout;
        private final TextView expandHintText;
        private final TextView passingStationNumText;
        private final TextView endStationText;
        private final LinearLayout closeLayout;
        private final View upView;
        private final View startLineView;
        private final ImageView arrowImage;

        LineStartViewHolder(View itemView) {
            super(itemView);
            lineNameText = itemView.findViewById(R.id.tv_line_name);
            endStationText = itemView.findViewById(R.id.tv_line_end_station);
            startLayout = itemView.findViewById(R.id.ll_line_start);
            passingStationNumText = itemView.findViewById(R.id.tv_passing_station_num);
            startPointNameText = itemView.findViewById(R.id.tv_start_point_name);
            stopInText = itemView.findViewById(R.id.tv_stop_in);
            expandableLayout = itemView.findViewById(R.id.expandable_layout);
            expandHintText = itemView.findViewById(R.id.el_text);
            closeLayout = itemView.findViewById(R.id.ll_line_detail_close_point3);
            arrowImage = itemView.findViewById(R.id.iv_up_1);
            upView = itemView.findViewById(R.id.view_up_1);
            startLineView = itemView.findViewById(R.id.view_start_line);
        }
    }


    public class WalkViewHolder extends RecyclerView.ViewHolder {
        private final TextView walkStepNumText;

        WalkViewHolder(View itemView) {
            super(itemView);
            walkStepNumText = itemView.findViewById(R.id.tv_walk_step_num);
        }
    }
}
