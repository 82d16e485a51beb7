/*
 * Stop entry that extends NearStopBean with a distance, a list of lines and a list of favorites.
 * Equality comes from NearStopBean, so two entries with the same stopId are equal whatever their
 * distance or lists.
 */
package com.fenvolin.xiaomabus.module_home.mvp.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近站点：站点及其线路、收藏
 */
public class NearbyStopBean extends NearStopBean {

    private int distance;
    /**
     * Both lists start empty and never null.
     */
    private List<LineBean> lines = new ArrayList<>();
    private List<FavoriteBean> favorites = new ArrayList<>();

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    /**
     * Returns the bean's own list, so changes made by the caller change this bean.
     */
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
