/*
 * Greendao entity for one line at one stop. Its two boolean flags have two accessor styles, both
 * over the same fields. Its times are plain millisecond Longs that callers set, for example from
 * currentTime.
 */
package com.fenvolin.xiaomabus.commonres.db.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Index;

/**
 * A favourite line at one stop, with its arrival reminder flag (LineDao, table LINE).
 */
@Entity(nameInDb = "LINE", indexes = {@Index(value = "lineId DESC, stopId DESC", unique = true)})
public class ArrivalReminder {

    // A null id lets the database assign the next autoincrement value on insert.
    @Id(autoincrement = true)
    private Long id;
    // lineId and stopId together are unique under the entity index, so a plain insert of a second
    // row for the same pair violates that constraint.
    private String lineId;
    private String stopId;
    private String stopName;
    private int order;
    private boolean isCollected;
    private boolean isRemind;
    // Both times are epoch milliseconds when taken from currentTime. They are boxed, so null is
    // allowed.
    private Long createTime;
    private Long updateTime;
    // jingdu and weidu default to 0.0 when the no-arg constructor is used.
    private double jingdu;
    private double weidu;

    public ArrivalReminder(Long id, String lineId, String stopId, String stopName, int order, boolean isCollected, boolean isRemind, Long createTime, Long updateTime, double jingdu, double weidu) {
        this.id = id;
        this.lineId = lineId;
        this.stopId = stopId;
        this.stopName = stopName;
        this.order = order;
        this.isCollected = isCollected;
        this.isRemind = isRemind;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.jingdu = jingdu;
        this.weidu = weidu;
    }

    // Leaves id null, so the row gets its id on insert.
    public ArrivalReminder(String lineId, String stopId, String stopName, int order, boolean isCollected, boolean isRemind, Long createTime, Long updateTime, double jingdu, double weidu) {
        this(null, lineId, stopId, stopName, order, isCollected, isRemind, createTime, updateTime, jingdu, weidu);
    }

    // Empty row: strings, id and times are null, flags are false and numbers are zero.
    public ArrivalReminder() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLineId() {
        return this.lineId;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public String getStopId() {
        return this.stopId;
    }

    public void setStopId(String stopId) {
        this.stopId = stopId;
    }

    public String getStopName() {
        return this.stopName;
    }

    public void setStopName(String stopName) {
        this.stopName = stopName;
    }

    public int getOrder() {
        return this.order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    // getIsCollected/setIsCollected and isCollected/setCollected read and write the same field, so
    // either pair can be used.
    public boolean getIsCollected() {
        return this.isCollected;
    }

    public void setIsCollected(boolean isCollected) {
        this.isCollected = isCollected;
    }

    // Same field as isRemind/setRemind below.
    public boolean getIsRemind() {
        return this.isRemind;
    }

    public void setIsRemind(boolean isRemind) {
        this.isRemind = isRemind;
    }

    public Long getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public double getJingdu() {
        return this.jingdu;
    }

    public void setJingdu(double jingdu) {
        this.jingdu = jingdu;
    }

    public double getWeidu() {
        return this.weidu;
    }

    public void setWeidu(double weidu) {
        this.weidu = weidu;
    }

    // Second accessor style over isCollected; a change through one style is seen through the
    // other.
    public boolean isCollected() {
        return this.isCollected;
    }

    public void setCollected(boolean collected) {
        this.isCollected = collected;
    }

    // Second accessor style over isRemind, matching getIsRemind/setIsRemind.
    public boolean isRemind() {
        return this.isRemind;
    }

    public void setRemind(boolean remind) {
        this.isRemind = remind;
    }

    // Current wall-clock time in epoch milliseconds, for createTime and updateTime.
    public static Long currentTime() {
        return System.currentTimeMillis();
    }
}
