/*
 * Fills a RecyclerView list of nearby items, where each NearbyBean's string type chooses the row
 * layout. Type "1" rows show a stop name and a distance. Type "3" rows show a line number with up
 * to two direction panels; each panel shows its next stop and a status from setDistanceText, and
 * opens LineDetailHorizontalActivity when tapped. Type "2" and any other type get an empty
 * placeholder view with nothing bound. Items come from the base adapter's getData list, which this
 * class only reads.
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

public class NearbyStopAdapter extends BaseRecyclerAdapter<NearbyBean, RecyclerView.ViewHolder> {


    /**
     * Internal view-type codes returned by getItemViewType; they do not equal the data's type
     * strings in every case, for example "2" maps to BUS and "1" to FUTURE_STATION_STOP.
     */
    private static final int BUS = 2;
    private static final int FUTURE_STATION_STOP = 1;
    private static final int EMPTY = 0;
    private static final int FUTURE_STATION_LINE = 3;


    public NearbyStopAdapter(Context context) {
        super(context);
    }

    /**
     * The item's type must be non-null, because a switch on a null String throws
     * NullPointerException. Unknown strings such as "4" map to EMPTY.
     */
    @Override
    public int getItemViewType(int position) {
        String type = getData().get(position).getType();
        int viewType;
        switch (type) {
            case "1":
                viewType = FUTURE_STATION_STOP;
                break;
            case "2":
                viewType = BUS;
                break;
            case "3":
                viewType = FUTURE_STATION_LINE;
                break;
            default:
                viewType = EMPTY;
        }
        return viewType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;
        // BUS and EMPTY share the default branch, which builds a bare View so the RecyclerView
        // still gets a valid holder for those rows.
        switch (viewType) {
            case FUTURE_STATION_STOP:
                view = LayoutInflater.from(getContext()).inflate(R.layout.adapter_real_time_stop_item, parent, false);
                viewHolder = new StopViewHolder(view);
                break;
            case FUTURE_STATION_LINE:
                view = LayoutInflater.from(getContext()).inflate(R.layout.adapter_real_time_line_item, parent, false);
                viewHolder = new LineViewHolder(view);
                break;
            default:
                viewHolder = new RecyclerView.ViewHolder(new View(parent.getContext())) {};
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Holders made in the default branch match neither check, so their rows are left unbound.
        if (holder instanceof StopViewHolder){
            NearbyBean bean = getData().get(position);
            bindStopViewHolder((StopViewHolder)holder,bean,position);
        }else if (holder instanceof LineViewHolder){
            NearbyBean bean = getData().get(position);
            bindLineViewHolder((LineViewHolder)holder,bean,position);
        }
    }

    /**
     * The position parameter is not read here.
     */
    private void bindStopViewHolder(StopViewHolder viewHolder, NearbyBean bean,int position) {
        viewHolder.stopNameText.setText(bean.getStopName());
        // Appends "m" to the distance before adding the prefix; a distance of 350 shows "距您350m".
        viewHolder.distanceText.setText("距您" + String.valueOf(bean.getDistance() + "m"));
        // Removes any compound drawables from the distance text, so the text appears with no icon
        // beside it.
        viewHolder.distanceText.setCompoundDrawables(null,null,null,null);
    }

    /**
     * Each direction panel is shown only when its line id is non-empty; lineId0 drives the top
     * panel and lineId1 the bottom one.
     */
    private void bindLineViewHolder(LineViewHolder viewHolder,NearbyBean bean,int position) {
        viewHolder.lineNo.setText(bean.getLineName());

        //top
        if (TextUtils.isEmpty(bean.getLineId0())) {
            viewHolder.topLayout.setVisibility(View.GONE);
            // The divider ends up visible only when both panels exist. A missing top panel hides
            // it here, and a present bottom panel never sets it back.
            viewHolder.divider.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.topLayout.setVisibility(View.VISIBLE);
            viewHolder.divider.setVisibility(View.VISIBLE);
            viewHolder.topEndStation.setText(bean.getNextStopName0());
            setDistanceText(viewHolder.topStationState, bean.getDistance0());
        }
        //down
        if (TextUtils.isEmpty(bean.getLineId1())) {
            viewHolder.downLayout.setVisibility(View.GONE);
            // This runs after the top block, so a missing bottom panel hides the divider even when
            // the top one made it visible.
            viewHolder.divider.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.downLayout.setVisibility(View.VISIBLE);
            viewHolder.downEndStation.setText(bean.getNextStopName1());
            setDistanceText(viewHolder.downStationState, bean.getDistance1());
        }
        // Listeners are set on every bind, whether the panel is shown or not. Rebinding a recycled
        // holder replaces the previous listener, so a tap uses the current bean.
        viewHolder.topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LineDetailHorizontalActivity.start(getContext(), bean.getLineId0(),bean.getStopId());
            }
        });
        viewHolder.downLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LineDetailHorizontalActivity.start(getContext(), bean.getLineId1(),bean.getStopId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return getData().size();
    }


    static class StopViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout stopNameLayout;
        TextView stopNameText;
        TextView distanceText;
        StopViewHolder(View itemView) {
            super(itemView);
            stopNameLayout = itemView.findViewById(R.id.nearby_stopName_layout);
            stopNameText = itemView.findViewById(R.id.nearby_stopName_txt_tv);
            distanceText = itemView.findViewById(R.id.distance_howfar_main_num_tv);
        }
    }

    static class LineViewHolder extends RecyclerView.ViewHolder {
        TextView lineNo;
        ImageView divider;
        TextView topEndStation;
        TextView topStationState;
        TextView downEndStation;
        TextView downStationState;
        LinearLayout downLayout;
        LinearLayout topLayout;

        LineViewHolder(View itemView) {
            super(itemView);
            lineNo = itemView.findViewById(R.id.tv_line_no);
            divider = itemView.findViewById(R.id.iv_top_down_divider);
            topEndStation = itemView.findViewById(R.id.tv_top_end_station);
            topStationState = itemView.findViewById(R.id.tv_top_end_station_state);
            downEndStation = itemView.findViewById(R.id.tv_down_end_station);
            downStationState = itemView.findViewById(R.id.tv_down_end_station_state);
            downLayout = itemView.findViewById(R.id.ll_down);
            topLayout = itemView.findViewById(R.id.ll_top);
        }
    }

    /**
     * Maps a distance code to a label and a color resource. -2 shows "未发车", -3 shows "无数据", -1
     * shows "将至" and 0 shows "已到". Any other value, including other negatives, shows the number
     * plus "站", so 3 gives "3站" and -5 gives "-5站".
     */
    private void setDistanceText(TextView stationState, int distance) {
        if (distance == -2) {
            stationState.setText("未发车");
            stationState.setTextColor(ContextCompat.getColor(getContext(),R.color.color_D5D5D5));
        }else if (distance == -3) {
            stationState.setText("无数据");
            stationState.setTextColor(ContextCompat.getColor(getContext(),R.color.color_D5D5D5));
        } else if (distance == -1) {
            stationState.setText("将至");
            stationState.setTextColor(ContextCompat.getColor(getContext(),R.color.color_18C795));
        } else if (distance == 0) {
            stationState.setText("已到");
            stationState.setTextColor(ContextCompat.getColor(getContext(),R.color.color_18C795));
        } else {
            stationState.setText(distance + "站");
            stationState.setTextColor(ContextCompat.getColor(getContext(),R.color.color_485464));
        }
    }
}
