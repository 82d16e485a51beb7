/*
 * Serializable wrapper around a single thirdUrl string with a plain getter and setter.
 */
package com.fenvolin.xiaomabus.module_home.mvp.entity;

import java.io.Serializable;

public class ThirdUrlResponseBody implements Serializable{

    private String thirdUrl;

    public String getThirdUrl() {
        return thirdUrl;
    }

    public void setThirdUrl(String thirdUrl) {
        this.thirdUrl = thirdUrl;
    }
}
