/*
 * Turns a tap anywhere on the item view into an OnItemClickListener call that carries the row's
 * position. Subclasses fill the row in bind.
 */
package com.fenvolin.xiaomabus.mvp.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener {

    protected OnItemClickListener listener = null;

    public BaseViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Without a listener the tap is ignored. The position passed on is the row's current
        // layout position.
        if (listener != null) listener.onItemClick(v, getLayoutPosition());
    }

    public abstract void bind(T item, int position);

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

}
