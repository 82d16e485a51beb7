/*
 * Holder of one stop whose identity is its stopId alone.
 */
package com.fenvolin.xiaomabus.module_home.mvp.entity;

import com.fenvolin.xiaomabus.architecture.bean.BaseBean;
import android.text.TextUtils;

public class NearStopBean extends BaseBean {

    private String stopId;
    private String stopName;
    private double jingdu;
    private double weidu;

    /**
     * Beans with the same stopId are equal even if the names or doubles differ; two null stopIds
     * count as equal too.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof NearStopBean && TextUtils.equals(stopId, ((NearStopBean) o).stopId);
    }

    @Override
    public int hashCode() {
        // Matches equals: a null stopId hashes to 0, so beans work correctly as HashSet or HashMap
        // keys.
        return stopId == null ? 0 : stopId.hashCode();
    }

    public String getStopId() {
        return stopId;
    }

    public void setStopId(String stopId) {
        this.stopId = stopId;
    }

    public String getStopName() {
        return stopName;
    }

    public void setStopName(String stopName) {
        this.stopName = stopName;
    }

    public double getJingdu() {
        return jingdu;
    }

    public void setJingdu(double jingdu) {
        this.jingdu = jingdu;
    }

    public double getWeidu() {
        return weidu;
    }

    public void setWeidu(double weidu) {
        this.weidu = weidu;
    }
}
