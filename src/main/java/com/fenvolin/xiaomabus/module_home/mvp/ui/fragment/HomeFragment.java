/*
 * Builds the home screen: a three-tab bar with icons over a pager holding the nearby-stop,
 * line-plan and favourite-line pages, plus a button that opens the nearby-stop map. initView sets
 * the status bar and the button. initData creates the pages and their adapter, then calls
 * setupTabs, which styles the tab bar and keeps it and the pager in step in both directions. The
 * status bar style is applied again whenever the fragment is shown after being hidden.
 */
package com.fenvolin.xiaomabus.module_home.mvp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.gyf.barlibrary.ImmersionBar;
import com.fenvolin.xiaomabus.architecture.mvp.MvpPresenter;
import com.fenvolin.xiaomabus.architecture.mvp.lifecycle.MvpFragment;
import com.fenvolin.xiaomabus.architecture.mvp.refresh.fragment.RefreshFragment;
import com.fenvolin.xiaomabus.commonres.util.ColorUtils;
import com.fenvolin.xiaomabus.module_home.R;
import com.fenvolin.xiaomabus.module_home.mvp.presenter.SettingsPresenter;
import com.fenvolin.xiaomabus.module_home.mvp.view.ToolbarHomeView;
import com.fenvolin.xiaomabus.module_home.mvp.entity.TabEntity;
import com.fenvolin.xiaomabus.module_home.mvp.ui.activity.NearStopAMapActivity;
import com.fenvolin.xiaomabus.module_home.mvp.ui.adapter.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends MvpFragment implements ToolbarHomeView {

    @BindView(R.id.app_bar)
    AppBarLayout app_bar;
    @BindView(R.id.tl_main)
    CommonTabLayout tl_main;
    @BindView(R.id.vp_content2)
    ViewPager vp_content;
    @BindView(R.id.load_image)
    ImageView mIvEmpty;
    @BindView(R.id.bus_nearby_loc)
    ImageView bus_nearby_loc;
    @BindView(R.id.ll_title_search)
    LinearLayout ll_title_search;
    /**
     * titles, normalIcons and selectedIcons are read together by index in setupTabs, so all three
     * need the same length and the same order as the pages added in initData.
     */
    private String[] titles = {"附近站点", "路线规划", "收藏路线"};
    private Integer[] normalIcons = { R.mipmap.home_nearby_stop_normal,
            R.mipmap.home_tab_line_normal,
            R.mipmap.home_tab_fav_normal};
    private Integer[] selectedIcons = {R.mipmap.home_nearby_stop_selected,
            R.mipmap.home_tab_line_selected,
            R.mipmap.home_tab_fav_selected};

    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    /**
     * Typed as RefreshFragment because each of the three pages extends it; the list is handed to
     * TabPagerAdapter as the page source.
     */
    private List<RefreshFragment> fragments = new ArrayList<>();
    private int	selectedIndex	= 0;
    private int	lastIndex	= 0;
    private int pendingIndex = 0;

    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }
    public SettingsPresenter newPresenter() {
        return new SettingsPresenter(getContext());
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_test_home;
    }

    @Override
    protected void initView(View view) {
        initImmersionBar();
        bus_nearby_loc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the map screen as a separate activity rather than switching a tab.
                startActivity(new Intent(getContext(), NearStopAMapActivity.class));
            }
        });
    }

    @Override
    protected void initData() {
        // Page order here is tab order: index 0 nearby stops, 1 line plan, 2 favourites, matching
        // titles and both icon arrays.
        fragments.add(new NearBusFragment());
        fragments.add(new LinePlanFragment());
        fragments.add(new FavoriteLineFragment());
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(), fragments, titles);
        vp_content.setAdapter(adapter);
        setupTabs();

    }


    private void setupTabs() {
        // A limit of 3 keeps all three pages alive, since the pager retains up to three pages on
        // each side of the current one; switching tabs then does not recreate the fragments or
        // lose their state.
        vp_content.setOffscreenPageLimit(3);
        tl_main.setIndicatorColor(ColorUtils.getColor(getContext(), R.color.color_037FEE));
        tl_main.setTextSelectColor(ColorUtils.getColor(getContext(), R.color.color_009BFF));
        tl_main.setTextUnselectColor(ColorUtils.getColor(getContext(), R.color.color_CFD6DF));
        tl_main.setIconGravity(Gravity.LEFT);
        tl_main.setIconMargin(5);
        // For i = 0 this pairs titles[0] with selectedIcons[0] and normalIcons[0]; TabEntity takes
        // the selected icon before the normal one.
        for (int i = 0; i < titles.length; i++) {
            TabEntity tabEntity = new TabEntity(titles[i], selectedIcons[i], normalIcons[i]);
            tabEntities.add(tabEntity);
        }
        tl_main.setTabData(tabEntities);

        tl_main.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab taps move the pager, while onPageSelected below moves the tab indicator on
                // swipes, so each direction is handled once.
                vp_content.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }

        });

        vp_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                tl_main.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        vp_content.setCurrentItem(0);

    }


    public static HomeFragment getDelegate() {
        // Same as newInstanceWithArgs(null), so the fragment gets no arguments bundle.
        return newInstanceWithArgs(null);
    }

    public static HomeFragment newInstanceWithArgs(Bundle args) {
        HomeFragment fragment = new HomeFragment();
        // A null bundle leaves the fragment without arguments, so getArguments returns null for
        // it.
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // With show and hide transactions, onHiddenChanged reports that the fragment is visible
        // again, so the status bar settings are applied again here.
        if (!hidden) {
            initImmersionBar();
        }
    }
    /**
     * 初始化沉浸式状态栏
     */
    protected void initImmersionBar() {
        // Sets a colorPrimary status bar with dark status bar content and makes the layout fit the
        // system windows.
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.colorPrimary).statusBarDarkFont(true).addTag("HomeFragment").init();

    }

}
