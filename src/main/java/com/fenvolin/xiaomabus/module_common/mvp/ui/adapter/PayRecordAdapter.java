/*
 * Lists PaymentOrderInfo orders one row each, grouped under date headers. Each row shows the
 * transaction time, a status text and the amount in red with a minus sign. Tapping a row opens
 * RidingRecordDetailsForPayFailActivity with that order. A row shows its date header only when its
 * formatted date differs from the row above, so the grouping relies on neighbouring items sharing
 * a date.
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
import com.fenvolin.xiaomabus.module_common.mvp.ui.activity.RidingRecordDetailsForPayFailActivity;
import com.jalrodex.TQR.accountcodelib.model.info.PaymentOrderInfo;

public class PayRecordAdapter extends BaseRecyclerAdapter {

    public PayRecordAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Every position uses the same item layout, so the view type argument is not consulted.
        return createItemViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The cast matches what createItemViewHolder returns for every position.
        bindRecordView((PayRecordViewHolder) viewHolder, i);
    }

    @NonNull
    public PayRecordViewHolder createItemViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_riding_record_item, viewGroup, false);
        return new PayRecordViewHolder(itemView);
    }

    public void bindRecordView(@NonNull PayRecordViewHolder viewHolder1, int i) {
        // Each item in getData() must be a PaymentOrderInfo, or this cast throws
        // ClassCastException.
        final PaymentOrderInfo record = (PaymentOrderInfo) getData().get(i);
        String date = record.getTranDate();
        String formatDate = DateUtils.formatTime(date);
        viewHolder1.recordTime.setText(formatDate);
        String formatDate1 = DateUtils.formatDate(date);
        viewHolder1.dataColumns.setText(formatDate1);
        // Visibility is reset to VISIBLE first because holders are recycled. Without this, a
        // holder hidden at a later position would stay hidden when reused for position 0, which
        // has no previous row to compare with.
        viewHolder1.dataColumns.setVisibility(View.VISIBLE);
        // Only the formatDate output is compared: if positions 2 and 3 give the same string,
        // position 2 shows the header and position 3 hides it.
        if (i > 0) {
            //与上一个item同一日期栏时隐藏
            String formatDate2 = DateUtils.formatDate(((PaymentOrderInfo) getData().get(i - 1)).getTranDate());
            if (TextUtils.equals(formatDate1, formatDate2)) {
                viewHolder1.dataColumns.setVisibility(View.GONE);
            } else {
                viewHolder1.dataColumns.setVisibility(View.VISIBLE);
            }
        }
        viewHolder1.tradeMessage.setVisibility(View.VISIBLE);
        String tranStat = record.getTranStat();
        viewHolder1.tradeMessage.setText(getStatusText(tranStat));

        viewHolder1.balance.setTextColor(ColorUtils.getColor(getContext(), R.color.color_red));

        viewHolder1.recordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RidingRecordDetailsForPayFailActivity.start(getContext(), record);
            }
        });

        // The yuan amount is formatted with the pattern #0.00 and a minus sign is put in front.
        String byPrice = NumberFormatUtils.format(record.getTranAmtYuan(), "#0.00");
        viewHolder1.balance.setText("-" + byPrice);
    }

    /**
     * Maps the status codes "1", "2" and "3" to their labels. Any other value gives empty text,
     * which leaves the message line blank but still visible.
     */
    private String getStatusText(String tranStat) {
        switch (tranStat) {
            case "1":
                return "等待支付";
            case "2":
                return "支付成功";
            case "3":
                return "支付失败";
            default:
                return "";
        }
    }

    @Override
    public int getItemCount() {
        return getData().size();
    }
    /**
     * Looks up the row's views once per inflated item, so that binding does not search the view
     * hierarchy again.
     */
    static class PayRecordViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout recordLayout;
        private final TextView recordTime;
        private final TextView balance;
        private final TextView dataColumns;
        private final TextView tradeMessage;
        private final TextView recordType;



        PayRecordViewHolder(View itemView) {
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
