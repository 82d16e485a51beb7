/*
 * Response of the home config request: two lists of CommonMsgBean.
 */
package com.fenvolin.xiaomabus.module_home.mvp.entity;

import com.fenvolin.xiaomabus.architecture.bean.BaseBean;
import com.fenvolin.xiaomabus.commonres.entity.CommonMsgBean;

import java.util.List;

/**
 * 首页配置：轮播图与营销位
 */
public class HomeConfigResponse extends BaseBean {

    /**
     * Neither list is initialised here, so each is null until filled.
     */
    private List<CommonMsgBean> bannerList;
    private List<CommonMsgBean> marketingPositions;

    public List<CommonMsgBean> getBannerList() {
        return bannerList;
    }

    public List<CommonMsgBean> getMarketingPositions() {
        return marketingPositions;
    }
}
