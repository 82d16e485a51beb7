/*
 * Builds the home route-planning list: four fixed header rows (search box, banner, saved home and
 * company addresses, history title), then one row per saved Line, then a final clear-history row.
 * getItemViewType maps each position to one of six view-type codes, onCreateViewHolder inflates
 * the matching layout, and onBindViewHolder dispatches by holder class to a bind method. History
 * rows read getData() with an offset of four. The clear row wipes both the stored route-line table
 * and the in-memory list. The start and end points are held here and shown only by the search row.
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
import com.fenvolin.xiaomabus.commonres.db.bean.AddressDao;
import com.fenvolin.xiaomabus.commonres.db.bean.Line;
import com.fenvolin.xiaomabus.commonres.db.bean.SearchPointHistoryBean;
import com.fenvolin.xiaomabus.commonres.db.manager.DaoProvider;
import com.fenvolin.xiaomabus.commonres.config.Constants;
import com.fenvolin.xiaomabus.module_common.mvp.ui.activity.CommonAddressActivity;
import com.fenvolin.xiaomabus.module_home.R;
import com.fenvolin.xiaomabus.module_home.converter.PointBeanConverter;
import com.fenvolin.xiaomabus.module_home.mvp.ui.activity.RoutePlanGouldMapActivity;
import com.fenvolin.xiaomabus.module_home.mvp.ui.activity.SearchPointActivity;
import com.fenvolin.xiaomabus.sdk_gaodemap.bean.PointBean;
import com.tmall.ultraviewpager.UltraViewPager;

import java.util.List;

public class RoutePlanAdapter extends BaseRecyclerAdapter<Line, RecyclerView.ViewHolder> {

    /**
     * Shown in the search row, where null means the placeholder text is used instead. The setters
     * only store the value, so a caller has to notify the adapter before position 0 shows a new
     * point.
     */
    private PointBean startPoint;
    private PointBean endPoint;

    public RoutePlanAdapter(Context context) {
        super(context);
    }

    public PointBean getStartPoint() {
        return startPoint;
    }

    public PointBean getEndPoint() {
        return endPoint;
    }

    public void setStartPoint(PointBean startPoint) {
        this.startPoint = startPoint;
    }

    public void setEndPoint(PointBean endPoint) {
        this.endPoint = endPoint;
    }

    /**
     * Positions 0 to 3 are checked first. Because getItemCount is always at least 5, the last
     * position is at least 4 and never clashes with them. Example with 2 saved lines: 7 items,
     * positions 4 and 5 get 5004 and position 6 gets 5005. With no lines, position 4 is the clear
     * row.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 5000;
        } else if (position == 1) {
            return 5001;
        } else if (position == 2) {
            return 5002;
        } else if (position == 3) {
            return 5003;
        } else if (position == getItemCount() - 1) {
            return 5005;
        }
        return 5004;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType only returns the six codes handled below, so holder is assigned for
        // every type it produces. Any other code would return null.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 5000: {
                View inflate = LayoutInflater.from(getContext()).inflate(R.layout.adapter_route_plan_search_item, parent, false);
                holder = new SearchViewHolder(inflate);
                break;
            }
            case 5001: {
                View inflate = LayoutInflater.from(getContext()).inflate(R.layout.adapter_route_plan_banner_item, parent, false);
                holder = new BannerViewHolder(inflate);
                break;
            }
            case 5002: {
                View inflate = LayoutInflater.from(getContext()).inflate(R.layout.adapter_route_plan_location_item, parent, false);
                holder = new LocationViewHolder(inflate);
                break;
            }
            case 5003: {
                View inflate = LayoutInflater.from(getContext()).inflate(R.layout.adapter_route_plan_history_title_item, parent, false);
                holder = new HistoryTitleViewHolder(inflate);
                break;
            }
            case 5004: {
                View inflate = LayoutInflater.from(getContext()).inflate(R.layout.adapter_route_plan_history_item, parent, false);
                holder = new HistoryViewHolder(inflate);
                break;
            }
            case 5005: {
                View inflate = LayoutInflater.from(getContext()).inflate(R.layout.adapter_route_plan_clear_history_item, parent, false);
                holder = new ClearHistoryViewHolder(inflate);
                break;
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class rather than position, so each bind method receives the raw
        // adapter position and does its own offsetting.
        if (holder instanceof SearchViewHolder) {
            bindSearch((SearchViewHolder) holder, position);
        } else if (holder instanceof BannerViewHolder) {
            bindBanner((BannerViewHolder) holder, position);
        } else if (holder instanceof LocationViewHolder) {
            bindLocation((LocationViewHolder) holder, position);
        } else if (holder instanceof HistoryTitleViewHolder) {
            bindHistoryTitle((HistoryTitleViewHolder) holder, position);
        } else if (holder instanceof HistoryViewHolder) {
            bindHistory((HistoryViewHolder) holder, position);
        } else if (holder instanceof ClearHistoryViewHolder) {
            bindClearHistory((ClearHistoryViewHolder) holder, position);
        }
    }

    /**
     * With an empty list the row shows the no-history label and its listener is set to null, so a
     * recycled row cannot keep an earlier delete handler. Otherwise a tap deletes every stored
     * route line, empties the list and rebinds everything. That leaves the count at 5 and turns
     * this row into the empty label.
     */
    private void bindClearHistory(ClearHistoryViewHolder holder, int i) {
        holder.hintText.setText(getData().size() > 0 ? "清空历史记录" : "暂无历史记录");
        holder.container.setOnClickListener(getData().size() > 0 ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DaoProvider.getDaoSession().getRouteLineDao().deleteAll();
                getData().clear();
                notifyDataSetChanged();
            }
        } : null);
    }

    private void bindHistory(HistoryViewHolder holder, int i) {
        // Positions 4 onward map to data index position minus 4, skipping the four header rows, so
        // position 4 shows the first Line.
        final Line line = getData().get(i - 4);
        holder.startPointName.setText(line.getStartPointName());
        holder.endPointName.setText(line.getEndPointName());
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<PointBean> points = PointBeanConverter.toPointBeanList(line);
                // The converter's result is used only when it has exactly two points, taken as
                // start then end. A null result or any other size ignores the tap.
                if (points != null && points.size() == 2) {
                    RoutePlanGouldMapActivity.start(getContext(), points.get(0), points.get(1));
                }
            }
        });
    }

    private void bindHistoryTitle(HistoryTitleViewHolder holder, int i) {

    }

    /**
     * The saved home and company addresses are loaded from the address table on every bind, so a
     * rebind after they change shows the new names, and a missing record shows the set-up prompt.
     * Both taps open the same address screen whatever is stored.
     */
    private void bindLocation(LocationViewHolder holder, int i) {
        AddressDao dao = DaoProvider.getDaoSession().getAddressDao();
        SearchPointHistoryBean home = dao.load(Constants.HOME_ADDRESS_ID);
        SearchPointHistoryBean company = dao.load(Constants.COMPANY_ADDRESS_ID);

        holder.homeText.setText(home != null ? home.getPointName() : "点击设置");
        holder.companyText.setText(company != null ? company.getPointName() : "点击设置");

        holder.homeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonAddressActivity.launch(getContext());
            }
        });

        holder.companyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonAddressActivity.launch(getContext());
            }
        });
    }

    private void bindBanner(BannerViewHolder holder, int i) {

    }

    /**
     * Each field opens SearchPointActivity with its own tag string. The labels fall back to fixed
     * placeholder text while the matching point is null.
     */
    private void bindSearch(SearchViewHolder holder, int i) {
        holder.startLocationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchPointActivity.start(getContext(), "startPointHome");
            }
        });

        holder.endLocationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchPointActivity.start(getContext(), "endPointHome");
            }
        });

        holder.startLocationText.setText(startPoint != null ? startPoint.getPointName() : "当前位置");
        holder.endLocationText.setText(endPoint != null ? endPoint.getPointName() : "您想去哪");

    }

    @Override
    public int getItemCount() {
        // Five rows are always present (the four headers plus the clear-history row), so the count
        // is never below 5, even with no saved lines.
        return getData().size() + 5;
    }

    static class SearchViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout startLocationLayout;
        private final TextView startLocationText;
        private final LinearLayout endLocationLayout;
        private final TextView endLocationText;

        SearchViewHolder(View view) {
            super(view);
            startLocationLayout = view.findViewById(R.id.ll_start_location);
            startLocationText = view.findViewById(R.id.tv_start_location);
            endLocationLayout = view.findViewById(R.id.ll_end_location);
            endLocationText = view.findViewById(R.id.tv_end_location);
        }
    }

    static class BannerViewHolder extends RecyclerView.ViewHolder {
        UltraViewPager viewPager;

        BannerViewHolder(View view) {
            super(view);
            viewPager = view.findViewById(R.id.ultra_viewpager);
        }
    }

    static class LocationViewHolder extends RecyclerView.ViewHolder {
        LinearLayout homeLayout;
        LinearLayout companyLayout;
        TextView companyText;
        TextView homeText;

        LocationViewHolder(View view) {
            super(view);
            homeLayout = view.findViewById(R.id.ll_home_address);
            companyLayout = view.findViewById(R.id.ll_company_address);
            companyText = view.findViewById(R.id.tv_company_address);
            homeText = view.findViewById(R.id.tv_home_address);
        }
    }

    static class HistoryTitleViewHolder extends RecyclerView.ViewHolder {
        HistoryTitleViewHolder(View view) {
            super(view);
        }
    }

    static class HistoryViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout container;
        private final TextView startPointName;
        private final TextView endPointName;

        HistoryViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.ll_item);
            startPointName = view.findViewById(R.id.tv_start_point_name);
            endPointName = view.findViewById(R.id.tv_end_point_name);
        }
    }

    static class ClearHistoryViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout container;
        private final TextView hintText;

        ClearHistoryViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.ll_item);
            hintText = view.findViewById(R.id.tv_hint_msg);
        }
    }
}
