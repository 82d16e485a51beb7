/*
 * Gives a ViewPager one BusPathDetailFragment per bus path, passing each fragment its path in an
 * arguments Bundle under the key "Path". The page count is the list's size, and the list is kept
 * by reference, not copied.
 */
package com.fenvolin.xiaomabus.sdk_gaodemap.mvp.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.amap.api.services.route.BusPath;
import com.fenvolin.xiaomabus.sdk_gaodemap.mvp.ui.busdetail.BusPathDetailFragment;

import java.util.ArrayList;

public class TransPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<BusPath> paths;
    public TransPagerAdapter(FragmentManager fm, ArrayList<BusPath> paths) {
        super(fm);
        this.paths = paths;
    }
    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on every call, reading the path at that position from the list.
        BusPathDetailFragment newFragment = new BusPathDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable("Path", paths.get(position));
        newFragment.setArguments(args);
        return newFragment;
    }

    @Override
    public int getCount() {
        return paths.size();
    }
}
