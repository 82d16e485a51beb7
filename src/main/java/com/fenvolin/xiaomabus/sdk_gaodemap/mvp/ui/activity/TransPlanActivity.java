/*
 * Shows the transit plans passed in through the launching Intent. The selected bus path is drawn
 * on an AMap map, and its step list fills a ListView inside a sliding-up panel. A ViewPager holds
 * one detail page per path. Swiping to a page redraws that path and asks RouteStepsPresenter for
 * its steps, which come back through showSteps. initMap must run before initPager and initViews,
 * because it reads the paths and selected index they use. The activity's own lifecycle callbacks
 * are forwarded to the MapView.
 */
package com.fenvolin.xiaomabus.sdk_gaodemap.mvp.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.fenvolin.xiaomabus.architecture.mvp.MvpPresenter;
import com.fenvolin.xiaomabus.architecture.mvp.lifecycle.MvpActivity;
import com.fenvolin.xiaomabus.sdk_gaodemap.R;
import com.fenvolin.xiaomabus.sdk_gaodemap.overlay.RouteDrawer;
import com.fenvolin.xiaomabus.sdk_gaodemap.mvp.contract.PlanListView;
import com.fenvolin.xiaomabus.sdk_gaodemap.mvp.model.TransSegment;
import com.fenvolin.xiaomabus.sdk_gaodemap.mvp.presenter.RouteStepsPresenter;
import com.fenvolin.xiaomabus.sdk_gaodemap.mvp.ui.adapter.TransPagerAdapter;
import com.fenvolin.xiaomabus.sdk_gaodemap.mvp.ui.adapter.TransSegmentAdapter;
import com.lwj.widget.viewpagerindicator.ViewPagerIndicator;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import java.util.ArrayList;
import java.util.List;

public class TransPlanActivity extends MvpActivity implements PlanListView {

    private MapView mapView;
    private AMap aMap;
    /**
     * Replaced with a new drawer on every drawRoute call.
     */
    private RouteDrawer routeDrawer;
    private List<TransSegment> steps;
    private TransSegmentAdapter adapter;
    ListView stepList;
    SlidingUpPanelLayout slidingLayout;
    /**
     * Index of the path picked when the screen opened, taken from the "position" extra and 0 when
     * that extra is absent.
     */
    private int selectedPosition;
    /**
     * Candidate paths from the "BusPaths" extra; pager pages and map redraws index into it by
     * position.
     */
    private ArrayList<BusPath> busPaths;
    private ViewPager viewPager;
    private LatLonPoint startPoint;
    private LatLonPoint targetPoint;
    private LinearLayout dragView;
    private TextView detailButton;
    private TransPagerAdapter pagerAdapter;

    @Override
    public MvpPresenter createPresenter() {
        // The presenter built here is a RouteStepsPresenter, which every cast of getPresenter() in
        // this class depends on.
        return createPlanPresenter();
    }

    public RouteStepsPresenter createPlanPresenter() {
        return new RouteStepsPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_trans_plan;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initTitle();
        stepList = (ListView) findViewById(R.id.list);
        dragView = (LinearLayout)findViewById(R.id.dragView);
        slidingLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        // Because this anchor is below 1.0, togglePanel opens the panel to 40% of its height
        // instead of expanding it fully.
        slidingLayout.setAnchorPoint(0.4f);
        // A transparent fade color leaves the content behind the open panel undimmed.
        slidingLayout.setCoveredFadeColor(Color.TRANSPARENT);
        // initMap must come before initPager, since it fills busPaths and selectedPosition, which
        // the pager adapter and setCurrentItem use.
        initMap(savedInstanceState);
        initPager();
    }

