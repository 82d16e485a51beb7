/*
 * Describes one step of a route. The type field picks the kind of step from the constants in Type:
 * start, end, walk, line start or line end. Each kind uses its own group of fields, marked by the
 * section comments, but the class enforces none of this: every field has a plain getter and setter
 * and can be set whatever the type. RouteView.showRouteLines receives these beans nested as
 * List<List<RouteDetailBean>>.
 */
package com.fenvolin.xiaomabus.module_home.mvp.entity;

import com.fenvolin.xiaomabus.architecture.bean.BaseBean;

public class RouteDetailBean extends BaseBean {
    /**
     * Plain int constants rather than an enum, so type accepts any int; 0, the field's default,
     * matches none of them.
     */
    public interface Type {
        int start = 1;
        int end = 2;
        int walk = 3;
        int lineStart = 4;
        int lineEnd = 5;
    }

    //取值见 Type
    private int type;
    private String startName;
    private String endName;

    /**
     * A Boolean object defaulting to false. setOpen accepts null and getOpen then returns null, so
     * unboxing the result straight into a boolean would throw a NullPointerException.
     */
    private Boolean isOpen = false;


    //bus line start
    private int passStationNum;
    private String lineName;
    private String goStationStationName;

    /**
     * Held as a mutable StringBuffer; the getter returns the same instance, so appending through
     * it changes this bean's stored value.
     */
    private StringBuffer passStationsStr;
    private String arrivalStationName;
    //bus end

    //walk start
    private float walkDistance;
    //walk end

    private int trafficType;

    //lineStart
    private String entranceName;
    private String endStation;
    //lineEnd
    private String exitName;

    public int getTrafficType() {
        return trafficType;
    }

    public void setTrafficType(int trafficType) {
        this.trafficType = trafficType;
    }

    public Boolean getOpen() {
        return isOpen;
    }

    public void setOpen(Boolean open) {
        isOpen = open;
    }

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public String getEndStation() {
        return endStation;
    }

    public void setEndStation(String endStation) {
        this.endStation = endStation;
    }

    public int getPassStationNum() {
        return passStationNum;
    }

    public void setPassStationNum(int passStationNum) {
        this.passStationNum = passStationNum;
    }

    public String getGoStationStationName() {
        return goStationStationName;
    }

    public void setGoStationStationName(String goStationStationName) {
        this.goStationStationName = goStationStationName;
    }

    public String getEntranceName() {
        return entranceName;
    }

    public void setEntranceName(String entranceName) {
        this.entranceName = entranceName;
    }

    public StringBuffer getPassStationsStr() {
        return passStationsStr;
    }

    public void setPassStationsStr(StringBuffer passStationsStr) {
        this.passStationsStr = passStationsStr;
    }

    public String getArrivalStationName() {
        return arrivalStationName;
    }

    public void setArrivalStationName(String arrivalStationName) {
        this.arrivalStationName = arrivalStationName;
    }

    public String getExitName() {
        return exitName;
    }

    public void setExitName(String exitName) {
        this.exitName = exitName;
    }

    public float getWalkDistance() {
        return walkDistance;
    }

    public void setWalkDistance(float walkDistance) {
        this.walkDistance = walkDistance;
    }

    public String getStartName() {
        return startName;
    }

    public void setStartName(String startName) {
        this.startName = startName;
    }

    public String getEndName() {
        return endName;
    }

    public void setEndName(String endName) {
        this.endName = endName;
    }


    public int getType() {
        return type;
    }

    /**
     * Stores any int as given, without checking it against Type.
     */
    public void setType(int type) {
        this.type = type;
    }
}
