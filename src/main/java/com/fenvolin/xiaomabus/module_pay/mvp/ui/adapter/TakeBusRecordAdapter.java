/*
 * Shows trip payment records grouped into categories and flattens them into one list, where each
 * category starts with a header row followed by its records. getItemCount, getItemViewType and
 * getRecordAt each walk the categories in order. They sum each category's item count to map a flat
 * position onto a category and an index inside it. onBindViewHolder uses that mapping to fill
 * either a header title or a record row, and taps on a record go to the listener given through
 * setListener.
 */
package com.fenvolin.xiaomabus.module_pay.mvp.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvolin.xiaomabus.architecture.mvp.refresh.adapter.BaseRecyclerAdapter;
import com.fenvolin.xiaomabus.commonres.helper.CardConstants;
import com.fenvolin.xiaomabus.commonres.util.DateFormatter;
import com.fenvolin.xiaomabus.commonres.util.NumberFormatUtils;
import com.fenvolin.xiaomabus.module_pay.R;
import com.fenvolin.xiaomabus.module_pay.mvp.entity.TakeBusRecord;
import com.fenvolin.xiaomabus.module_pay.mvp.entity.TakeBusRecordCategory;

public class TakeBusRecordAdapter extends BaseRecyclerAdapter<TakeBusRecordCategory, RecyclerView.ViewHolder> {
    /**
     * The header code marks the first flat position of each category; every other row uses the
     * record code.
     */
    private static int headerType = 0;
    private static int recordType = 1;
    /**
     * Must be set before a record row is tapped, because the click handler calls it without
     * checking for null.
     */
    public OnRecordClickListener listener;

    public TakeBusRecordAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every branch builds the same holder type, which caches no views. Only the layout
        // differs, and an unknown type gets the record layout.
        if (viewType == headerType) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_journeyrecord_header, parent, false);
            RecordViewHolder recordViewHolder = new RecordViewHolder(itemView);
            return recordViewHolder;
        } else if (viewType == recordType) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_journeyrecord_record, parent, false);
            RecordViewHolder recordViewHolder = new RecordViewHolder(itemView);
            return recordViewHolder;
        } else {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_journeyrecord_record, parent, false);
            RecordViewHolder recordViewHolder = new RecordViewHolder(itemView);
            return recordViewHolder;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == headerType) {
            TextView textView = holder.itemView.findViewById(R.id.header);
            // The item at a header position must be a String, or this cast fails.
            textView.setText((String) getRecordAt(position));
        } else if (getItemViewType(position) == recordType) {
            TextView busNumView = (TextView) holder.itemView.findViewById(R.id.trans_type);
            TextView startLineView = (TextView) holder.itemView.findViewById(R.id.trans_time);
            TextView endLineView = (TextView) holder.itemView.findViewById(R.id.pay_result);
            View container = holder.itemView.findViewById(R.id.container);
            TextView tvMoney = (TextView) holder.itemView.findViewById(R.id.tv_money);

            TakeBusRecord takeBusRecord = (TakeBusRecord) getRecordAt(position);
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onRecordClick(takeBusRecord);
                }
            });
            startLineView.setText(DateFormatter.formatMonthDayTime(takeBusRecord.getActualOrderTime()));
            // Cards whose type equals CardConstants.productCode show the card_name string. Any
            // other type shows take_bus_card_no filled with the city name.
            if (TextUtils.equals(CardConstants.productCode, takeBusRecord.getCardType())){
                busNumView.setText(getContext().getString(R.string.card_name));
            }else{
                busNumView.setText(getContext().getString(R.string.take_bus_card_no, getContext().getString(R.string.app_city_name)));
            }
            // Status 100 shows the payment-succeeded label and 13 the payment-failed label. Any
            // other status clears the text, so a recycled row keeps no old label.
            if (100 == takeBusRecord.getStatus()) {
                endLineView.setText("支付成功");
                endLineView.setTextColor(getContext().getResources().getColor(R.color.tv_take_bus_exception_light));
            } else if (13 == takeBusRecord.getStatus()) {
                endLineView.setText("支付失败");
                endLineView.setTextColor(Color.parseColor("#FF3B30"));
            } else {
                endLineView.setText("");
            }
            // The price is divided by 100.0 before formatting with the pattern #0.00. For example,
            // a payPrice of 250 becomes 2.5 and is shown after "- ".
            tvMoney.setText("- " + NumberFormatUtils.format(String.valueOf(takeBusRecord.getPayPrice() / 100.0), "#0.00"));
        }
    }

    /**
     * Subtracts each category's count until the remainder fits. With categories of 3 and 4 items,
     * position 5 skips the first category (5 is not below 3), moves totalSize to 3, and returns
     * index 2 of the second. Returns null for null data or a position past every category.
     */
    private Object getRecordAt(int position) {
        if (getData() == null || position < 0 || position > getItemCount()) {
            return null;
        }
        int totalSize = 0;
        for (TakeBusRecordCategory category : getData()) {
            int itemCount = category.getItemCount();
            int index = position - totalSize;
            if (index < itemCount) {
                return category.getItem(index);
            }
            totalSize += itemCount;
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // Each category's count is taken to include its header row, which matches getItemViewType.
        // Null data gives 0.
        int totalCount = 0;
        if (getData() != null) {
            for (TakeBusRecordCategory category : getData()) {
                totalCount += category.getItemCount();
            }
        }
        return totalCount;
    }

    @Override
    public int getItemViewType(int position) {
        if (getData() == null || position < 0 || position > getItemCount()) {
            return recordType;
        }
        int totalCount = 0;
        for (TakeBusRecordCategory category : getData()) {
            // A header sits at each running total. With counts 3 and 4, positions 0 and 3 are
            // headers and the rest are records.
            if (position == totalCount) {
                return headerType;
            }
            totalCount += category.getItemCount();
        }
        return recordType;
    }

    static class RecordViewHolder extends RecyclerView.ViewHolder {

        public RecordViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnRecordClickListener {
        void onRecordClick(TakeBusRecord data);
    }
    public void setListener(OnRecordClickListener listener) {
        this.listener = listener;
    }
}
