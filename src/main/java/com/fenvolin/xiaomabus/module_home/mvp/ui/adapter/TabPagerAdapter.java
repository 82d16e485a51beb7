/*
 * Serves a fixed list of RefreshFragment pages to a ViewPager, with tab titles taken from a
 * parallel array by the same index. titles must have at least as many entries as fragments, or
 * getPageTitle throws ArrayIndexOutOfBoundsException.
 */
package com.fenvolin.xiaomabus.module_home.mvp.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.fenvolin.xiaomabus.architecture.mvp.refresh.fragment.RefreshFragment;

import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {

    private List<RefreshFragment> fragments;
    private String[] titles;

    public TabPagerAdapter(FragmentManager fm, List<RefreshFragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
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
        // Returns the caller's instance as is. FragmentPagerAdapter only asks for it when it has
        // none stored for that position.
        return fragments.get(position);
    }
}
