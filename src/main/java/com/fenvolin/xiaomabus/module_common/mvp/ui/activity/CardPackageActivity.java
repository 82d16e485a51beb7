/*
 * Shows a card and coupon list that does not refresh and, once a permission request with code 1000
 * is fully granted, opens a mini program page through MiniAppLauncher. The base
 * RefreshRecycleViewActivity drives the flow. createPresenter and createAdapter supply the
 * CardPackagePresenter and the CardCouponAdapter. initialize then hands both to the RecyclerView
 * setup and builds the title bar, and initViews asks the presenter to load the data. The
 * couponAdapter field is shared between createAdapter and initialize, so createAdapter has to run
 * first.
 */
package com.fenvolin.xiaomabus.module_common.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.fenvolin.xiaomabus.architecture.mvp.MvpPresenter;
import com.fenvolin.xiaomabus.architecture.mvp.refresh.adapter.BaseRecyclerAdapter;
import com.fenvolin.xiaomabus.architecture.mvp.refresh.activity.RefreshRecycleViewActivity;
import com.fenvolin.xiaomabus.commonres.util.ToastUtils;
import com.fenvolin.xiaomabus.module_common.R;
import com.fenvolin.xiaomabus.module_common.R2;
import com.fenvolin.xiaomabus.module_common.mvp.entity.CardAndCoupon;
import com.fenvolin.xiaomabus.module_common.mvp.view.CardAndCouponView;
import com.fenvolin.xiaomabus.module_common.mvp.presenter.CardPackagePresenter;
import com.fenvolin.xiaomabus.module_common.mvp.ui.adapter.CardCouponAdapter;
import com.fenvolin.xiaomabus.module_common.utils.MiniAppLauncher;

public class CardPackageActivity extends RefreshRecycleViewActivity<CardAndCoupon, CardAndCouponView, CardPackagePresenter> implements CardAndCouponView {
    @BindView(R2.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R2.id.title)
    TextView title;
    @BindView(R2.id.titleLeftImg)
    ImageView titleLeftImg;

    private CardCouponAdapter couponAdapter;

    /**
     * Starts this screen with a plain intent that carries no extras.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, CardPackageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_card_package_layout;
    }

    @Override
    public CardPackagePresenter createPresenter() {
        // Each call builds a new CardPackagePresenter with this activity as its CardAndCouponView.
        return setupRefreshLayout();
    }

    public CardPackagePresenter setupRefreshLayout() {
        return new CardPackagePresenter(this);
    }

    @Override
    protected void initialize(Bundle savedInstanceState) {
        super.initialize(savedInstanceState);
        // Pull-to-refresh and load-more are both switched off, so the list gets its data from
        // loadCardPackage in initViews rather than from the empty refreshData and loadMoreData.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        // couponAdapter is only assigned in createAdapter, so that method must have run before
        // this line or the presenter receives null.
        getPresenter().setupRecyclerView(recyclerView, couponAdapter);
        setupTitleBar();
    }

    /**
     * Sets the fixed title text and shows the left image as a back button that closes the screen.
     */
    private void setupTitleBar() {
        title.setText("卡包");
        titleLeftImg.setVisibility(View.VISIBLE);
        titleLeftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initViews() {
        getPresenter().loadCardPackage();
    }

    @Override
    protected void refreshData() {

    }

    @Override
    protected void loadMoreData() {

    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        couponAdapter = new CardCouponAdapter(this);
        return couponAdapter;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1000 must match the request code used when asking for the permission. Every result must
        // be granted, and one denial shows the storage-permission toast. An empty grantResults
        // counts as not granted.
        if (requestCode == 1000) {
            boolean hadPermission = grantResults.length > 0;
            // Worked case: {GRANTED, DENIED} leaves the flag true at index 0, clears it at index 1
            // and stops there, so the toast is shown.
            for (int i : grantResults) {
                if (i != PackageManager.PERMISSION_GRANTED) {
                    hadPermission = false;
                    break;
                }
            }
            if (hadPermission) {
                openMiniProgram();
            } else {
                ToastUtils.showToast(com.fenvolin.xiaomabus.commonres.R.string.storage_permission_reject);
            }
        }
    }

    /**
     * Puts the mini app id and the target page path into a Bundle and passes the same id again as
     * the first argument to startMiniApp. In the shown code this method is only reached from a
     * fully granted request 1000.
     */
    private void openMiniProgram() {
        Bundle bundle = new Bundle();
        bundle.putString(MiniAppLauncher.APP_ID_KEY, "YOUR_MINI_APP_ID");
        bundle.putString(MiniAppLauncher.PAGE_KEY, "pages/myCoupon/myCoupon");
        MiniAppLauncher.startMiniApp("YOUR_MINI_APP_ID", bundle);
    }
}
