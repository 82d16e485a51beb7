/*
 * Declares private fields for a stop detail: stop and line names, ids and stop names for two slots
 * suffixed 0 and 1, distances, a type and a jingdu/weidu pair. It has no accessors, so only
 * reflection can fill or read them. Unlike LineBean, distance0 and distance1 default to 0.
 */
package com.fenvolin.xiaomabus.module_home.mvp.entity;

import com.fenvolin.xiaomabus.architecture.bean.BaseBean;

public class StopDetailBean extends BaseBean {

    private int distance;
    private String lineId0;
    private String startStopName0;
    private String nextStopName0;
    private String lineName;
    private String stopId;
    private String type;
    private String stopName;
    private String startStopName1;
    private String lineId1;
    private int distance0;
    private int distance1;
    private String nextStopName1;
    private double jingdu;
    private double weidu;
}
