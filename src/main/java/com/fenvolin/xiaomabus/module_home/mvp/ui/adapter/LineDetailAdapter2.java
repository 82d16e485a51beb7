/*
 * Renders a horizontal strip of bus stops, one item per StopBean in the adapter's data, and
 * highlights one selected stop while styling the stops before and after it differently. The
 * selected stop is kept in adapter state. Tapping an item stores that stop, redraws every item,
 * and then passes the stop and the whole list to the presenter's loadStopState. While no stop with
 * a non-empty id is selected, the stop with order 1 is treated as selected. The first and last
 * items hide the line segment that would lead past the end of the strip.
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

public class LineDetailAdapter2 extends BaseRecyclerAdapter {

    /**
     * Presenter that is told about each tap; the adapter only ever calls loadStopState on it.
     */
    private LineDetailPresenter listener;
    /**
     * Currently highlighted stop; null, or a stop whose id is empty, makes bindStopViewHolder fall
     * back to order 1.
     */
    private StopBean selectedStop;


    public LineDetailAdapter2(Context context, LineDetailPresenter listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Only stores the stop; callers must refresh the list themselves, as the item click handler
     * does with notifyDataSetChanged.
     */
    public void setSelectedStop(StopBean selectedStop) {
        this.selectedStop = selectedStop;
    }

    public StopBean getSelectedStop() {
        return selectedStop;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every viewType gets a StopViewHolder, which is what lets onBindViewHolder cast each
        // holder without a check.
        return  createStopViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindStopViewHolder((StopViewHolder) holder,position);
    }

    @NonNull
    public StopViewHolder createStopViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.rv_item_line_detail_horizontal,parent,false);
        return new StopViewHolder(view);
    }

    public void bindStopViewHolder(@NonNull StopViewHolder stopViewHolder, final int position) {
        final StopBean stop = (StopBean) getData().get(position);
        // The bus icon shows for one or more buses and the number only for two or more, so 1 bus
        // gives a bare icon and 3 buses give an icon labelled "3".
        stopViewHolder.arrivedBusIcon.setVisibility(stop.getArrivedBusNum()>0?View.VISIBLE:View.GONE);
        stopViewHolder.arrivedBusCount.setVisibility(stop.getArrivedBusNum()>1?View.VISIBLE:View.GONE);
        stopViewHolder.arrivedBusCount.setText(""+stop.getArrivedBusNum());
        stopViewHolder.busIcon.setVisibility(stop.getWillArrivedBusNum()>0?View.VISIBLE:View.GONE);
        stopViewHolder.currentBusCount.setVisibility(stop.getWillArrivedBusNum()>1?View.VISIBLE:View.GONE);
        stopViewHolder.currentBusCount.setText(""+stop.getWillArrivedBusNum());
        stopViewHolder.stopName.setText(stop.getStopName());

        // Stop orders are compared 1-based against the 0-based adapter position: a selected order
        // of 3 matches position 2, and the default of 1 matches position 0.
        int selectedStopIndex=1;
        if (selectedStop!=null && !TextUtils.isEmpty(selectedStop.getStopId())){
            selectedStopIndex=selectedStop.getOrder();
        }
        // Name styling depends on position: the selected stop is orange and bold, later stops
        // grey, earlier stops dark; fake bold is reset in the other branches because recycled
        // holders keep the last paint state.
        if (selectedStopIndex-1 == position){
            stopViewHolder.stopName.setTextColor(ContextCompat.getColor(getContext(), R.color.color_FF871D));
            stopViewHolder.stopName.getPaint().setFakeBoldText(true);
        }else if ((selectedStopIndex-1) < position){
            stopViewHolder.stopName.setTextColor(ContextCompat.getColor(getContext(), R.color.color_999999));
            stopViewHolder.stopName.getPaint().setFakeBoldText(false);
        }else if ((selectedStopIndex-1) > position){
            stopViewHolder.stopName.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
            stopViewHolder.stopName.getPaint().setFakeBoldText(false);
        }



        // Icons and line colours compare the stop's own order, not its position, with the selected
        // order; the selected stop gets full-colour upper segments and a pale lower segment.
        if (stop.getOrder()==selectedStopIndex){
            stopViewHolder.stopDocIcon.setImageResource(R.mipmap.ic_line_stop_selected_orange);
            stopViewHolder.stopTopLine.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_FFC624));
            stopViewHolder.stopDown2Line.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_FFC624));
            stopViewHolder.stopDownLine.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_FFEDD6));
            stopViewHolder.arrivedBusIcon.setImageResource(R.mipmap.ic_line_bus);
            stopViewHolder.busIcon.setImageResource(R.mipmap.ic_line_bus);
        }else if (stop.getOrder()<selectedStopIndex){
            //已经到过的
            stopViewHolder.stopDocIcon.setImageResource(R.mipmap.ic_line_stop_arrived_orange);
            stopViewHolder.stopTopLine.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_FFC624));
            stopViewHolder.stopDown2Line.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_FFC624));
            stopViewHolder.stopDownLine.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_FFC624));
            stopViewHolder.busIcon.setImageResource(R.mipmap.ic_line_bus);
            stopViewHolder.arrivedBusIcon.setImageResource(R.mipmap.ic_line_bus);
        }else if (stop.getOrder()>selectedStopIndex){
            stopViewHolder.stopDocIcon.setImageResource(R.mipmap.ic_line_stop_unarrive_orange);
            stopViewHolder.stopTopLine.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_FFEDD6));
            stopViewHolder.stopDown2Line.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_FFEDD6));
            stopViewHolder.stopDownLine.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_FFEDD6));
            stopViewHolder.busIcon.setImageResource(R.mipmap.bus_grey);
            stopViewHolder.arrivedBusIcon.setImageResource(R.mipmap.bus_grey);
        }


        // Visibilities are restored first because a recycled holder may still carry the hidden
        // state from an edge item.
        stopViewHolder.topLineLayout.setVisibility(View.VISIBLE);
        stopViewHolder.stopTopLine.setVisibility(View.VISIBLE);
        stopViewHolder.stopDownLine.setVisibility(View.VISIBLE);
        // Position 0 has no incoming segment and the last position no outgoing one.
        if (position == 0){
            stopViewHolder.topLineLayout.setVisibility(View.GONE);
            stopViewHolder.stopTopLine.setVisibility(View.INVISIBLE);
        }else if (position == getItemCount()-1){
            stopViewHolder.stopDownLine.setVisibility(View.INVISIBLE);
        }
        // The selection is updated and the list redrawn before the presenter is called, so the
        // highlight changes even if loading the stop state takes time.
        stopViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedStop(stop);
                notifyDataSetChanged();

                //执行站点选择操作
                listener.loadStopState(stop,getData());
            }
        });
    }

    @Override
    public int getItemCount() {
        // No header or footer rows, so the count is exactly the data size.
        return getData().size();
    }


    /**
     * Caches the child views of rv_item_line_detail_horizontal once per holder so binding does no
     * lookups.
     */
    class StopViewHolder extends RecyclerView.ViewHolder{

        LinearLayout itemLayout;
        RelativeLayout topLineLayout;
        View stopTopLine;
        ImageView stopDocIcon;
        View stopDownLine;
        ImageView arrivedBusIcon;
        TextView stopName;
        ImageView busIcon;
        View stopDown2Line;
        TextView currentBusCount;
        TextView arrivedBusCount;

        public StopViewHolder(View itemView) {
            super(itemView);
            this.itemLayout = itemView.findViewById(R.id.ll_line_detail_item);
            this.topLineLayout = itemView.findViewById(R.id.rl_top_lien);
            this.stopTopLine = itemView.findViewById(R.id.ll_stop_top_line);
            this.stopDocIcon = itemView.findViewById(R.id.iv_stop_doc_icon);
            this.stopDownLine = itemView.findViewById(R.id.ll_stop_down_line);
            this.arrivedBusIcon = itemView.findViewById(R.id.iv_bus_icon_arrived);
            this.stopName = itemView.findViewById(R.id.tv_stop_name);
            this.busIcon = itemView.findViewById(R.id.iv_bus_icon);
            this.stopDown2Line = itemView.findViewById(R.id.ll_stop_down2_line);
            this.currentBusCount = itemView.findViewById(R.id.current_bus_unread_count);
            this.arrivedBusCount = itemView.findViewById(R.id.arrived_bus_unread_count);
        }
    }
}
