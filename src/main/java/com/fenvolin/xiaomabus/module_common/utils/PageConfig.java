/*
 * Holds the settings that openPage reads for one web page: its URL, whether login is needed, the
 * version it requires and whether the share menu shows. The class is Serializable.
 */
package com.fenvolin.xiaomabus.module_common.utils;

import java.io.Serializable;

/**
 * @description 页面配置
 */
public class PageConfig implements Serializable {

    private String detailUrl;
    private boolean isNeedLogin;
    private int needVersion;
    /**
     * 是否显示分享按钮
     */
    private boolean shareFlag;

    public int getNeedVersion() {
        return needVersion;
    }

    public void setNeedVersion(int needVersion) {
        this.needVersion = needVersion;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public boolean isNeedLogin() {
        return isNeedLogin;
    }

    public void setNeedLogin(boolean needLogin) {
        isNeedLogin = needLogin;
    }

    public boolean isShareFlag() {
        return shareFlag;
    }
}
