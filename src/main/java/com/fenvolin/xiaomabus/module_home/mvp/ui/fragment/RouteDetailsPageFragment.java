/*
 * Renders one transit plan as a page. It shows a row of metro and bus route items joined by
 * arrows, cut short with an ellipsis when it would overflow, and a summary line of time, ride
 * distance, walking distance and fare. The plan arrives as a Serializable argument set by
 * newInstance. initView computes the usable row width and then reads the plan back. showRoutePlan
 * inflates each item and measures it with measureWidth before deciding whether to add it.
 */
package com.fenvolin.xiaomabus.module_home.mvp.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.fenvolin.xiaomabus.architecture.mvp.MvpPresenter;
import com.fenvolin.xiaomabus.architecture.mvp.lifecycle.MvpFragment;
import com.fenvolin.xiaomabus.commonres.util.AppHelper;
import com.fenvolin.xiaomabus.module_home.R;
import com.fenvolin.xiaomabus.module_home.mvp.presenter.CommonPresenter;
import com.fenvolin.xiaomabus.module_home.mvp.view.HomeStatusView;
import com.fenvolin.xiaomabus.sdk_gaodemap.bean.MyTransfreBean;
import com.fenvolin.xiaomabus.sdk_gaodemap.bean.RouteItemNameType;

import java.text.DecimalFormat;
import java.util.List;

public class RouteDetailsPageFragment extends MvpFragment implements HomeStatusView {


    @BindView(R.id.ll_plan)
    LinearLayout ll_plan;
    @BindView(R.id.ll_convert)
    LinearLayout ll_convert;
    @BindView(R.id.tv_plan_detail)
    TextView tv_plan_detail;

    private MyTransfreBean planBean;
    /**
     * Screen width minus the 10dp padding on both sides of the item row; showRoutePlan checks the
     * row's width against this limit.
     */
    private int convertWidth;

    public static RouteDetailsPageFragment newInstance(MyTransfreBean planBean) {
        RouteDetailsPageFragment routeDetailsPageFragment = new RouteDetailsPageFragment();
        Bundle bundle = new Bundle();
        // initView reads the plan back under this same key, so the two strings must match. If the
        // fragment is created without newInstance, getArguments() is null.
        bundle.putSerializable("MyTransfreBean", planBean);

        routeDetailsPageFragment.setArguments(bundle);

        return routeDetailsPageFragment;
    }

    @Override
    public MvpPresenter createPresenter() {
        return createPresenter4();
    }

