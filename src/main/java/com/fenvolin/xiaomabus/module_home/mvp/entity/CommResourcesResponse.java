/*
 * Holds one resource entry: a title, a banner image URL, a program position code, a detail URL and
 * three third-party keys or URLs. Every field is a String that stays null until its setter runs,
 * and nothing is validated or derived. The class implements Serializable but declares no
 * serialVersionUID, so Java serialization computes one from the class shape. Adding, removing or
 * retyping a field therefore changes that ID, and data serialized with the old shape can no longer
 * be read back.
 */
package com.fenvolin.xiaomabus.module_home.mvp.entity;

import java.io.Serializable;

public class CommResourcesResponse implements Serializable {

    private String title;
    private String bannerImageUrl;
    private String programPositionCode;
    private String detailUrl;
    private String thirdModelKey;
    private String thirdCityKey;
    private String thirdCityUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBannerImageUrl() {
        return bannerImageUrl;
    }

    public void setBannerImageUrl(String bannerImageUrl) {
        this.bannerImageUrl = bannerImageUrl;
    }

    public String getProgramPositionCode() {
        return programPositionCode;
    }

    public void setProgramPositionCode(String programPositionCode) {
        this.programPositionCode = programPositionCode;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getThirdModelKey() {
        return thirdModelKey;
    }

    public void setThirdModelKey(String thirdModelKey) {
        this.thirdModelKey = thirdModelKey;
    }

    public String getThirdCityKey() {
        return thirdCityKey;
    }

    public void setThirdCityKey(String thirdCityKey) {
        this.thirdCityKey = thirdCityKey;
    }

    public String getThirdCityUrl() {
        return thirdCityUrl;
    }

    public void setThirdCityUrl(String thirdCityUrl) {
        this.thirdCityUrl = thirdCityUrl;
    }
}
