/*
 * Holds one RecyclerView row: it keeps the row's root view, the Context taken from that view, and
 * a SparseArray keyed by int that starts empty and, being final, is never replaced.
 */
package com.fenvolin.xiaomabus.commonres.widgets.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public class CommonViewHolder extends RecyclerView.ViewHolder {

    public View itemView;
    private Context context;
    private final SparseArray<View> views;

    public CommonViewHolder(View itemView) {
        super(itemView);
        this.views = new SparseArray<>();
        this.itemView = itemView;

        context = itemView.getContext();
    }
}
