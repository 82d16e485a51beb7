/*
 * Holds one stop of a line. Its server fields are bound from the JSON keys marked @Expose, while
 * the bus counts, passed flag, bus types and plate lists carry no annotation and are filled by
 * client code through setters. The stop number is kept as an int but read and written as a string,
 * and the coordinates have both boxed and primitive setters. It is Serializable, and its plate
 * lists hold CarNoBean, which is Serializable as well.
 */
package com.fenvolin.xiaomabus.module_home.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 路线详情站点数据
 */
public class LineDetailStation implements Serializable {
    @SerializedName("stopId")
    @Expose
    private String stationId;
    @SerializedName("stopName")
    @Expose
    private String stationName;
    @SerializedName("longitude")
    @Expose
    private double longitude;
    @SerializedName("latitude")
    @Expose
    private double latitude;
    @SerializedName("stopNo")
    @Expose
    private int order;//站点序号
    @SerializedName("stopDesc")
    @Expose
    private String description;
    @SerializedName("m")
    @Expose
    private String m;//地铁换乘

    private boolean nearest;

    private int leavedBusNum;// 距离本站点的车辆数，用来显示小车图标的。
    private int arrivedBusNum;// 刚刚到达本站点的车辆数，用来显示大车图标的
    private boolean passed = false;//是否经过本站

    private String busTypeArrived;//刚到达本站点的车辆类型（最后一辆车的类型）
    private String busTypeLeaved;//距本站点的车辆类型（第一辆经过本站点的车辆类型）
    private List<CarNoBean> busNoListArrived;
    private List<CarNoBean> busNoListLeaved;

    public String getStationId() {
        return stationId;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    /**
     * Returns the primitive longitude boxed, while getLatitude returns its value unboxed; neither
     * is ever null, since both fields are primitives that default to 0.0.
     */
    public Double getLongitude() {
        return longitude;
    }

    /**
     * Unboxes its argument, so passing null throws NullPointerException; the double overload
     * further down takes primitives instead.
     */
    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    /**
     * Converts the stored int to text, so stop number 7 gives "7" and a stop that was never set
     * reads as "0".
     */
    public String getOrder() {
        return String.valueOf(order);
    }

    /**
     * Parses with Integer.parseInt, so "12" stores 12, while null, "" or "12a" throw
     * NumberFormatException and leave the old value in place.
     */
    public void setOrder(String order) {
        this.order = Integer.parseInt(order);
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isNearest() {
        return nearest;
    }

    public void setNearest(boolean nearest) {
        this.nearest = nearest;
    }

    public int getLeavedBusNum() {
        return leavedBusNum;
    }

    public int getArrivedBusNum() {
        return arrivedBusNum;
    }

    public void setLeavedBusNum(int leavedBusNum) {
        this.leavedBusNum = leavedBusNum;
    }

    public void setArrivedBusNum(int arrivedBusNum) {
        this.arrivedBusNum = arrivedBusNum;
    }

    public boolean isPassed() {
        return passed;
    }

    public void setPassed(boolean passed) {
        this.passed = passed;
    }

    public String getBusTypeArrived() {
        return busTypeArrived;
    }

    public void setBusTypeArrived(String busTypeArrived) {
        this.busTypeArrived = busTypeArrived;
    }

    public String getBusTypeLeaved() {
        return busTypeLeaved;
    }

    public void setBusTypeLeaved(String busTypeLeaved) {
        this.busTypeLeaved = busTypeLeaved;
    }

    public List<CarNoBean> getBusNoListArrived() {
        return busNoListArrived;
    }

    public void setBusNoListArrived(List<CarNoBean> busNoListArrived) {
        this.busNoListArrived = busNoListArrived;
    }

    public List<CarNoBean> getBusNoListLeaved() {
        return busNoListLeaved;
    }

    public void setBusNoListLeaved(List<CarNoBean> busNoListLeaved) {
        this.busNoListLeaved = busNoListLeaved;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getM() {
        return m;
    }
}
