/*
 * Shows a mixed list of nearby stops and bus lines built from NearbyBean records, choosing a
 * layout from each record's string type. Types "1" and "4" use the stop row, "100" uses a
 * text-only row, and every other type, including "2", "3" and unknown values, uses the line row. A
 * line row shows up to two directions, each with an animated signal icon and an arrival status
 * decoded from an integer. Tapping either direction opens BusLineDetailActivity with the whole
 * bean. The favourite icon is built once in the constructor and shared by every type "2" row.
 */
package com.fenvolin.xiaomabus.module_home.mvp.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvolin.xiaomabus.architecture.mvp.refresh.adapter.BaseRecyclerAdapter;
import com.fenvolin.xiaomabus.commonres.util.ColorUtils;
import com.fenvolin.xiaomabus.module_home.R;
import com.fenvolin.xiaomabus.module_home.mvp.entity.NearbyBean;
import com.fenvolin.xiaomabus.module_home.mvp.ui.activity.BusLineDetailActivity;

public class NearbyAdapter extends BaseRecyclerAdapter<NearbyBean, RecyclerView.ViewHolder> {

    /**
     * Loaded and bounded once, then reused on every type "2" line row instead of being decoded per
     * bind.
     */
    private final Drawable favIcon;

    public NearbyAdapter(Context context) {
        super(context);
        favIcon = ColorUtils.getDrawable(getContext(), R.mipmap.fav_home);
        // setCompoundDrawables draws nothing without bounds, so the minimum size is set here.
        favIcon.setBounds(0, 0, favIcon.getMinimumWidth(), favIcon.getMinimumHeight());
    }

