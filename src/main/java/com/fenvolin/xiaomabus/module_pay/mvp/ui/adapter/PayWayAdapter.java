/*
 * Shows pay-way options as radio-style rows, each with an icon and a name. One selected index is
 * held in the adapter. onBindViewHolder checks the radio button only at that index, a tap on a row
 * stores its position and rebinds the whole list, and getSelectedPosition hands the choice to the
 * caller.
 */
package com.fenvolin.xiaomabus.module_pay.mvp.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenvolin.xiaomabus.module_pay.R;
import com.jalrodex.TQR.accountcodelib.model.body.PayWayBody;

import java.util.List;

/**
 * 支付方式适配器
 */
public class PayWayAdapter extends RecyclerView.Adapter<PayWayAdapter.PayWayViewHolder> {

    private static final String TAG = PayWayAdapter.class.getSimpleName();

    /**
     * Defaults to 0, so the first option is preselected. With an empty list the getter still
     * returns 0.
     */
    private int selectedPosition = 0;

    private List<PayWayBody> payWays;

    public PayWayAdapter(List<PayWayBody> payWays) {
        this.payWays = payWays;
    }

    @NonNull
    @Override
    public PayWayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pay_way, parent, false);

        return new PayWayViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull PayWayViewHolder holder, int position) {

        PayWayBody body = payWays.get(position);

        // Channel id "1" maps to the Alipay icon and name. Any other id shows the unavailable
        // label with the icon cleared, so a recycled row does not keep the Alipay icon. The id
        // must be non-null, because a switch on a null String throws.
        switch (body.getChannelId()) {
            case "1":
                holder.icon.setImageResource(R.mipmap.ali_pay_icon);
                holder.nameText.setText("支付宝");
                break;
            default:
                holder.icon.setImageDrawable(null);
                holder.nameText.setText("其他方式（暂不可用）");
                break;
        }

        holder.selectButton.setChecked(position == selectedPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time is stored. notifyDataSetChanged then rebinds
                // all rows so the previously checked one is unchecked.
                selectedPosition = position;
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        return payWays.size();
    }

    public static class PayWayViewHolder extends RecyclerView.ViewHolder {

        View itemView;
        ImageView icon;
        TextView nameText;
        RadioButton selectButton;

        public PayWayViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            icon = itemView.findViewById(R.id.iv_pay_way_icon);
            nameText = itemView.findViewById(R.id.tv_pay_way);
            selectButton = itemView.findViewById(R.id.rb_select);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
