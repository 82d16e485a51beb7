/*
 * Entity bean keyed by a Long addressType rather than by an id, holding a point's name, area code,
 * region fields, address, des and two doubles, with accessors and two constructors for greenDAO.
 */
package com.fenvolin.xiaomabus.commonres.db.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A saved home or company point, keyed by its address type (AddressDao, table ADDRESS).
 */
@Entity(nameInDb = "ADDRESS")
public class SearchPointHistoryBean {

    /**
     * Not autoincrementing, so the caller picks the key; one row exists per addressType value, and
     * saving a second point with the same value conflicts with or replaces the first, depending on
     * the insert used.
     */
    @Id
    private Long addressType;
    /**
     * Ordinary field, not the key.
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
     * Primitive, so 0.0 when never set.
     */
    private double jindu;
    private double weidu;

    /**
     * Arguments follow field order, key first.
     */
    public SearchPointHistoryBean(Long addressType, String id, String pointName, String areaCode, String province, String city, String district, String address, String des, double jindu, double weidu) {
        this.addressType = addressType;
        this.id = id;
        this.pointName = pointName;
        this.areaCode = areaCode;
        this.province = province;
        this.city = city;
        this.district = district;
        this.address = address;
        this.des = des;
        this.jindu = jindu;
        this.weidu = weidu;
    }

    /**
     * Leaves the key null; it must be set before storing, since the key is not generated.
     */
    public SearchPointHistoryBean() {
    }

    public Long getAddressType() {
        return this.addressType;
    }

    public void setAddressType(Long addressType) {
        this.addressType = addressType;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPointName() {
        return this.pointName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public String getAreaCode() {
        return this.areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getProvince() {
        return this.province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return this.city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return this.district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDes() {
        return this.des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public double getJindu() {
        return this.jindu;
    }

    public void setJindu(double jindu) {
        this.jindu = jindu;
    }

    public double getWeidu() {
        return this.weidu;
    }

    public void setWeidu(double weidu) {
        this.weidu = weidu;
    }
}
