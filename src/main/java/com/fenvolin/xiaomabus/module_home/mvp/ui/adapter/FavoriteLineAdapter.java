/*
 * Shows favorite lines as RecyclerView rows with line name, direction text, current stop and a
 * stop-count status. RecyclerView's create and bind calls are forwarded to typed methods, which
 * inflate one row layout and fill it from the FavoriteLineBean at that index of getData(). The
 * status comes from string codes: "-2", "-4", "-3", "-1" and "0" get fixed texts, and any other
 * value is shown as a number of stops. Each bind also starts the row's signal animation.
 */
package com.fenvolin.xiaomabus.module_home.mvp.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvolin.xiaomabus.architecture.mvp.refresh.adapter.BaseRecyclerAdapter;
import com.fenvolin.xiaomabus.module_home.R;
import com.fenvolin.xiaomabus.module_home.mvp.entity.FavoriteLineBean;

public class FavoriteLineAdapter extends BaseRecyclerAdapter {

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns FavoriteViewHolder.
        onBindItemViewHolder((FavoriteViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onCreateItemViewHolder(parent, viewType);
    }

    public FavoriteLineAdapter(Context context) {
        super(context);
    }

    @NonNull
    public FavoriteViewHolder onCreateItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_bus_favorite_item, parent, false);
        return new FavoriteViewHolder(itemView);
    }

    public void onBindItemViewHolder(@NonNull FavoriteViewHolder holder, int position) {
        FavoriteLineBean lineBean = (FavoriteLineBean) getData().get(position);
        // The signal image's drawable must be an AnimationDrawable or this cast throws. start()
        // runs on every bind, so a recycled row's animation keeps playing.
        AnimationDrawable animationDrawable = (AnimationDrawable) holder.signalIcon.getDrawable();
        animationDrawable.start();
        holder.lineNameView.setText(lineBean.getLineName());
        // Puts the end stop name inside the direction phrase "往…方向".
        holder.endStopView.setText("往" + lineBean.getEndStopName() + "方向");
        holder.currentStopView.setText(lineBean.getCurrentStopName());
        // stopNum is a string, so the codes are matched with equals and not compared as numbers.
        if (lineBean.getStopNum().equals("-2")) {
            holder.stopCountView.setText("未发车");
            // Only the first three branches call setTextColor. The last three set the color
            // through an HTML font span, so the TextView keeps the base color from its previous
            // bind, but the span color shows over it.
            holder.stopCountView.setTextColor(Color.parseColor("#333333"));
        } else if (lineBean.getStopNum().equals("-4")) {
            // "-4" shows no stop count
            holder.stopCountView.setText("");
            holder.stopCountView.setTextColor(Color.parseColor("#333333"));
        } else if (lineBean.getStopNum().equals("-3")) {
            holder.stopCountView.setText("无数据");
            holder.stopCountView.setTextColor(Color.parseColor("#999999"));

        } else if (lineBean.getStopNum().equals("-1")) {
            holder.stopCountView.setText(Html.fromHtml("<font color=#FF871D>将至</font>"));
        } else if (lineBean.getStopNum().equals("0")) {
            holder.stopCountView.setText(Html.fromHtml("<font color=#FF871D>已到</font>"));
        } else {
            // Example: stopNum "3" shows " 3站", with a leading space inside the font tag.
            holder.stopCountView.setText(Html.fromHtml("<font color=#333333> " + lineBean.getStopNum() + "站</font>"));
        }
    }

    @Override
    public int getItemCount() {
        return getData().size();
    }

    class FavoriteViewHolder extends RecyclerView.ViewHolder {

        TextView lineNameView;
        TextView endStopView;
        ImageView clockIcon;
        TextView currentStopView;
        AppCompatImageView signalIcon;
        TextView stopCountView;

        /**
         * Resolves each child view once when the row is inflated.
         */
        public FavoriteViewHolder(View itemView) {
            super(itemView);
            lineNameView = itemView.findViewById(R.id.collect_line_name);
            endStopView = itemView.findViewById(R.id.collect_end_stop_name);
            clockIcon = itemView.findViewById(R.id.collect_clock_image);
            currentStopView = itemView.findViewById(R.id.collect_stop_name);
            signalIcon = itemView.findViewById(R.id.secondSignal);
            stopCountView = itemView.findViewById(R.id.collect_stop_counts);
        }
    }
}
