package com.fenvolin.xiaomabus.module_home.mvp.entity;

import com.fenvolin.xiaomabus.architecture.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近站点：站点及其线路、收藏
 */
public class NearbyStopBean extends BaseBean {

    private String stopId;
    private String stopName;
    private double jingdu;
    private double weidu;
    private int distance;
    private List<LineBean> lines = new ArrayList<>();
    private List<FavoriteBean> favorites = new ArrayList<>();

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

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public List<LineBean> getLines() {
        return lines;
    }

    public void addLines(LineBean line) {
        lines.add(line);
    }

    public List<FavoriteBean> getFavorites() {
        return favorites;
    }

    public void addFavorites(FavoriteBean favorite) {
        favorites.add(favorite);
    }
}
