/*
 * Shows MsgDetail messages in a RecyclerView, one item_msg row each, with the title, the
 * description and a formatted creation time. onCreateViewHolder inflates a MsgDetailViewHolder,
 * and onBindViewHolder fills it from the base adapter's data list at the same position. Tapping a
 * row opens the message's detail page in H5WebActivity when the message has a web address.
 */
package com.fenvolin.xiaomabus.module_me.mvp.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvolin.xiaomabus.architecture.mvp.refresh.adapter.BaseRecyclerAdapter;
import com.fenvolin.xiaomabus.commonres.util.DateFormatter;
import com.fenvolin.xiaomabus.commonres.web.ui.H5WebActivity;
import com.fenvolin.xiaomabus.module_me.R;
import com.fenvolin.xiaomabus.module_me.mvp.entity.MsgDetail;

public class MsgDetailAdapter extends BaseRecyclerAdapter {

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns MsgDetailViewHolder.
        bindHolder((MsgDetailViewHolder) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    public MsgDetailAdapter(Context context) {
        super(context);
    }

    @NonNull
    public MsgDetailViewHolder inflateHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent for its layout params but without attaching the row, since
        // RecyclerView attaches rows itself.
        View viewItem = LayoutInflater.from(getContext()).inflate(R.layout.item_msg, parent, false);
        return new MsgDetailViewHolder(viewItem);
    }

    public void bindHolder(@NonNull MsgDetailViewHolder viewHolder, int position) {

        // Items in getData() must be MsgDetail, or this cast throws ClassCastException.
        final MsgDetail msg = (MsgDetail) getData().get(position);
        viewHolder.titleText.setText(msg.getTitle());
        viewHolder.contentText.setText(msg.getDescription());
        // createTime is passed as milliseconds to DateFormatter.
        viewHolder.dateText.setText(DateFormatter.formatMillis(msg.getCreateTime()));

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != msg) {
                    String detailUrl = msg.getDetailUrl();
                    // Only addresses beginning with http open, which also admits https; an empty
                    // or null address leaves the tap doing nothing.
                    if (!TextUtils.isEmpty(detailUrl) && detailUrl.startsWith("http")) {
                        H5WebActivity.start(getContext(), msg.getTitle(), msg.getDetailUrl());
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the size of the base adapter's data list.
        return getData().size();
    }

    static class MsgDetailViewHolder extends RecyclerView.ViewHolder {

        private final TextView titleText;
        private final TextView dateText;
        private final TextView contentText;

        /**
         * Looks up the three text views once per inflated row, so binding reuses them.
         */
        public MsgDetailViewHolder(View viewItem) {
            super(viewItem);
            titleText = (TextView) viewItem.findViewById(R.id.notice_title);
            contentText = (TextView) viewItem.findViewById(R.id.notice_content);
            dateText = (TextView) viewItem.findViewById(R.id.notice_date);
        }
    }
}