    @Override
    public int getItemViewType(int position) {
        // A switch on a String throws NullPointerException when the type is null, so every record
        // needs a type; an unrecognised value maps to 0 and gets the line layout.
        String type = getData().get(position).getType();
        switch (type) {
            case "1":
                return 1;
            case "2":
                return 2;
            case "3":
                return 3;
            case "4":
                return 4;
            case "100":
                return 100;
            default:
                return 0;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Types 1 and 4 share the stop layout; bindNearbyStopViewHolder tells them apart by the
        // type string again.
        if (viewType == 1 || viewType == 4) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.adapter_near_bus_stop_item, parent, false);
            holder = new NearbyStopViewHolder(view);
        } else if (viewType == 100) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.adapter_home_empty_layout, parent, false);
            holder = new LoadTextViewHolder(view);
        } else {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.adapter_near_bus_stop_line_item, parent, false);
            holder = new NearbyLineViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The bean is read once and the branch is chosen by holder class, which follows the view
        // type set in onCreateViewHolder.
        final NearbyBean bean = getData().get(position);
        if (holder instanceof NearbyStopViewHolder) {
            NearbyStopViewHolder stopViewHolder = (NearbyStopViewHolder) holder;
            bindNearbyStopViewHolder(stopViewHolder, bean, position);
        } else if (holder instanceof LoadTextViewHolder) {
            LoadTextViewHolder loadtextViewHolder = (LoadTextViewHolder) holder;
            bindLoadTextViewHolder(loadtextViewHolder, bean, position);
        } else {
            NearbyLineViewHolder lineViewHolder = (NearbyLineViewHolder) holder;
            bindNearbyLineViewHolder(lineViewHolder, bean, position);
        }
    }

    private void bindLoadTextViewHolder(LoadTextViewHolder loadtextViewHolder, NearbyBean bean, int position) {
        // On this row the line name field carries the message text to display.
        loadtextViewHolder.loadText.setText(bean.getLineName());
    }

    /**
     * Type "1" is a nearby stop: the first row gets an 18sp name and the auto icon, while later
     * rows get 15sp and no icon. Every other type here ("4") is drawn as a header row with a
     * divider, an orange bus icon and no distance.
     */
    private void bindNearbyStopViewHolder(NearbyStopViewHolder stopViewHolder, NearbyBean bean, int position) {
        if (TextUtils.equals(bean.getType(), "1")) {
            stopViewHolder.headDivider.setVisibility(View.GONE);
            if (position == 0) {
                stopViewHolder.stopNameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                stopViewHolder.autoStopIcon.setVisibility(View.VISIBLE);
            } else {
                stopViewHolder.stopNameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                stopViewHolder.autoStopIcon.setVisibility(View.GONE);
            }
            stopViewHolder.stopNameText.setText(bean.getStopName());
            // The distance is shown in metres with a bare "m" suffix, for example 120 gives
            // "120m".
            stopViewHolder.distanceText.setText(String.valueOf(bean.getDistance() + "m"));

            stopViewHolder.stopNameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else {
            stopViewHolder.headDivider.setVisibility(View.VISIBLE);
            stopViewHolder.autoStopIcon.setVisibility(View.GONE);
            stopViewHolder.stopNameText.setText(bean.getStopName());
            // A fresh drawable is loaded on each bind; this local hides the favIcon field within
            // the branch.
            Drawable favIcon = ColorUtils.getDrawable(getContext(), R.mipmap.bus_icon_orange);
            favIcon.setBounds(0, 0, favIcon.getMinimumWidth(), favIcon.getMinimumHeight());
            stopViewHolder.stopNameText.setCompoundDrawables(favIcon, null, null, null);
            stopViewHolder.distanceText.setVisibility(View.GONE);
            stopViewHolder.stopNameLayout.setOnClickListener(null);
        }
    }

    private void bindNearbyLineViewHolder(NearbyLineViewHolder lineViewHolder, NearbyBean bean, int position) {
        // The drawable is set or cleared on every bind because a recycled line row may still carry
        // the favourite icon from a type "2" bean.
        if (TextUtils.equals("2", bean.getType())) {
            lineViewHolder.lineName.setCompoundDrawables(null, null, favIcon, null);
        }else{
            lineViewHolder.lineName.setCompoundDrawables(null, null, null, null);
        }
        lineViewHolder.lineName.setText(bean.getLineName());
        lineViewHolder.upStopName.setText("开往-" + bean.getNextStopName());
        ((AnimationDrawable) lineViewHolder.firstSignal.getDrawable()).start();
        setArrivalStatus(lineViewHolder.firstSignal, lineViewHolder.upDistance, bean.getDistance());
        // The second direction appears only when lineId1 is non-empty, and its views are filled
        // only in that case.
        if (TextUtils.isEmpty(bean.getLineId1())) {
            lineViewHolder.offRelative.setVisibility(View.GONE);
        } else {
            lineViewHolder.offRelative.setVisibility(View.VISIBLE);
            lineViewHolder.downStopName.setText("开往-" + bean.getNextStopName1());
            ((AnimationDrawable) lineViewHolder.secondSignal.getDrawable()).start();
            setArrivalStatus(lineViewHolder.secondSignal, lineViewHolder.downDistance, bean.getDistance1());
        }
        // Both halves launch the same activity with the same bean, so the activity is not told
        // which direction was tapped.
        lineViewHolder.onRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), BusLineDetailActivity.class);
                intent.putExtra("NearbyBean", bean);
                getContext().startActivity(intent);
            }
        });

        lineViewHolder.offRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), BusLineDetailActivity.class);
                intent.putExtra("NearbyBean", bean);
                getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Every record is one row; there are no extra header or footer rows.
        return getData().size();
    }

    /**
     * Caches the views for the two-direction line row.
     */
    static class NearbyLineViewHolder extends RecyclerView.ViewHolder {
        LinearLayout itemLayout;
        TextView lineName;
        RelativeLayout onRelative;
        TextView upStopName;
        AppCompatImageView firstSignal;
        TextView upDistance;
        RelativeLayout offRelative;
        TextView downStopName;
        AppCompatImageView secondSignal;
        TextView downDistance;

        NearbyLineViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.nearby_line_item_layout);
            lineName = itemView.findViewById(R.id.nearby_item_line_name);
            onRelative = itemView.findViewById(R.id.nearby_item_on_relative);
            upStopName = itemView.findViewById(R.id.upline_stopName_tv);
            firstSignal = itemView.findViewById(R.id.firstSignal);
            upDistance = itemView.findViewById(R.id.upLine_bus_distance_tv);
            offRelative = itemView.findViewById(R.id.nearby_item_off_relative);
            downStopName = itemView.findViewById(R.id.downline_stopName_tv);
            secondSignal = itemView.findViewById(R.id.secondSignal);
            downDistance = itemView.findViewById(R.id.downLine_bus_distance_tv);
        }
    }

    static class LoadTextViewHolder extends RecyclerView.ViewHolder {
        TextView loadText;

        LoadTextViewHolder(View itemView) {
            super(itemView);
            loadText = itemView.findViewById(R.id.load_text);
        }
    }

    /**
     * Caches the views for the stop or header row.
     */
    static class NearbyStopViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout stopNameLayout;
        View headDivider;
        TextView autoStopIcon;
        TextView stopNameText;
        TextView distanceText;

        NearbyStopViewHolder(View itemView) {
            super(itemView);
            stopNameLayout = itemView.findViewById(R.id.nearby_stopName_layout);
            headDivider = itemView.findViewById(R.id.near_head_divider);
            autoStopIcon = itemView.findViewById(R.id.auto_stop_iv);
            stopNameText = itemView.findViewById(R.id.nearby_stopName_txt_tv);
            distanceText = itemView.findViewById(R.id.distance_howfar_main_num_tv);
        }
    }

    /**
     * The status code gives the text: -2 means not yet departed (dark), -3 no data (grey), -1
     * arriving (orange), 0 arrived (orange), and any other value is a stop count, for example 3
     * gives " 3站". The iv parameter is not read.
     */
    private void setArrivalStatus(AppCompatImageView iv, TextView tv, int status) {
        // Only the -2 and -3 branches call setTextColor; the other branches colour their text
        // through a font tag in the HTML.
        if (status == -2) {
            tv.setText("未发车");
            tv.setTextColor(Color.parseColor("#333333"));
        } else if (status == -3) {
            tv.setText("无数据");
            tv.setTextColor(Color.parseColor("#999999"));
        } else if (status == -1) {
            tv.setText(Html.fromHtml("<font color=#FF871D>将至</font>"));
        } else if (status == 0) {
            tv.setText(Html.fromHtml("<font color=#FF871D>已到</font>"));
        } else {
            tv.setText(Html.fromHtml("<font color=#333333> " + status + "站</font>"));
        }
    }


}
