package com.fenvolin.xiaomabus.module_me.mvp.entity;

/**
 * The newest app version the server offers: version is the number compared with the app's own
 * (317 for 3.1.7), versionName the text shown, downloadUrl the package, forceUpdate 1 when the old
 * version may no longer be used.
 */
public class CheckVersionBean {

    private Integer version;
    private String versionName;
    private String downloadUrl;
    private String description;
    private int forceUpdate;

    public Integer getVersion() {
        return version;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getDescription() {
        return description;
    }

    public boolean isForceUpdate() {
        return forceUpdate == 1;
    }
}