    public CommonPresenter createPresenter4() {
        return new CommonPresenter(getContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_route_plan_detail_page_layout;
    }

    @Override
    protected void initView(View rootView) {
        //屏幕宽度
        int svWidth = AppHelper.getScreenWidth(getContext());
        //ll_convert Padding
        int padding = AppHelper.dp2px(getContext(), 10.0F);
        //convert宽度
        convertWidth = svWidth - padding - padding;


        planBean = (MyTransfreBean) getArguments().getSerializable("MyTransfreBean");
        showRoutePlan(planBean.getRouteItemNameTypes());

        showPlanDetail(planBean);
    }

    private void showRoutePlan(List<RouteItemNameType> routeItems) {

        // Type 1 items become metro views and type 2 items become bus views. Other types add
        // nothing, and the loop can stop early once the row is full.
        for (int i = 0; i < routeItems.size(); i++) {
            RouteItemNameType routeItem = routeItems.get(i);
            //是否隐藏箭头
            boolean isHide = false;
            // The arrow is hidden on the last item. It is also hidden on the second-to-last when
            // the last item is not type 1 or 2, because that last item adds no view. Example: for
            // types [2, 1, 3], index 1 gets no arrow.
            if (routeItems.size() > 1
                    && i == (routeItems.size() - 1) - 1) {
                RouteItemNameType routeItemNameType = routeItems.get(routeItems.size() - 1);
                if (routeItemNameType.getType() != 1 && routeItemNameType.getType() != 2) {
                    isHide = true;
                }
            } else if (i == routeItems.size() - 1) {
                isHide = true;
            }

            View routePlanView = null;
            if (routeItem.getType() == 1) { //地铁
                routePlanView = createMetroView(ll_plan, routeItem.getName(), isHide);
            } else if (routeItem.getType() == 2) { //公交
                routePlanView = createLineView(ll_plan, routeItem.getName(), isHide);
            }

            if (routePlanView != null) {
                // Measured afresh each round, so this is the natural width of the items already
                // added.
                int llPlanWidth = measureWidth(ll_plan);
                int viewWidth = measureWidth(routePlanView);
                // An ellipsis is inflated every round only to reserve its width, whether or not it
                // is added.
                View ellipsisView = createEllipsisView(ll_plan);
                int ellipsisViewWidth = measureWidth(ellipsisView);

                Log.e("布局", "------------------------------------");
                Log.e("布局 llPlanWidth", llPlanWidth + "");
                Log.e("布局 viewWidth", viewWidth + "");
                Log.e("布局 ellipsisView", ellipsisViewWidth + "");
                Log.e("布局 convertWidth", convertWidth + "");
                Log.e("布局", "------------------------------------");
                // 放不下时只补最后一项或省略号，然后停止
                if (llPlanWidth + viewWidth + ellipsisViewWidth >= convertWidth) {
                    if (i == (routeItems.size() - 1)) {
                        ll_plan.addView(routePlanView);
                    } else if (routeItems.size() > 1 && i == (routeItems.size() - 1) - 1) {
                        RouteItemNameType routeItemNameType = routeItems.get(routeItems.size() - 1);
                        if (routeItemNameType.getType() == 1 || routeItemNameType.getType() == 2) {
                            ll_plan.addView(ellipsisView);
                        } else {
                            ll_plan.addView(routePlanView);
                        }
                    }
                    return;
                } else {
                    ll_plan.addView(routePlanView);
                }
            }
        }
    }

    private View createEllipsisView(LinearLayout parent) {
        View ellipsisView = LayoutInflater.from(getContext()).inflate(R.layout.view_route_plan_ellipsis, parent, false);
        return ellipsisView;
    }

    private int measureWidth(View view) {
        //构建一个高度，宽度不限制的MeasureSpec对象
        int width = View.MeasureSpec.makeMeasureSpec(0, 0);
        int height = View.MeasureSpec.makeMeasureSpec(0, 0);

        //是View的方法为了知道View有多大
        view.measure(width, height);

        //获取View的高度和宽度
        int measuredHeight = view.getMeasuredHeight();
        int measuredWidth = view.getMeasuredWidth();

        System.out.println("measure width=" + measuredWidth + " height=" + measuredHeight);
        return measuredWidth;
    }

    private void showPlanDetail(MyTransfreBean planBean) {
        StringBuffer plan_detail_str = new StringBuffer();
        // Integer division truncates, so a duration of 1799 shows as 29 minutes. Bus distance is
        // divided by 1000 and shown in kilometres with two decimals, so 12340 becomes 12.34.
        // Walking distance is truncated to whole metres.
        plan_detail_str.append("约" + ((int) planBean.getDuration()) / 60 + "分钟")
                .append(" • ")
                .append(new DecimalFormat("0.00").format(planBean.getBusDistance() / 1000.0) + "公里")
                .append(" • ")
                .append("步行" + ((int) planBean.getWalkDistance()) + "米")
                .append(" • ")
                .append("票价  " + planBean.getCost() + "  元");

        tv_plan_detail.setText(plan_detail_str.toString());
    }

    @Override
    protected void initData() {

    }

    private View createMetroView(LinearLayout parent, String metroNo, boolean isHide) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_route_plan_metro_jiantou, parent, false);

        TextView tv_metro_no = (TextView) view.findViewById(R.id.tv_metro_no);
        ImageView iv_jiantou = (ImageView) view.findViewById(R.id.iv_jiantou);

        tv_metro_no.setText(metroNo);
        // GONE rather than INVISIBLE, so a hidden arrow takes no width when the item is measured.
        iv_jiantou.setVisibility(isHide ? View.GONE : View.VISIBLE);

        return view;
    }

    private View createLineView(LinearLayout parent, String lineNo, boolean isHide) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_route_plan_line_jiantou, parent, false);

        TextView tv_line_name = (TextView) view.findViewById(R.id.tv_line_name);
        ImageView iv_jiantou = (ImageView) view.findViewById(R.id.iv_jiantou);

        tv_line_name.setText(lineNo);
        iv_jiantou.setVisibility(isHide ? View.GONE : View.VISIBLE);

        return view;
    }
}
