/*
 * Pairs two lists, l of SearchLineBean and s of SearchStopBean. Neither is initialized, so each
 * stays null until its setter runs, and the getters return the stored list itself.
 */
package com.fenvolin.xiaomabus.module_home.mvp.entity;

import com.jalrodex.TQR.couponlib.model.BaseBean;

import java.util.List;

public class SearchResult extends BaseBean {

    private List<SearchLineBean> l;
    private List<SearchStopBean> s;

    public List<SearchStopBean> getS() {
        return s;
    }

    public void setS(List<SearchStopBean> s) {
        this.s = s;
    }

    public List<SearchLineBean> getL() {
        return l;
    }

    public void setL(List<SearchLineBean> l) {
        this.l = l;
    }
}
