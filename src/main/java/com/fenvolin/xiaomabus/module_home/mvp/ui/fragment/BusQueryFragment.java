/*
 * Shows two child pages, a real-time bus list and a collected-line list, in a swipeable pager with
 * a sliding tab strip above it. initView builds the page list and an adapter backed by the child
 * fragment manager, then links the tab strip to the pager. The inner adapter reads the outer
 * fragments list and titles array directly, so those two must match in length and order.
 */
package com.fenvolin.xiaomabus.module_home.mvp.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.fenvolin.xiaomabus.architecture.mvp.MvpPresenter;
import com.fenvolin.xiaomabus.architecture.mvp.lifecycle.MvpFragment;
import com.fenvolin.xiaomabus.module_home.R;
import com.fenvolin.xiaomabus.module_home.mvp.presenter.HomePresenter;
import com.fenvolin.xiaomabus.module_home.mvp.view.HomeBaseView;

import java.util.ArrayList;
import java.util.List;

public class BusQueryFragment extends MvpFragment implements HomeBaseView {

    @BindView(R.id.stl_bus_query)
    SlidingTabLayout tl_bus_query;
    @BindView(R.id.vp)
    ViewPager vp;
    private BusQueryPagerAdapter pagerAdapter;
    /**
     * Each titles[i] labels fragments[i], because getPageTitle indexes this array by page
     * position; a page added without a title would throw ArrayIndexOutOfBoundsException.
     */
    private String[] titles = {"实时公交", "收藏线路"};
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bus_query;
    }

    @Override
    protected void initView(View view) {
        getDelegate();

    }

    @Override
    protected void initData() {

    }


    private void getDelegate() {

        // Clearing first keeps the list at exactly two pages if initView runs again for a rebuilt
        // view.
        fragments.clear();
        fragments.add(new RealTimeBusFragment());
        fragments.add(new CollectionLineFragment());
        pagerAdapter = new BusQueryPagerAdapter(getChildFragmentManager());
        vp.setAdapter(pagerAdapter);
        // The tab strip builds its tabs from the pager's adapter, so setAdapter has to come first.
        tl_bus_query.setViewPager(vp);
    }

    public HomePresenter newPresenter() {
        return new HomePresenter(getContext());
    }


    private class BusQueryPagerAdapter extends FragmentPagerAdapter {

        public BusQueryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
