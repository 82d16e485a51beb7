package com.fenvolin.xiaomabus.commonres.entity;

import java.io.Serializable;

/**
 * A banner, ad or marketing slot from the server. Serializable because the splash ad is cached
 * with SpHelper.putObject.
 */
public class CommonMsgBean implements Serializable {

    private String title;
    private String description;
    private String bannerImageUrl;
    private String detailUrl;
    private int isNeedLogin;
    private int jumpTypeInt;
    private int needVersion;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getBannerImageUrl() {
        return bannerImageUrl;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public int getIsNeedLogin() {
        return isNeedLogin;
    }

    public int getJumpTypeInt() {
        return jumpTypeInt;
    }

    public int getNeedVersion() {
        return needVersion;
    }
}
