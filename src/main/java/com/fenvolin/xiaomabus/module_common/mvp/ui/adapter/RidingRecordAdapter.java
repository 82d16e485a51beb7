/*
 * Lists RidingRecordBean records with the same item layout and date-header grouping as the payment
 * list. Each row shows the creation time and the price as a negative amount, and tapping it opens
 * RidingRecordDetailsActivity with its record. Records whose trade code is "80000" hide the trade
 * message and use the color_485464 balance colour. All other records show the message and use red.
 */
package com.fenvolin.xiaomabus.module_common.mvp.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvolin.xiaomabus.architecture.mvp.refresh.adapter.BaseRecyclerAdapter;
import com.fenvolin.xiaomabus.commonres.util.ColorUtils;
import com.fenvolin.xiaomabus.commonres.util.DateUtils;
import com.fenvolin.xiaomabus.commonres.util.NumberFormatUtils;
import com.fenvolin.xiaomabus.module_common.R;
import com.fenvolin.xiaomabus.module_common.mvp.entity.RidingRecordBean;
import com.fenvolin.xiaomabus.module_common.mvp.ui.activity.RidingRecordDetailsActivity;

public class RidingRecordAdapter extends BaseRecyclerAdapter {

    public RidingRecordAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // One layout serves every position, so the view type is ignored.
        return createItemViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The cast matches what createItemViewHolder builds for every position.
        bindRecordView((RidingRecordViewHolder) viewHolder, i);
    }

    @NonNull
    public RidingRecordViewHolder createItemViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_riding_record_item, viewGroup, false);
        return new RidingRecordViewHolder(itemView);
    }

    public void bindRecordView(@NonNull RidingRecordViewHolder viewHolder1, int i) {
        // Each item in getData() must be a RidingRecordBean, or this cast throws
        // ClassCastException.
        final RidingRecordBean record = (RidingRecordBean) getData().get(i);
        String date = record.getCreateTime();
        String formatDate = DateUtils.formatTime(date);
        viewHolder1.recordTime.setText(formatDate);
        String formatDate1 = DateUtils.formatDate(date);
        viewHolder1.dataColumns.setText(formatDate1);
        // Reset to VISIBLE because holders are recycled; position 0 never reaches the comparison
        // below, so it always keeps the header.
        viewHolder1.dataColumns.setVisibility(View.VISIBLE);
        // Neighbouring rows with equal formatDate output share one header; for example, positions
        // 3 and 4 on the same date show it only on position 3.
        if (i > 0) {
            //与上一个item同一日期栏时隐藏
            String formatDate2 = DateUtils.formatDate(((RidingRecordBean) getData().get(i - 1)).getCreateTime());
            if (TextUtils.equals(formatDate1, formatDate2)) {
                viewHolder1.dataColumns.setVisibility(View.GONE);
            } else {
                viewHolder1.dataColumns.setVisibility(View.VISIBLE);
            }
        }
        // Both branches set visibility and colour, so a recycled holder never keeps the state from
        // the other branch.
        if (TextUtils.equals("80000", record.getTradeCode())) {
            viewHolder1.tradeMessage.setVisibility(View.GONE);
            viewHolder1.balance.setTextColor(ColorUtils.getColor(getContext(), R.color.color_485464));
        } else {
            viewHolder1.tradeMessage.setVisibility(View.VISIBLE);
            viewHolder1.balance.setTextColor(ColorUtils.getColor(getContext(), R.color.color_red));
        }

        viewHolder1.recordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RidingRecordDetailsActivity.start(getContext(), record);
            }
        });

        // The price is divided by 100.0 before formatting, so a value of 250 becomes 2.5, which
        // the #0.00 pattern asks to show with two decimals, giving "-2.50".
        String byPrice = NumberFormatUtils.format(String.valueOf(record.getPayPrice() / 100.0), "#0.00");
        viewHolder1.balance.setText("-" + byPrice);
    }

    @Override
    public int getItemCount() {
        return getData().size();
    }
    /**
     * Looks up the row's views once when the holder is created, so binding reuses them.
     */
    static class RidingRecordViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout recordLayout;
        private final TextView recordTime;
        private final TextView balance;
        private final TextView dataColumns;
        private final TextView tradeMessage;
        private final TextView recordType;



        RidingRecordViewHolder(View itemView) {
            super(itemView);
            recordLayout = itemView.findViewById(R.id.ll_ride_record);
            dataColumns = itemView.findViewById(R.id.tv_data_columns);
            recordType = itemView.findViewById(R.id.tv_record_type);
            recordTime = itemView.findViewById(R.id.tv_record_time);
            balance = itemView.findViewById(R.id.tv_balance);
            tradeMessage = itemView.findViewById(R.id.tv_trade_message);
        }
    }

}
