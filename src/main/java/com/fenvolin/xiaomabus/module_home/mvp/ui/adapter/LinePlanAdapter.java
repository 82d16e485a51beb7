/*
 * Lists public-transport route plans from TransferBean records as cards, with an optional header
 * view in the first row. Each card joins the plan's line names with an inline arrow image, which
 * Html.fromHtml resolves through imageGetter. It also shows a line with duration, bus distance,
 * walking distance and fare, plus tag icons for the plan's flags. getItemCount and
 * onBindViewHolder both shift positions by one when a header is set. Tapping a card's tail opens
 * TransPlanActivity with the start and target positions, the tapped plan's data index and the
 * BusPath of every plan.
 */
package com.fenvolin.xiaomabus.module_home.mvp.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.route.BusPath;
import com.fenvolin.xiaomabus.architecture.mvp.refresh.adapter.BaseRecyclerAdapter;
import com.fenvolin.xiaomabus.commonres.util.ColorUtils;
import com.fenvolin.xiaomabus.commonres.widgets.viewholder.CommonViewHolder;
import com.fenvolin.xiaomabus.module_home.R;
import com.fenvolin.xiaomabus.sdk_gaodemap.bean.TransferBean;
import com.fenvolin.xiaomabus.sdk_gaodemap.mvp.ui.activity.TransPlanActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class LinePlanAdapter extends BaseRecyclerAdapter<TransferBean, RecyclerView.ViewHolder> {

    private View headerView;
    private View footerView;

    public LinePlanAdapter(Context context) {
        super(context);
    }

    /**
     * Position 0 maps to type 0 whenever either extra view is set, the last position maps to 2
     * only when a footer is set, and every other position is type 1.
     */
    @Override
    public int getItemViewType(int position) {
        // 0: header, 1: content, 2: footer
        int viewType = 1;
        if (headerView != null || footerView != null) {
            if (position == 0) {
                viewType = 0;
            } else if (footerView != null && position == getItemCount() - 1) {
                viewType = 2;
            }
        }
        return viewType;
    }

    /**
     * Every <img> tag in the route text resolves to the same orientation drawable whatever its
     * source, and bounds are set to the intrinsic size so the image span has a size to lay out.
     */
    private Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable = ColorUtils.getDrawable(getContext(), R.mipmap.trans_stop_orientation);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            return drawable;
        }
    };

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // The header holder wraps the single headerView instance passed to setHeaderView.
        if (headerView != null && viewType == 0) {
            return new CommonViewHolder(headerView);
        } else if (footerView != null && viewType == 1) {
            holder = new CommonViewHolder(footerView);
        } else {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.adapter_line_plan_item, parent, false);
            holder = new TransferViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof TransferViewHolder) {
            TransferViewHolder transferViewHolder = (TransferViewHolder) holder;
            // Data index is position - 1 when a header takes position 0, otherwise position.
            final int dataIndex = headerView != null ? position - 1 : position;
            final TransferBean transfer = getData().get(dataIndex);
            String travelDescription = buildRouteText(transfer.getRouteBusLine());
            transferViewHolder.describeView.setText(Html.fromHtml(travelDescription, imageGetter, null));
            StringBuffer distanceDescription = new StringBuffer();
            // The duration is truncated to whole minutes, for example 1830 s gives "约30分钟". The
            // bus distance is shown in kilometres with two decimals, so 12340 m gives "12.34公里".
            // The walking distance is truncated to whole metres, so 245.7 gives 245.
            distanceDescription.append("约").append((int) transfer.getDuration() / 60).append("分钟")
                    .append(" • ").append(new DecimalFormat("0.00").format(transfer.getBusDistance() / 1000.0))
                    .append("公里").append(" • 步行").append((int)transfer.getWalkDistance()).append("米")
                    .append(" • 票价  ").append(transfer.getCost()).append("  元");
            transferViewHolder.distanceView.setText(distanceDescription.toString());

            // Each tag icon depends only on its own flag, so a plan can show several tags at once
            // or none.
            transferViewHolder.lineOneType.setVisibility(transfer.isFast()?View.VISIBLE:View.GONE);
            transferViewHolder.lineTwoType.setVisibility(transfer.isWalkLess()?View.VISIBLE:View.GONE);
            transferViewHolder.lineThreeType.setVisibility(transfer.isTransLess()?View.VISIBLE:View.GONE);
            transferViewHolder.lineFourType.setVisibility(transfer.isCostLeast()?View.VISIBLE:View.GONE);

            transferViewHolder.tailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), TransPlanActivity.class);
                    intent.putExtra("StartPos", (Parcelable) transfer.getStartPos());
                    intent.putExtra("TargetPos", (Parcelable) transfer.getTargetPos());
                    // The header-adjusted index matches the plan's place in getBusPaths, so the
                    // activity can pick the tapped route from that list.
                    intent.putExtra("position",dataIndex);
                    intent.putParcelableArrayListExtra("BusPaths", getBusPaths());
                    getContext().startActivity(intent);
                }
            });
        }
    }

    /**
     * Rebuilt on every click in data order, so entry i is always the BusPath of getData().get(i).
     */
    private ArrayList<BusPath> getBusPaths() {
        ArrayList<BusPath> busPaths = new ArrayList<>();
        for (TransferBean bean : getData()){
            busPaths.add(bean.getBusPath());
        }
        return busPaths;
    }

    /**
     * Puts an arrow image tag between each pair of names and none after the last; for lines A, B
     * and C that gives two arrows, and an empty list gives an empty string.
     */
    private String buildRouteText(List<String> routeBusLine) {
        String text = "";
        for (int i = 0; i < routeBusLine.size(); i++) {
            String line = routeBusLine.get(i);
            if (i == routeBusLine.size() -1) {
                text += line;
            } else {
                text += line+" <img src=''></img> ";
            }
        }
        return text;
    }

    @Override
    public int getItemCount() {
        // One extra row for each of header and footer that is set, so both set means data size
        // plus two.
        if (headerView == null && footerView == null) {
            return getData().size();
        } else if (headerView == null && footerView != null) {
            return getData().size() + 1;
        } else if (headerView != null && footerView == null) {
            return getData().size() + 1;
        } else {
            return getData().size() + 2;
        }
    }

    /**
     * notifyItemInserted(0) tells the RecyclerView that a row appeared at the top, so existing
     * cards shift down by one and rebind with the header offset.
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyItemInserted(0);
    }

    /**
     * Caches the card's views; the history views are looked up here but onBindViewHolder does not
     * set them.
     */
    static class TransferViewHolder extends RecyclerView.ViewHolder {
        TextView describeView;
        TextView distanceView;
        LinearLayout tailLayout;
        LinearLayout historyLayout;
        TextView historyStart;
        TextView historyEnd;
        ImageView lineOneType;
        ImageView lineTwoType;
        ImageView lineThreeType;
        ImageView lineFourType;

        TransferViewHolder(View itemView) {
            super(itemView);
            tailLayout = itemView.findViewById(R.id.line_plan_tail);
            lineOneType = itemView.findViewById(R.id.line_one_type);
            lineTwoType = itemView.findViewById(R.id.line_two_type);
            lineThreeType = itemView.findViewById(R.id.line_three_type);
            lineFourType = itemView.findViewById(R.id.line_four_type);
            describeView = itemView.findViewById(R.id.discribleView);
            distanceView = itemView.findViewById(R.id.distanceView);
            historyLayout = itemView.findViewById(R.id.linear_history);
            historyStart = itemView.findViewById(R.id.histroy_start);
            historyEnd = itemView.findViewById(R.id.histroy_end);
        }
    }

}
