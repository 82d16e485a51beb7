/*
 * Plain carrier of a place's name, administrative area, address and coordinates. It is filled
 * through setters and read back through getters, with no checks and no derived values.
 */
package com.fenvolin.xiaomabus.sdk_gaodemap.bean;

import com.fenvolin.xiaomabus.architecture.bean.BaseBean;

/**
 * A place picked or searched: jindu is the longitude, weidu the latitude; isCache marks history
 * rows in the point list.
 */
public class PointBean extends BaseBean {
    /**
     * Every String field stays null until its setter runs; nothing here supplies defaults.
     */
    private String id;
    private String pointName;
    private String areaCode;
    private String province;
    private String city;
    private String district;
    private String address;
    private String des;
    /**
     * Coordinates are primitive doubles, so an unset point reads 0.0 rather than null, and callers
     * cannot tell an unset coordinate from a real zero.
     */
    private double jindu;
    private double weidu;
    /**
     * A new bean has isCache 0 until setIsCache is called.
     */
    private int isCache;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPointName() {
        return pointName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public double getJindu() {
        return jindu;
    }

    public void setJindu(double jindu) {
        this.jindu = jindu;
    }

    public double getWeidu() {
        return weidu;
    }

    public void setWeidu(double weidu) {
        this.weidu = weidu;
    }

    public int getIsCache() {
        return isCache;
    }

    /**
     * Any int is stored as given; no range check applies.
     */
    public void setIsCache(int isCache) {
        this.isCache = isCache;
    }
}
