/*
 * Hosts a three-tab screen: each RadioButton click calls selectTab with 0, 1 or 2, which finds or
 * lazily creates the matching fragment, hides every known fragment and shows the chosen one inside
 * tab_content in one transaction. The cached fragment fields are filled again from the
 * FragmentManager by tag, so fragments restored after recreation are reused. Choosing tab 1 also
 * starts RideBusActivity. A local broadcast receiver is registered in initData and unregistered in
 * onDestroy, and it logs an error whenever the login-token-invalid action arrives.
 */
package com.fenvolin.xiaomabus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import butterknife.BindView;

import com.fenvolin.xiaomabus.architecture.mvp.MvpPresenter;
import com.fenvolin.xiaomabus.architecture.mvp.lifecycle.MvpActivity;
import com.fenvolin.xiaomabus.module_home.mvp.ui.fragment.HomeFragment;
import com.fenvolin.xiaomabus.module_me.mvp.ui.fragment.NewUIMeFragment;
import com.fenvolin.xiaomabus.module_pay.mvp.ui.activity.RideBusActivity;
import com.fenvolin.xiaomabus.module_pay.mvp.ui.fragment.PayFragment;
import com.fenvolin.xiaomabus.mvp.presenter.MainPresenter;
import com.fenvolin.xiaomabus.mvp.contract.BaseView;

public class MainActivity extends MvpActivity implements BaseView {


    @BindView(R.id.btn_home_page)
    RadioButton btn_home_page;
    @BindView(R.id.btn_take_bus)
    RadioButton btn_take_bus;
    @BindView(R.id.btn_mine)
    RadioButton btn_mine;
    @BindView(R.id.tab_content)
    FrameLayout tab_content;
    /**
     * Cached tab fragments stay null until they are found by tag or created in selectTab, then are
     * reused so each keeps its state across tab switches.
     */
    private HomeFragment homeFragment;
    private PayFragment payFragment;
    private NewUIMeFragment meFragment;
    /**
     * Kept so onDestroy can unregister the same instance; it is null before initData and after
     * onDestroy.
     */
    private AuthTokenInvalidReceiver authTokenInvalidReceiver;


    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Builds the presenter that createPresenter hands to the base class, passing this activity as
     * its view.
     */
    public MainPresenter newPresenter() {
        return new MainPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTabListeners();

        authTokenInvalidReceiver = new AuthTokenInvalidReceiver();
        // Registered with LocalBroadcastManager, so only broadcasts sent in-process through that
        // manager with this exact action reach the receiver.
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(authTokenInvalidReceiver, new IntentFilter("com.alipay.android.phone.inside.LOGIN_TOKEN_INVALID"));


        logResourceName();
    }

    @Override
    protected void onDestroy() {
        // The null check and reset make a repeated onDestroy, or one after initData never ran,
        // skip unregistering instead of failing.
        if (authTokenInvalidReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(authTokenInvalidReceiver);
            authTokenInvalidReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * Each button maps to a fixed index (home 0, take bus 1, mine 2) that must match the cases in
     * selectTab and updateTabButtons.
     */
    private void setTabListeners() {
        btn_home_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(0);
            }
        });

        btn_take_bus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(1);
            }
        });

        btn_mine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(2);
            }
        });
    }


    @Override
    protected void initViews() {
        // Starts on the home tab, adding HomeFragment on first launch or showing the one restored
        // under its tag.
        selectTab(0);
    }


    // Resolves the resource name only; the result is not used
    private void logResourceName() {
        getResources().getResourceName(R.drawable.yw_1222_0c33);
    }


    /**
     * Static, so it holds no reference to the activity; it only logs a fixed message.
     */
    public static class AuthTokenInvalidReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("MainActivity", "com.alipay.android.phone.inside.LOGIN_TOKEN_INVALID" + ":登陆令牌无效");
        }
    }

    /**
     * For example, selectTab(2) with home already added hides home, checks the mine button, adds
     * NewUIMeFragment under tag me_page and commits; an index outside 0 to 2 hides everything,
     * shows nothing and still commits.
     */
    public void selectTab(int index) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager
                .beginTransaction();

        // Looking up by tag lets the fields pick up fragments the FragmentManager restored,
        // instead of adding a second fragment under the same tag.
        if (homeFragment == null) {
            homeFragment = (HomeFragment) fragmentManager.findFragmentByTag("home_page");
        }
        if (payFragment == null) {
            payFragment = (PayFragment) fragmentManager.findFragmentByTag("pay_page");
        }
        if (meFragment == null) {
            meFragment = (NewUIMeFragment) fragmentManager.findFragmentByTag("me_page");
        }

        // 首先隐藏掉所有的fragment，利用hide/show保存fragment的整个生命周期
        hideFragments(transaction);
        // For index 1 this call starts RideBusActivity, while the pay fragment below is still
        // added or shown.
        updateTabButtons(index);

        switch (index) {
            case 0:
                // 如果首页的fragment页面为空，新建，并填充，否则显示出来
                if (homeFragment == null) {
                    homeFragment = HomeFragment.getDelegate();
                    transaction.add(R.id.tab_content, homeFragment, "home_page");
                } else {
                    transaction.show(homeFragment);
                }

                break;
            case 1:
                if (payFragment == null) {
                    payFragment = PayFragment.getDelegate();
                    transaction.add(R.id.tab_content, payFragment, "pay_page");
                } else {
                    transaction.show(payFragment);
                }
                break;
            case 2:
                if (meFragment == null) {
                    meFragment = NewUIMeFragment.getDelegate();
                    transaction.add(R.id.tab_content, meFragment, "me_page");
                } else {
                    transaction.show(meFragment);
                }
                break;
        }

        // Allowing state loss lets the switch commit even after the activity has saved its state,
        // at the cost of this change being lost if that state is later restored.
        transaction.commitAllowingStateLoss();

    }

    /**
     * Indices 0 and 2 leave exactly one button checked; index 1 changes no checked state.
     */
    private void updateTabButtons(int index) {
        switch (index) {
            case 0:
                btn_home_page.setChecked(true);
                btn_take_bus.setChecked(false);
                btn_mine.setChecked(false);
                break;
            case 1:
                startActivity(new Intent(this, RideBusActivity.class));
                break;
            case 2:
                btn_home_page.setChecked(false);
                btn_take_bus.setChecked(false);
                btn_mine.setChecked(true);
                break;
        }
    }

    /**
     * Only fragments that exist are hidden; the one chosen is then shown again within the same
     * transaction.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (payFragment != null) {
            transaction.hide(payFragment);
        }
        if (meFragment != null) {
            transaction.hide(meFragment);
        }
    }
}
