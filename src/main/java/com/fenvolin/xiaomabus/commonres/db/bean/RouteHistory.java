/*
 * Entity bean for one search-history entry: a caller-supplied String key, display texts, an int
 * type, station and time strings, the String fields jingdu and weidu, an optional update time and
 * a history flag. Its DAO stores the flag as 1 or 0 and the rest column for column.
 */
package com.fenvolin.xiaomabus.commonres.db.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A stop (type 1) or line (type 2) from the stop/line search, kept in its history
 * (SearchStopLineBeanDao) by id; type 3 is a label row that is never stored.
 */
@Entity(nameInDb = "SEARCH_STOP_LINE_BEAN")
public class RouteHistory {

    /**
     * Not autoincrementing: the id must be set before insert, and a second insert with an existing
     * id conflicts with the primary key.
     */
    @Id
    private String id;
    private String title;
    private String subTitle;
    /**
     * An int, so it is 0 when never set, which is none of the three listed types.
     */
    private int type;
    private String startStation;
    private String endStation;
    private String startTime;
    private String endTime;
    /**
     * Kept as Strings, unlike the double fields of the other beans, and written to TEXT columns as
     * given.
     */
    private String jingdu;
    private String weidu;
    /**
     * Nullable; a null stays NULL in its column.
     */
    private Long updateTime;
    private boolean history;

    public RouteHistory(String id, String title, String subTitle, int type, String startStation, String endStation, String startTime, String endTime, String jingdu, String weidu, Long updateTime, boolean history) {
        this.id = id;
        this.title = title;
        this.subTitle = subTitle;
        this.type = type;
        this.startStation = startStation;
        this.endStation = endStation;
        this.startTime = startTime;
        this.endTime = endTime;
        this.jingdu = jingdu;
        this.weidu = weidu;
        this.updateTime = updateTime;
        this.history = history;
    }

    public RouteHistory() {
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return this.subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getStartStation() {
        return this.startStation;
    }

    public void setStartStation(String startStation) {
        this.startStation = startStation;
    }

    public String getEndStation() {
        return this.endStation;
    }

    public void setEndStation(String endStation) {
        this.endStation = endStation;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getJingdu() {
        return this.jingdu;
    }

    public void setJingdu(String jingdu) {
        this.jingdu = jingdu;
    }

    public String getWeidu() {
        return this.weidu;
    }

    public void setWeidu(String weidu) {
        this.weidu = weidu;
    }

    public Long getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * getHistory and isHistory both read the same field; the DAO calls getHistory.
     */
    public boolean getHistory() {
        return this.history;
    }

    public void setHistory(boolean history) {
        this.history = history;
    }

    public boolean isHistory() {
        return this.history;
    }

    /**
     * Returns title, so changing the title changes what callers see as the name.
     */
    public String getName() {
        return this.title;
    }

    /**
     * Milliseconds since the epoch from the system clock, boxed to Long to match updateTime's
     * type.
     */
    public static Long currentTime() {
        return System.currentTimeMillis();
    }
}
