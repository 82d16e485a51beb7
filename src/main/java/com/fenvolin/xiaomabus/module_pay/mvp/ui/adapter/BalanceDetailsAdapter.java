/*
 * Shows a list of balance history entries, each row with a type label, a signed amount and a
 * creation time. Rows come from the base adapter's getData list. onCreateViewHolder inflates a
 * row, the holder caches its three text views, and onBindViewHolder fills them from the entry at
 * that position.
 */
package com.fenvolin.xiaomabus.module_pay.mvp.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvolin.xiaomabus.architecture.mvp.refresh.adapter.BaseRecyclerAdapter;
import com.fenvolin.xiaomabus.module_pay.R;
import com.jalrodex.TQR.accountcodelib.model.info.RechargeAndWithdrawDetailInfo;

/**
 * 余额明细
 */
public class BalanceDetailsAdapter extends BaseRecyclerAdapter<RechargeAndWithdrawDetailInfo, BalanceDetailsAdapter.BalanceViewHolder> {
    public BalanceDetailsAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BalanceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_balance_details_item, parent, false);
        return new BalanceViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull BalanceViewHolder holder, int position) {
        // The entry is read straight from getData, so the position must be below getItemCount,
        // which is the size of the same list.
        RechargeAndWithdrawDetailInfo info = getData().get(position);
        // TextUtils.equals accepts null, so a null flag or any flag other than "1" falls into the
        // withdrawal branch with a minus sign. Only "1" gets the recharge label and a plus sign
        // before the yuan amount.
        if (TextUtils.equals(info.getRefundFlag(), "1")){//充值
            holder.typeText.setText("余额充值");
            holder.amountText.setText("+" + info.getTranAmtYuan());
            holder.amountText.setTextColor(getContext().getResources().getColor(R.color.color_5BC895));
        }else {//提现
            holder.typeText.setText("提现");
            holder.amountText.setText("-" + info.getTranAmtYuan());
            holder.amountText.setTextColor(getContext().getResources().getColor(R.color.color_F5C15F));
        }
        // The creation time is shown as given, with no formatting.
        holder.timeText.setText(info.getCreateTime());
    }

    static class BalanceViewHolder extends RecyclerView.ViewHolder {
        private final TextView typeText;
        private final TextView timeText;
        private final TextView amountText;

        BalanceViewHolder(View itemView) {
            super(itemView);
            typeText = itemView.findViewById(R.id.tv_balance_type);
            timeText = itemView.findViewById(R.id.tv_balance_time);
            amountText = itemView.findViewById(R.id.tv_balance);
        }
    }

    @Override
    public int getItemCount() {
        return getData().size();
    }


}
