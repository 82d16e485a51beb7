/*
 * Lists transfer route plans, one TransferBean per row. Each bind turns on the tag icons the bean
 * flags, rebuilds a row of step chips for its type 1 and type 2 steps, and writes a one-line
 * summary of time, distance, walking and fare. The chip row is fitted to availableWidth, which
 * inflateViewHolder derives from the RecyclerView's width. addStepViews measures each chip
 * off-screen to decide whether it still fits. A tap on a row passes its position to
 * TransferPresenter2.setStatus.
 */
package com.fenvolin.xiaomabus.module_home.mvp.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvolin.xiaomabus.architecture.mvp.refresh.adapter.BaseRecyclerAdapter;
import com.fenvolin.xiaomabus.commonres.util.AppHelper;
import com.fenvolin.xiaomabus.module_home.R;
import com.fenvolin.xiaomabus.module_home.mvp.presenter.TransferPresenter2;
import com.fenvolin.xiaomabus.sdk_gaodemap.bean.MyStep;
import com.fenvolin.xiaomabus.sdk_gaodemap.bean.RouteItemNameType;
import com.fenvolin.xiaomabus.sdk_gaodemap.bean.TransferBean;

import java.text.DecimalFormat;
import java.util.List;

public class TransferRouteAdapter extends BaseRecyclerAdapter {
    private TransferPresenter2 presenter;
    private int availableWidth;

