/*
 * Lists payment channels and keeps exactly one of them selected after a tap. Each holder gets a
 * click listener that clears every channel's flag, marks the tapped one, tells the optional
 * OnChannelSelectListener, and redraws the whole list so each row shows its new state icon.
 * onBindViewHolder hands each CouponChannel to the holder's bind.
 */
package com.fenvolin.xiaomabus.mvp.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvolin.xiaomabus.R;
import com.fenvolin.xiaomabus.mvp.ui.holder.BaseViewHolder;
import com.fenvolin.xiaomabus.mvp.ui.holder.CouponChannelViewHolder;

import java.util.List;

public class CouponChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<CouponChannel> channels;

    private OnChannelSelectListener listener;

    public void setListener(OnChannelSelectListener listener) {
        this.listener = listener;
    }

    public CouponChannelAdapter(List<CouponChannel> channels) {
        this.channels = channels;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_coupon_channel_item, parent, false);
        CouponChannelViewHolder viewHolder = new CouponChannelViewHolder(contentView);
        // The position comes from BaseViewHolder's getLayoutPosition. With three channels and a
        // tap on the second, index 1 ends up selected and indices 0 and 2 are cleared.
        viewHolder.setOnItemClickListener((view, position) -> {
            CouponChannel item = channels.get(position);
            for (CouponChannel channel : channels) channel.setSelected(false);
            item.setSelected(true);
            if (listener != null) listener.onChannelSelected(item, position);
            // The whole list is refreshed because the row that was selected before can be anywhere
            // in it.
            notifyDataSetChanged();
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CouponChannel channel = channels.get(position);
        BaseViewHolder<CouponChannel> viewHolder = (BaseViewHolder<CouponChannel>) holder;
        viewHolder.bind(channel, position);
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        return channels != null ? channels.size() : 0;
    }

    public interface OnChannelSelectListener {
        void onChannelSelected(CouponChannel channelId, int position);
    }
}
