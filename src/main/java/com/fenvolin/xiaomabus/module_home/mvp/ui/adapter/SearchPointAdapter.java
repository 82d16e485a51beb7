/*
 * Drives the point-search list. Position 0 is a fixed row with the saved home and company
 * addresses, and every later position shows data item position minus 1. The data list mixes real
 * points with marker items told apart by getIsCache: 1 shows a header label, 2 shows the
 * clear-history row, and any other value shows a selectable point. Taps go back to the
 * SearchPointPresenter, which receives saved addresses through showHistoryPoint and chosen points
 * through savePoint. Clearing history deletes the stored search history and rebuilds the list
 * around a fresh clear marker.
 */
package com.fenvolin.xiaomabus.module_home.mvp.ui.adapter;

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
import com.fenvolin.xiaomabus.commonres.db.bean.AddressDao;
import com.fenvolin.xiaomabus.commonres.db.bean.SearchPointHistoryBean;
import com.fenvolin.xiaomabus.commonres.db.manager.DaoProvider;
import com.fenvolin.xiaomabus.commonres.config.Constants;
import com.fenvolin.xiaomabus.module_common.mvp.ui.activity.CommonAddressActivity;
import com.fenvolin.xiaomabus.module_home.R;
import com.fenvolin.xiaomabus.module_home.mvp.presenter.SearchPointPresenter;
import com.fenvolin.xiaomabus.sdk_gaodemap.bean.PointBean;

public class SearchPointAdapter extends BaseRecyclerAdapter<PointBean, RecyclerView.ViewHolder> {

    private boolean historyShown = false;
    private SearchPointPresenter listener;

    public SearchPointAdapter(Context context,SearchPointPresenter listener) {
        super(context);
        this.listener=listener;
    }

    /**
     * Only position 0 gets the address header. Every other position, including the first data item
     * at position 1, uses the point layout.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 5001;
        } else {
            return 5002;
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both codes returned by getItemViewType are handled, so holder is never left null for
        // them.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 5001: {
                View inflate = LayoutInflater.from(getContext()).inflate(R.layout.adapter_search_piont_location_item, parent, false);
                holder = new CommonAddressViewHolder(inflate);
                break;
            }
            case 5002: {
                View inflate = LayoutInflater.from(getContext()).inflate(R.layout.adapter_search_point_item, parent, false);
                holder = new PointViewHolder(inflate);
                break;
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CommonAddressViewHolder) {
            bindAddressHeader((CommonAddressViewHolder) holder, position);
        } else if (holder instanceof PointViewHolder) {
            // Point rows are offset by one for the header, so position 1 binds data index 0.
            bindPointItem((PointViewHolder) holder, getData().get(position - 1), position);
        }
    }

    /**
     * Both addresses are read from the address table on every bind. A tap on a saved address with
     * a non-empty name sends it to the presenter, while a missing record or empty name opens the
     * address set-up screen instead. The captured beans are the ones read at bind time, so later
     * edits show only after the header is rebound.
     */
    private void bindAddressHeader(CommonAddressViewHolder holder, final int i) {
        AddressDao dao = DaoProvider.getDaoSession().getAddressDao();
        final SearchPointHistoryBean home = dao.load(Constants.HOME_ADDRESS_ID);
        final SearchPointHistoryBean company = dao.load(Constants.COMPANY_ADDRESS_ID);

        holder.homeText.setText(home != null ? home.getPointName() : "请设置家地址");
        holder.companyText.setText(company != null ? company.getPointName() : "请设置公司地址");

        holder.homeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (home != null && !TextUtils.isEmpty(home.getPointName())) {
                    listener.showHistoryPoint(home);
                }else {
                    CommonAddressActivity.launch(getContext());
                }
            }
        });

        holder.companyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (company != null && !TextUtils.isEmpty(company.getPointName())) {
                    listener.showHistoryPoint(company);
                }else {
                    CommonAddressActivity.launch(getContext());
                }
            }
        });
    }

    /**
     * Each branch sets the visibility of all three areas and replaces the container listener,
     * because a recycled holder may last have shown a different kind of row.
     */
    private void bindPointItem(PointViewHolder holder, final PointBean point, int i) {
        if (point.getIsCache()==1) {
            holder.historyLayout.setVisibility(View.GONE);
            holder.clearHistoryText.setVisibility(View.GONE);
            holder.headerText.setVisibility(View.VISIBLE);
            holder.container.setOnClickListener(null);
        } else if(point.getIsCache()==2){
            holder.historyLayout.setVisibility(View.GONE);
            holder.clearHistoryText.setVisibility(View.VISIBLE);
            holder.headerText.setVisibility(View.GONE);
            // The size test counts the clear marker itself. A list holding only that marker (size
            // 1) shows the empty label with no listener, and any extra item makes the row
            // clearable. Example: [A, B, marker] has size 3, so a tap deletes the stored history
            // and leaves [marker], whose next bind shows the empty label.
            holder.clearHistoryText.setText(getData().size() > 1 ? "清空历史记录" : "暂无历史记录");
            holder.container.setOnClickListener(getData().size() > 1 ? new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DaoProvider.getDaoSession().getSearchPointHistoryDao().deleteAll();
                    getData().clear();
                    // A new marker with isCache 2 is added back so the clear row still exists
                    // after the list is emptied.
                    PointBean pb=new PointBean();
                    pb.setIsCache(2);
                    getData().add(pb);
                    notifyDataSetChanged();
                }
            } : null);
        }else {
            holder.historyLayout.setVisibility(View.VISIBLE);
            holder.clearHistoryText.setVisibility(View.GONE);
            holder.headerText.setVisibility(View.GONE);
            holder.pointNameText.setText(point.getPointName());
            holder.addressText.setText(point.getAddress());

            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.savePoint(point);
                }
            });

        }
    }
    @Override
    public int getItemCount() {
        // The extra row is the address header, so an empty list still shows position 0.
        return getData().size() + 1;
    }



    static class CommonAddressViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout homeLayout;
        private LinearLayout companyLayout;
        private TextView homeText;
        private TextView companyText;

        CommonAddressViewHolder(View inflate) {
            super(inflate);
            homeLayout = inflate.findViewById(R.id.ll_home_address);
            companyLayout = inflate.findViewById(R.id.ll_company_address);
            homeText = inflate.findViewById(R.id.tv_home_address);
            companyText = inflate.findViewById(R.id.tv_company_address);
        }
    }

    static class PointViewHolder extends RecyclerView.ViewHolder {

        LinearLayout container;
        TextView pointNameText;
        TextView addressText;
        LinearLayout historyLayout;
        TextView clearHistoryText;
        TextView headerText;

        PointViewHolder(View inflate) {
            super(inflate);
            container = inflate.findViewById(R.id.ll_search_item);
            pointNameText = inflate.findViewById(R.id.tv_point_name);
            addressText = inflate.findViewById(R.id.tv_point_address);
            historyLayout = inflate.findViewById(R.id.ll_history_content);
            clearHistoryText = inflate.findViewById(R.id.tv_hint_msg);
            headerText = inflate.findViewById(R.id.tv_header_name);
        }
    }
}