    private void initPager() {
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        detailButton = (TextView) findViewById(R.id.detail_click);
        ViewPagerIndicator indicator = (ViewPagerIndicator) findViewById(R.id.indicator_default);
        pagerAdapter = new TransPagerAdapter(getSupportFragmentManager(),busPaths);
        viewPager.setAdapter(pagerAdapter);
        // The current item is set before the listener is attached, so no onPageSelected fires for
        // the first page; initMap and initViews do the first draw and load instead.
        viewPager.setCurrentItem(selectedPosition);
        indicator.setViewPager(viewPager);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each swipe clears and redraws the map for the newly visible path, then requests
                // that path's steps, which arrive through showSteps.
                drawRoute(startPoint,targetPoint,busPaths.get(position));
                ((RouteStepsPresenter) getPresenter()).loadSteps(busPaths.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePanel();
            }
        });
    }

    private void initMap(Bundle savedInstanceState) {
        mapView = (MapView) findViewById(R.id.mapView);
        // AMap's MapView must receive onCreate with the saved state before getMap is used.
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        startPoint = getIntent().getParcelableExtra("StartPos");
        targetPoint = getIntent().getParcelableExtra("TargetPos");
        busPaths = getIntent().getParcelableArrayListExtra("BusPaths");
        selectedPosition = getIntent().getIntExtra("position", 0);
        // Draws only when a path list was passed and its entry is non-null; selectedPosition must
        // still be inside the list's bounds, since get runs before the null test.
        if (busPaths != null && busPaths.get(selectedPosition) != null) {
            drawRoute(startPoint, targetPoint, busPaths.get(selectedPosition));
        }
    }

    private void initTitle() {
        TextView titleText = (TextView) findViewById(R.id.title);
        ImageView rightBtn = (ImageView) findViewById(R.id.titleRightImg);
        ImageView backBtn = (ImageView) findViewById(R.id.titleLeftImg);
        titleText.setText("换乘方案");
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    void drawRoute(LatLonPoint startPoint, LatLonPoint targetPoint, BusPath busPath) {
        // clear removes every overlay, including the previous route, before the new drawer adds
        // its own.
        aMap.clear();
        routeDrawer = new RouteDrawer(this, aMap,busPath, startPoint, targetPoint);
        routeDrawer.removeFromMap();
        routeDrawer.addToMap();
        routeDrawer.zoomToSpan();
    }

    @Override
    protected void initViews() {
        steps = new ArrayList<>();
        adapter = new TransSegmentAdapter(this);
        stepList.setAdapter(adapter);
        ((RouteStepsPresenter) getPresenter()).loadSteps(busPaths.get(selectedPosition));

        slidingLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                Log.i("TransPlanActivity", "onPanelSlide, offset " + slideOffset);
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                // Reads the layout's current state rather than newState: one label is shown when
                // collapsed, the other in every other state.
                String state = slidingLayout.getPanelState() == PanelState.COLLAPSED ? "详情" : "关闭";
                detailButton.setText(state);
            }
        });
    }

    @Override
    public void showSteps(List<TransSegment> steps) {
        // Replaces rather than appends: the adapter's list is emptied, refilled with the new steps
        // and the ListView is refreshed.
        adapter.getData().clear();
        adapter.getData().addAll(steps);
        adapter.notifyDataSetChanged();
    }
    public void togglePanel() {
        // Any state other than expanded or anchored opens the panel: to the anchor when it is
        // below 1.0 (0.4 from initData), otherwise fully; expanded or anchored collapses it.
        if (this.slidingLayout.getPanelState() != PanelState.EXPANDED && this.slidingLayout.getPanelState() != PanelState.ANCHORED) {
            if (this.slidingLayout.getAnchorPoint() < 1.0f) {
                this.slidingLayout.setPanelState(PanelState.ANCHORED);
            } else {
                this.slidingLayout.setPanelState(PanelState.EXPANDED);
            }
        } else {
            this.slidingLayout.setPanelState(PanelState.COLLAPSED);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first collapses an open panel, and only a press with the panel closed leaves the
        // activity; the null check covers a press before initData has run.
        if (this.slidingLayout != null && (this.slidingLayout.getPanelState() == PanelState.EXPANDED || this.slidingLayout.getPanelState() == PanelState.ANCHORED)) {
            this.slidingLayout.setPanelState(PanelState.COLLAPSED);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // AMap's MapView needs these lifecycle events forwarded to manage its rendering and
        // resources.
        mapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets MapView store its state in the bundle that initMap later hands to mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }
}
