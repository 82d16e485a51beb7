/*
 * Hosts two home-screen tabs, a bus query page and a trip planning page, in a ViewPager driven by
 * a SlidingTabLayout, plus a search icon that opens SearchStopLineActivity. initView wires the
 * search click, styles the status bar through ImmersionBar and then builds the pager. The private
 * pager adapter reads the outer fragment list and title array, so those two must stay in step. The
 * status bar style is applied again whenever the fragment is unhidden.
 */
package com.fenvolin.xiaomabus.module_home.mvp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.fenvolin.xiaomabus.architecture.mvp.MvpPresenter;
import com.fenvolin.xiaomabus.architecture.mvp.lifecycle.MvpFragment;
import com.fenvolin.xiaomabus.module_home.R;
import com.fenvolin.xiaomabus.module_home.mvp.presenter.MapPresenter;
import com.fenvolin.xiaomabus.module_home.mvp.view.HomeNoticeView;
import com.fenvolin.xiaomabus.module_home.mvp.ui.activity.SearchStopLineActivity;

import java.util.ArrayList;
import java.util.List;

public class NewUIHomeFragment extends MvpFragment implements HomeNoticeView {

    @BindView(R.id.stl_home)
    SlidingTabLayout stl_home;
    @BindView(R.id.vp)
    ViewPager vp;
    private HomePagerAdapter pagerAdapter;
    /**
     * getPageTitle indexes this array by page position, so it needs one title per entry of
     * fragments, in the same order.
     */
    private String[] tabTitles = {"公交查询", "出行规划"};

    @BindView(R.id.iv_search)
    ImageView ivSearchBus;

    /**
     * Filled by initViewPager; getCount and getItem read it directly.
     */
    private List<Fragment> fragments = new ArrayList<>();


    @Override
    public MvpPresenter createPresenter() {
        return createPresenter3();
    }

    public MapPresenter createPresenter3() {
        return new MapPresenter(getContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_new_ui;
    }

    @Override
    protected void initView(View rootView) {
        ivSearchBus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), SearchStopLineActivity.class));
            }
        });

        initStatusBar();
        initViewPager();
    }


    @Override
    protected void initData() {

    }


    private void initViewPager() {

        BusQueryFragment busQueryFragment =new BusQueryFragment();
        TripPlanFragment tripPlanFragment = new TripPlanFragment();

        fragments.add(busQueryFragment);
        fragments.add(tripPlanFragment);

        // The child fragment manager nests the page fragments under this fragment instead of under
        // the activity.
        pagerAdapter = new HomePagerAdapter(getChildFragmentManager());
        vp.setAdapter(pagerAdapter);

        // Called after setAdapter so the tab layout can read its page titles from the adapter.
        stl_home.setViewPager(vp);
    }


    private class HomePagerAdapter extends FragmentPagerAdapter {

        public HomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The count comes from fragments, not tabTitles. A third fragment without a third
            // title would make getPageTitle throw ArrayIndexOutOfBoundsException.
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }


    public static NewUIHomeFragment newInstance() {
        // Equivalent to passing no arguments: the overload below skips setArguments when args is
        // null.
        return newInstance((Bundle) null);
    }

    public static NewUIHomeFragment newInstance(Bundle args) {
        NewUIHomeFragment fragment = new NewUIHomeFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-styles the status bar each time the fragment is shown again after being hidden;
        // hiding it does nothing.
        if (!hidden) {
            initStatusBar();
        }
    }

    protected void initStatusBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.colorPrimary)
                .statusBarDarkFont(true)
                .addTag("NewUIHomeFragment")
                .init();
    }

}
