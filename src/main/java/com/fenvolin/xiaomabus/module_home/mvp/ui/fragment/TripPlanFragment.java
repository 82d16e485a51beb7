/*
 * Hosts a sliding tab strip over a ViewPager whose pages are built in initView. Currently the only
 * page is a RoutePlanFragment, shown under the single title in titles. The inner pager adapter
 * reads the outer fragments list and titles array by the same position, so both must stay the same
 * length and in the same order. The presenter is a HomePresenter, and initData does nothing.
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

public class TripPlanFragment extends MvpFragment implements HomeBaseView {

    @BindView(R.id.stl_bus_query)
    SlidingTabLayout tl_bus_query;

    @BindView(R.id.vp)
    ViewPager vp;


    /**
     * getPageTitle indexes this array by page position, so every page in fragments needs a title
     * at the same index, or the lookup throws ArrayIndexOutOfBoundsException.
     */
    private String[] titles = {"线路规划"};
    private List<Fragment> fragments = new ArrayList<>();

    private TabPagerAdapter pagerAdapter;


    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bus_query;
    }

    @Override
    protected void initView(View convertView) {
        getDelegate();
    }

    @Override
    protected void initData() {

    }

    private void getDelegate() {
        // Clearing first keeps the list from growing when the view is built again, since the
        // pager's page count comes from this list.
        fragments.clear();
        fragments.add(new RoutePlanFragment());
        // The child fragment manager nests the pages inside this fragment rather than the
        // activity.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        vp.setAdapter(pagerAdapter);
        // Attached after the adapter is set, so the tabs can read the page count and titles from
        // it.
        tl_bus_query.setViewPager(vp);
    }


    public HomePresenter newPresenter() {
        return new HomePresenter(getContext());
    }


    private class TabPagerAdapter extends FragmentPagerAdapter {


        public TabPagerAdapter(FragmentManager fm) {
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