    public TransferRouteAdapter(Context context, TransferPresenter2 presenter) {
        super(context);
        this.presenter = presenter;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((TransferViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @NonNull
    public TransferViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.adapter_gould_map_route_plan_item, parent, false);

        // availableWidth is the parent's content width minus 8dp on each side.
        // It is shared by all rows and overwritten each time a holder is created.
        int padding = AppHelper.dp2px(getContext(), 8.0F);
        // If the parent has not been laid out yet, its width is 0, so availableWidth is negative
        // and the first chip already takes the overflow branch in addStepViews.
        availableWidth = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight() - padding - padding;
        return new TransferViewHolder(view);
    }

    public void bindItem(@NonNull TransferViewHolder holder, int position) {
        TransferBean bean = (TransferBean) getData().get(position);

        // Each icon is set both ways on every bind, so a recycled row does not keep another plan's
        // icons.
        holder.walkLessIcon.setVisibility(bean.isWalkLess()?View.VISIBLE:View.GONE);
        holder.costLeastIcon.setVisibility(bean.isCostLeast()?View.VISIBLE:View.GONE);
        holder.transLessIcon.setVisibility(bean.isTransLess()?View.VISIBLE:View.GONE);
        holder.fastIcon.setVisibility(bean.isFast()?View.VISIBLE:View.GONE);
        holder.distanceIcon.setVisibility(bean.isDistance()?View.VISIBLE:View.GONE);

        addStepViews(bean.getMyStepList(), holder);

        StringBuffer stringBuffer = new StringBuffer();
        // The int cast applies to the duration before the division, so a duration of 1250 gives
        // 1250 / 60 = 20 with the remainder dropped. Bus distance is divided by 1000 and shown
        // with two decimals, so 2500 becomes 2.50. Walk distance is truncated to an int.
        stringBuffer.append("约").append((int) bean.getDuration() / 60)
                .append("分钟 • ").append(new DecimalFormat("0.00")
                .format(bean.getBusDistance() / 1000d)).append("公里 • 步行")
                .append((int) bean.getWalkDistance()).append("米 • 票价  ")
                .append(bean.getCost()).append("  元");
        holder.planDetailText.setText(stringBuffer.toString());
        holder.convertLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.setStatus(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return getData().size();
    }

    static class TransferViewHolder extends RecyclerView.ViewHolder {
        LinearLayout convertLayout;
        ImageView walkLessIcon;
        ImageView transLessIcon;
        ImageView costLeastIcon;
        ImageView fastIcon;
        ImageView distanceIcon;
        LinearLayout planLayout;
        TextView planDetailText;

        TransferViewHolder(View view) {
            super(view);
            convertLayout = view.findViewById(R.id.ll_convert);
            walkLessIcon = view.findViewById(R.id.iv_buxingshao);
            transLessIcon = view.findViewById(R.id.iv_huanchengshao);
            costLeastIcon = view.findViewById(R.id.iv_huafeishao);
            fastIcon = view.findViewById(R.id.iv_zuikuaisu);
            distanceIcon = view.findViewById(R.id.iv_juliduan);
            planLayout = view.findViewById(R.id.ll_plan);
            planDetailText = view.findViewById(R.id.tv_plan_detail);
        }
    }

    private void addStepViews(List<MyStep> list, TransferViewHolder holder) {
        // Old chips are removed first because the holder may last have been bound to another plan.
        holder.planLayout.removeAllViews();
        View stepView;

        for (int i = 0; i < list.size(); i++) {
            stepView = null;
            RouteItemNameType nameType = list.get(i).getNameTypes();
            //后面没有公交地铁时不显示箭头
            boolean showJiantou = true;
            // With one step, index 0 is the last and takes the else branch. With two or more, the
            // second-to-last step depends only on the last step's type, not on whether that last
            // step ends up drawn.
            if (list.size() > 1 && i == list.size() - 1 - 1) {
                RouteItemNameType lastNameType = list.get(list.size() - 1).getNameTypes();
                if (lastNameType.getType() != 1 && lastNameType.getType() != 2) {
                    showJiantou = false;
                }
            } else if (i == list.size() - 1) {
                showJiantou = false;
            }
            // Only type 1 and type 2 steps produce a chip. Steps of any other type leave stepView
            // null and add nothing.
            if (nameType.getType() == 1) {
                stepView = createMetroView(holder.planLayout, nameType.getName(), showJiantou);
            } else if (nameType.getType() == 2) {
                stepView = createLineView(holder.planLayout, nameType.getName(), showJiantou);
            }
            if (stepView != null) {
                // The layout is measured with the chips added so far, and the ellipsis width is
                // included so the check leaves room for an ellipsis after this chip.
                int planLayoutWidth = measureWidth(holder.planLayout);

                int stepWidth = measureWidth(stepView);

                View ellipsisView = createEllipsisView(holder.planLayout);
                int ellipsisWidth = measureWidth(ellipsisView);
                // Example: with availableWidth 600, chips so far 450, this chip 120 and the
                // ellipsis 40 sum to 610, so this branch is taken. For a step before the
                // second-to-last, the loop just stops here with nothing added.
                if ((planLayoutWidth + stepWidth + ellipsisWidth) >= availableWidth) {
                    //显示不完了
                    if (i == (list.size() - 1)) {
                        //已是最后一个，那么就显示最后一个吧
                        holder.planLayout.addView(stepView);
                        break;
                    }
                    if (list.size() > 1 && i == list.size() - 1 - 1) {
                        RouteItemNameType lastNameType = list.get(list.size() - 1).getNameTypes();
                        if (lastNameType.getType() == 1 || lastNameType.getType() == 2) {
                            //最后一个是公交地铁，那么就显示省略号
                            holder.planLayout.addView(ellipsisView);
                        } else {
                            //最后一个不是公交地铁，那么就显示当前这个公交地铁吧
                            holder.planLayout.addView(stepView);
                        }
                    }
                    break;
                }
                holder.planLayout.addView(stepView);
            }
        }

    }

    private int measureWidth(View view) {
        // Both specs are UNSPECIFIED, so the view reports its natural size with no width limit.
        // Every call also prints the size to standard output.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int height = view.getMeasuredHeight();
        int width = view.getMeasuredWidth();
        System.out.println("measure width=" + width + " height=" + height);
        return width;
    }


    /**
     * The metro and line chips differ only in layout and text view. Both are inflated against root
     * for its layout params but not attached, and showJiantou toggles the iv_jiantou image.
     */
    private View createMetroView(LinearLayout root,String name, boolean showJiantou) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_route_plan_metro_jiantou, root, false);
        TextView nameText = view.findViewById(R.id.tv_metro_no);
        ImageView jiantouIcon = view.findViewById(R.id.iv_jiantou);
        nameText.setText(name);
        jiantouIcon.setVisibility(showJiantou ? View.VISIBLE : View.GONE);
        return view;
    }


    private View createLineView(LinearLayout root,String name, boolean showJiantou) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_route_plan_line_jiantou, root, false);
        TextView nameText = view.findViewById(R.id.tv_line_name);
        ImageView jiantouIcon = view.findViewById(R.id.iv_jiantou);
        nameText.setText(name);
        jiantouIcon.setVisibility(showJiantou ? View.VISIBLE : View.GONE);
        return view;
    }

    /**
     * A fresh ellipsis view is inflated for every type 1 or 2 step so it can be measured, and it
     * is added only when the second-to-last step overflows.
     */
    private View createEllipsisView(LinearLayout root) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_route_plan_ellipsis, root, false);

        return view;
    }
}
