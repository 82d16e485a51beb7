/*
 * Shows nearby stations in real time in a refreshable list, together with a home banner and two
 * marketing image slots. A HomePresenter2 receives the bound RecyclerView and the adapter, then
 * loads nearby stations, a splash ad and the home configuration. It hands the configuration back
 * through showHomeConfig, which fills the banner and the two slots and routes their clicks through
 * SchemeRouter. Pull-to-refresh repeats the station and configuration loads but not the splash ad,
 * and paging is off.
 */
package com.fenvolin.xiaomabus.module_home.mvp.ui.fragment;

import com.fenvolin.xiaomabus.module_home.mvp.entity.NearbyBean;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.BindView;

import com.fenvolin.xiaomabus.architecture.mvp.MvpPresenter;
import com.fenvolin.xiaomabus.architecture.mvp.refresh.adapter.BaseRecyclerAdapter;
import com.fenvolin.xiaomabus.architecture.mvp.refresh.fragment.RefreshFragment;
import com.fenvolin.xiaomabus.commonres.entity.CommonMsgBean;
import com.fenvolin.xiaomabus.commonres.util.ImageLoaderUtils;
import com.fenvolin.xiaomabus.module_common.utils.SchemeRouter;
import com.fenvolin.xiaomabus.module_home.R;
import com.fenvolin.xiaomabus.module_home.converter.BannerImageLoader;
import com.fenvolin.xiaomabus.module_home.mvp.presenter.HomePresenter2;
import com.fenvolin.xiaomabus.module_home.mvp.view.HomeConfigListView;
import com.fenvolin.xiaomabus.module_home.mvp.entity.HomeConfigResponse;
import com.fenvolin.xiaomabus.module_home.mvp.ui.adapter.NearbyAdapter2;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.List;

public class RealTimeBusFragment extends RefreshFragment<NearbyBean, HomeConfigListView, HomePresenter2> implements HomeConfigListView {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private final String tag = RealTimeBusFragment.class.getSimpleName();

    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.gv_huyu)
    GridView gvHUyu;
    @BindView(R.id.iv_ad_fir)
    ImageView ivFir;
    @BindView(R.id.iv_ad_sec)
    ImageView ivSec;

    /**
     * Assigned in createAdapter and passed to the presenter in initView, so it is still null there
     * unless createAdapter has already run.
     */
    private NearbyAdapter2 nearbyAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_real_time_bus;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        getPresenter().setupRecyclerView(recyclerView, nearbyAdapter);
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected void initData() {
        getPresenter().loadNearbyStations();
        // Loaded only on the first data load; refreshData leaves it out.
        getPresenter().loadSplashAd();
        loadHomeConfig();
    }


    @Override
    public HomePresenter2 createPresenter() {
        return createHomePresenter2();
    }

    public HomePresenter2 createHomePresenter2() {
        return new HomePresenter2(getContext());
    }

    @Override
    protected void refreshData() {
        getPresenter().loadNearbyStations();
        loadHomeConfig();
    }

    @Override
    protected void loadMoreData() {

    }


    @Override
    protected BaseRecyclerAdapter createAdapter() {
        nearbyAdapter = new NearbyAdapter2(getActivity());
        return nearbyAdapter;
    }


    private void loadHomeConfig() {
        getPresenter().loadHomeConfig();
    }


    @Override
    public void onDestroyView() {
        // Released before super.onDestroyView, while the field still points at the banner. The
        // null check skips the release when no banner was bound.
        if (banner != null) {
            //释放资源
            banner.releaseBanner();
        }
        super.onDestroyView();
    }


    @Override
    public void showHomeConfig(HomeConfigResponse response) {

        final List<CommonMsgBean> bannerList = response.getBannerList();
        // The loader and images are set before start(), which begins showing them. The list
        // reference is final so that the click listener can use it.
        banner.setImageLoader(new BannerImageLoader());
        //设置图片集合
        banner.setImages(bannerList);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // position indexes the same list that was given to setImages, so a click on item i
                // opens the i-th banner entry. getIsNeedLogin() == 1 becomes the login flag.
                CommonMsgBean bannerBean = bannerList.get(position);
                SchemeRouter.dispatch(getActivity(), bannerBean.getIsNeedLogin() == 1,
                        bannerBean.getDetailUrl(), bannerBean.getJumpTypeInt(), bannerBean.getNeedVersion());
            }
        });
        banner.start();


        // Both slots are filled only when at least two positions arrive. Once the list is
        // non-null, size() > 1 alone decides this, and any entries after the second are ignored.
        // With zero or one entry, the slot images and click handlers stay as they were.
        if (response.getMarketingPositions() != null
                && !response.getMarketingPositions().isEmpty()
                && response.getMarketingPositions().size() > 1) {
            final CommonMsgBean firstBean = response.getMarketingPositions().get(0);
            final CommonMsgBean secondBean = response.getMarketingPositions().get(1);
            ImageLoaderUtils.loadImage(getActivity(), firstBean.getBannerImageUrl(), ivFir);
            ImageLoaderUtils.loadImage(getActivity(), secondBean.getBannerImageUrl(), ivSec);
            // Each listener captures its own bean, so clicks keep using this response's entries
            // until a later config sets new listeners.
            ivFir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SchemeRouter.dispatch(getActivity(), firstBean.getIsNeedLogin() == 1,
                            firstBean.getDetailUrl(), firstBean.getJumpTypeInt(), firstBean.getNeedVersion());
                }
            });
            ivSec.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SchemeRouter.dispatch(getActivity(), secondBean.getIsNeedLogin() == 1,
                            secondBean.getDetailUrl(), secondBean.getJumpTypeInt(), secondBean.getNeedVersion());
                }
            });
        }


    }
}
