package com.fenvolin.xiaomabus.commonres.db.bean;

import org.greenrobot.greendao.annotation.Entity;

/**
 * A picked point kept in the search history (SearchPointHistoryDao), keyed by the point id: the
 * point fields of SearchPointHistoryBean (whose address type it leaves unused) and the time it was
 * last picked.
 */
@Entity(nameInDb = "SEARCH_POINT_HISTORY")
public class Address extends SearchPointHistoryBean {

    private Long updateTime;

    public Address(String id, String pointName, String areaCode, String province, String city, String district, String address, String des, double jindu, double weidu, Long updateTime) {
        super(null, id, pointName, areaCode, province, city, district, address, des, jindu, weidu);
        this.updateTime = updateTime;
    }

    public Address() {
    }

    public Long getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public static Long currentTime() {
        return System.currentTimeMillis();
    }
}
