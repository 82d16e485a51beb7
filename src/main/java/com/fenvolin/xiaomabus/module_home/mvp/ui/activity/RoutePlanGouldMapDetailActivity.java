/*
 * Shows one planned transit route as swipeable pages, one page per transfer option, above a list
 * of the steps of the selected option. start passes two points and a starting option index.
 * loadData asks RoutePlanPresenter to plan a route between them. The presenter reports back
 * through showTransfers, which fills the pager, and through showRouteLines, which stores one step
 * list per option. Swiping to another page swaps in that option's step list and its 方案 title.
 * transferList is shared by reference with the pager adapter.
 */
package com.fenvolin.xiaomabus.module_home.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.fenvolin.xiaomabus.architecture.mvp.lifecycle.MvpActivity;
import com.fenvolin.xiaomabus.module_home.R;
import com.fenvolin.xiaomabus.module_home.R2;
import com.fenvolin.xiaomabus.module_home.mvp.presenter.RoutePlanPresenter;
import com.fenvolin.xiaomabus.module_home.mvp.view.RouteView;
import com.fenvolin.xiaomabus.module_home.mvp.entity.RouteDetailBean;
import com.fenvolin.xiaomabus.module_home.mvp.ui.adapter.RouteDetailAdapter;
import com.fenvolin.xiaomabus.module_home.mvp.ui.fragment.RouteDetailsPageFragment;
import com.fenvolin.xiaomabus.sdk_gaodemap.bean.PointBean;
import com.fenvolin.xiaomabus.sdk_gaodemap.bean.TransferBean;
import com.lwj.widget.viewpagerindicator.ViewPagerIndicator;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class RoutePlanGouldMapDetailActivity extends MvpActivity<RoutePlanPresenter> implements RouteView {
    @BindView(R2.id.titleLeftImg)
    ImageView titleBack;
    @BindView(R2.id.title)
    TextView title;
    @BindView(R2.id.viewpager)
    ViewPager viewPager;
    @BindView(R2.id.indicator_line)
    ViewPagerIndicator indicator_line;

    @BindView(R2.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R2.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private PointBean upPoint;
    private PointBean downPoint;
    /**
     * Option index from the Intent, 0 if absent; it selects the first page shown, the first step
     * list and the first title.
     */
    private int position;

    private List<TransferBean> transferList = new ArrayList<>();
    private List<RouteDetailBean> routeDetailList = new ArrayList<>();

    private RoutePlanPagerAdapter pagerAdapter;
    private RouteDetailAdapter detailAdapter;

    /**
     * One step list per option, indexed like the pager pages; filled by showRouteLines.
     */
    List<List<RouteDetailBean>> detailLists = new ArrayList<>();

    public static void start(Context activity, PointBean upPoint, PointBean downPoint,int position) {
        Intent intent = new Intent(activity, RoutePlanGouldMapDetailActivity.class);
        intent.putExtra("upPoint", upPoint);
        intent.putExtra("downPoint", downPoint);
        intent.putExtra("position",position);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_route_plan_gould_map_detail_layout;
    }

    @Override
    public RoutePlanPresenter createPresenter() {
        return createDetailPresenter();
    }

    public RoutePlanPresenter createDetailPresenter() {
        return new RoutePlanPresenter(this);
    }

    @Override
    protected void initialize(Bundle savedInstanceState) {
        // Refresh gestures are off because the whole route comes from the single planRoute call in
        // loadData.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        // initFromIntent must run before initTitleBar so the title uses the Intent's position
        // rather than 0.
        initFromIntent();
        initTitleBar();
        setupRecyclerView();
    }

    private void setupRecyclerView(){
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        detailAdapter = new RouteDetailAdapter(this, routeDetailList);
        recycler_view.setAdapter(detailAdapter);
    }

    private void initFromIntent() {
        upPoint = (PointBean) getIntent().getSerializableExtra("upPoint");
        downPoint = (PointBean) getIntent().getSerializableExtra("downPoint");
        position = getIntent().getIntExtra("position",0);
        pagerAdapter = new RoutePlanPagerAdapter(getSupportFragmentManager(), transferList);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                // Ignores swipes made before showRouteLines has stored any lists; after that, it
                // assumes detailLists has an entry for every page. Here position is the page
                // parameter, not the field, which still holds the Intent value.
                if(detailLists != null && detailLists.size() > 0){
                    detailAdapter.getRoutes().clear();
                    detailAdapter.getRoutes().addAll(detailLists.get(position));
                    detailAdapter.notifyDataSetChanged();
                    updateTitle(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
    }

    @Override
    public void showTransfers(List<TransferBean> listBuses) {
        transferList.clear();
        transferList.addAll(listBuses);
        // Binds the indicator each time a result arrives, then jumps to the requested option
        // without a scroll animation.
        indicator_line.setViewPager(viewPager);
        pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(position,false);
    }

    @Override
    public void showRouteLines(List<List<RouteDetailBean>> routes) {
        detailLists.clear();
        detailLists.addAll(routes);
        detailAdapter.getRoutes().clear();
        // Fills the step list for the Intent's position directly instead of waiting for a page
        // change. routes must have more than position entries, or get throws
        // IndexOutOfBoundsException.
        detailAdapter.getRoutes().addAll(detailLists.get(position));
        detailAdapter.notifyDataSetChanged();
    }

    private void initTitleBar() {
        title.setVisibility(View.VISIBLE);
        updateTitle(position);
        titleBack.setVisibility(View.VISIBLE);
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void updateTitle(int selectedIndex) {
        // Titles are one-based: index 0 shows 方案1 and index 2 shows 方案3.
        title.setText("方案" + (selectedIndex + 1));
    }

    @Override
    protected void loadData() {
        getPresenter().planRoute(this, upPoint, downPoint, getString(R.string.app_city_name));
    }

    /**
     * Pager adapter that builds one RouteDetailsPageFragment for each TransferBean in the list it
     * is given.
     */
    class RoutePlanPagerAdapter extends FragmentStatePagerAdapter {

        private List<TransferBean> transfers = new ArrayList<>();

        public RoutePlanPagerAdapter(FragmentManager fm, List<TransferBean> transfers) {
            super(fm);
            this.transfers.clear();
            // Keeps the caller's list itself, so when showTransfers clears and refills
            // transferList, getCount and getItem see the new options after notifyDataSetChanged.
            this.transfers = transfers;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page is built from that option's getMyTransfreBean value; position must be
            // below transfers.size().
            return RouteDetailsPageFragment.newInstance(transfers.get(position).getMyTransfreBean());
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone makes notifyDataSetChanged rebuild all fragments, so a
            // new result never leaves pages from the old one in place.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public int getCount() {
            return transfers.size();
        }
    }

}
