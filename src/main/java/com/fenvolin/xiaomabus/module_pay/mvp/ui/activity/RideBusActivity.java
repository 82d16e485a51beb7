/*
 * Sets up a ride screen whose ViewPager holds a single GoldCodeFragment page, backed by a
 * CmbPayPresenter that reports through PayStatusView. initData builds the pager and wires the
 * record label, so a tap calls payByCmb with the fixed amount string "0.01".
 */
package com.fenvolin.xiaomabus.module_pay.mvp.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.fenvolin.xiaomabus.architecture.mvp.MvpPresenter;
import com.fenvolin.xiaomabus.architecture.mvp.lifecycle.MvpActivity;
import com.fenvolin.xiaomabus.module_pay.R;
import com.fenvolin.xiaomabus.module_pay.mvp.presenter.CmbPayPresenter;
import com.fenvolin.xiaomabus.module_pay.mvp.payview.PayStatusView;
import com.fenvolin.xiaomabus.module_pay.mvp.ui.adapter.FragmentListPagerAdapter;
import com.fenvolin.xiaomabus.module_pay.mvp.ui.fragment.GoldCodeFragment;

import java.util.ArrayList;
import java.util.List;

public class RideBusActivity extends MvpActivity implements PayStatusView {

    @BindView(R.id.tv_take_bus_record)
    TextView tv_take_bus_record;

    @BindView(R.id.iv_more)
    ImageView iv_more;

    @BindView(R.id.vp_take_bus)
    ViewPager vp_take_bus;

    @BindView(R.id.rl_bottom_ad)
    View rl_bottom_ad;
    @BindView(R.id.tv_collapse)
    TextView tv_collapse;
    /**
     * Filled in initViewPager and handed to FragmentListPagerAdapter; running initViewPager again
     * on the same instance would add a second GoldCodeFragment page.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    public MvpPresenter createPresenter() {
        return createRideBusPresenter();
    }

    public CmbPayPresenter createRideBusPresenter() {
        return new CmbPayPresenter(this);
    }


    /**
     * 乘车
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_ride_bus;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        initViewPager();
        tv_take_bus_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((CmbPayPresenter) getPresenter()).payByCmb("0.01");
            }
        });
    }


    private void initViewPager() {
        fragments.add(new GoldCodeFragment());
        // The pager uses this activity's support fragment manager, so its page fragment is managed
        // within this activity's lifecycle.
        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        vp_take_bus.setAdapter(adapter);
    }

    @Override
    protected void initViews() {
    }
}
