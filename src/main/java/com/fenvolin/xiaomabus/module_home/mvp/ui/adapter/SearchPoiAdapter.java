/*
 * Shows point-of-interest search results, one row per PointBean in getData(), each with a name and
 * an address. onCreateViewHolder and onBindViewHolder delegate to inflateViewHolder and bindItem.
 * A tap hands that row's bean to the PointSearchPresenter given to the constructor.
 */
package com.fenvolin.xiaomabus.module_home.mvp.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvolin.xiaomabus.architecture.mvp.refresh.adapter.BaseRecyclerAdapter;
import com.fenvolin.xiaomabus.module_home.R;
import com.fenvolin.xiaomabus.module_home.mvp.presenter.PointSearchPresenter;
import com.fenvolin.xiaomabus.sdk_gaodemap.bean.PointBean;

public class SearchPoiAdapter extends BaseRecyclerAdapter {
    private PointSearchPresenter listener;

    public SearchPoiAdapter(Context context, PointSearchPresenter listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((PoiViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @NonNull
    public PoiViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.adapter_search_poi_item, parent, false);

        return new PoiViewHolder(view);
    }

    public void bindItem(@NonNull PoiViewHolder holder, int position) {
        // The adapter extends the raw base type, so each element is cast here, and an element of
        // any other type fails with a ClassCastException.
        final PointBean bean = (PointBean) getData().get(position);

        holder.nameText.setText(bean.getPointName());
        holder.addressText.setText(bean.getAddress());

        // The listener captures this row's bean and is replaced on every bind, so a recycled
        // holder never reports an earlier item.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.selectPoint(bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        // There are no header or footer rows, so positions map straight onto data indices.
        return getData().size();
    }

    class PoiViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        TextView nameText;
        TextView addressText;

        public PoiViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.ll_search_poi);
            nameText = view.findViewById(R.id.bus_search_name);
            addressText = view.findViewById(R.id.bus_search_address);
        }
    }
}
