/*
 * Shows a test screen whose CommonTabLayout is filled in onCreate, right after the layout is set,
 * with one tab per entry in titles.
 */
package com.fenvolin.xiaomabus;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.fenvolin.xiaomabus.module_home.mvp.entity.TabEntity;

import java.util.ArrayList;
import java.util.List;

public class TestActivity extends AppCompatActivity {

    private CommonTabLayout tabLayout;

    /**
     * Array order gives the tab positions 0 to 2, which are the values the select listener
     * receives.
     */
    private String[] titles = {"附近站点", "路线规划", "收藏路线"};
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        tabLayout = (CommonTabLayout) findViewById(R.id.tl_2);
        initTabs();
    }

    private void initTabs(){
        for (int i = 0; i < titles.length; i++) {
            TabEntity entity = new TabEntity(titles[i], 0, 0);
            tabEntities.add(entity);
        }
        // Tab data is set only after all entities are built, so the layout receives all three tabs
        // in one call.
        tabLayout.setTabData(tabEntities);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {

            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

}
