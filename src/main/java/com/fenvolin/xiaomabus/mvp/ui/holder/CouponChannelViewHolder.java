/*
 * Draws one CouponChannel row. The views are looked up once in the constructor. bind sets the
 * selected or unselected state icon, shows the sale text in parentheses or hides it, and picks the
 * icon and label from payChannelId.
 */
package com.fenvolin.xiaomabus.mvp.ui.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvolin.xiaomabus.R;
import com.fenvolin.xiaomabus.mvp.ui.adapter.CouponChannel;

public class CouponChannelViewHolder extends BaseViewHolder<CouponChannel> {

    Context context;
    public ImageView channelIcon, stateIcon;
    public TextView channelName;
    public TextView saleDescView;

    public CouponChannelViewHolder(View view) {
        super(view);
        context = view.getContext();
        channelIcon = view.findViewById(R.id.iv_channel_icon);
        channelName = view.findViewById(R.id.tv_pay_channel);
        stateIcon = view.findViewById(R.id.iv_state);
        saleDescView = view.findViewById(R.id.tv_sale_desc);
    }

    @Override
    public void bind(CouponChannel obj, int position) {
        if (obj.isSelected()) {
            stateIcon.setImageResource(R.drawable.selected);
        } else {
            stateIcon.setImageResource(R.drawable.unselected);
        }
        if (!TextUtils.isEmpty(obj.getSaleDesc())) {
            saleDescView.setVisibility(View.VISIBLE);
            // A sale text of "立减1元" shows as "(立减1元)".
            saleDescView.setText("(" + obj.getSaleDesc() + ")");
        } else {
            // GONE is used rather than INVISIBLE, so an absent sale text takes no space in the
            // row.
            saleDescView.setVisibility(View.GONE);
        }
        // Only the ids "1", "2" and "3" set the icon and label. Any other id leaves both as they
        // were.
        switch (obj.getPayChannelId()) {
            case "3":
                channelIcon.setImageResource(R.drawable.cmb_logo);
                channelName.setText("一网通银行卡");
                break;
            case "1":
                channelIcon.setImageResource(R.drawable.icon_alipay);
                channelName.setText("支付宝");
                break;
            case "2":
                channelIcon.setImageResource(R.drawable.icon_wechat);
                channelName.setText("微信");
                break;
        }
    }
}
