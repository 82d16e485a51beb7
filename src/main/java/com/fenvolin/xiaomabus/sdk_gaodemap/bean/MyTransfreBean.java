/*
 * Holds four float totals for a transfer plan plus a list of RouteItemNameType values; the floats
 * read 0 and the list stays null until their setters run.
 */
package com.fenvolin.xiaomabus.sdk_gaodemap.bean;

import com.fenvolin.xiaomabus.architecture.bean.BaseBean;

import java.util.List;

public class MyTransfreBean extends BaseBean {
    /**
     * These four totals share names with fields in TransferBean, but nothing in either class keeps
     * the two sets in step.
     */
    private float busDistance;
    private float walkDistance;
    private float cost;
    private float duration;

    /**
     * The setter keeps the caller's list reference, so later changes to that list show through the
     * getter.
     */
    private List<RouteItemNameType> routeItemNameTypes;

    public List<RouteItemNameType> getRouteItemNameTypes() {
        return routeItemNameTypes;
    }

    public void setRouteItemNameTypes(List<RouteItemNameType> routeItemNameTypes) {
        this.routeItemNameTypes = routeItemNameTypes;
    }

    public float getBusDistance() {
        return busDistance;
    }

    public void setBusDistance(float busDistance) {
        this.busDistance = busDistance;
    }

    public float getWalkDistance() {
        return walkDistance;
    }

    public void setWalkDistance(float walkDistance) {
        this.walkDistance = walkDistance;
    }

    public float getCost() {
        return cost;
    }

    public void setCost(float cost) {
        this.cost = cost;
    }

    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }
}
