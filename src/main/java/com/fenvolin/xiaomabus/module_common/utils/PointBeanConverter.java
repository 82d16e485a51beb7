/*
 * Copies location data field by field between the map PointBean, the stored SearchPointHistoryBean
 * and Address beans, and an AMapLocation fix. Each method creates a new target, sets each field it
 * maps and returns it, passing values over as they are. A null source throws on its first getter
 * call.
 */
package com.fenvolin.xiaomabus.module_common.utils;

import com.amap.api.location.AMapLocation;
import com.fenvolin.xiaomabus.commonres.db.bean.Address;
import com.fenvolin.xiaomabus.commonres.db.bean.SearchPointHistoryBean;
import com.fenvolin.xiaomabus.sdk_gaodemap.bean.PointBean;

/**
 * @description item bean convert
 */
public class PointBeanConverter {

    /**
     * This is the only mapping that adds data: addressType is stored on the history record, while
     * the overload without it builds an Address instead.
     */
    public static SearchPointHistoryBean toDbBean(PointBean bean, Long addressType) {
        SearchPointHistoryBean dbBean = new SearchPointHistoryBean();
        dbBean.setAddressType(addressType);
        dbBean.setId(bean.getId());
        dbBean.setAddress(bean.getAddress());
        dbBean.setAreaCode(bean.getAreaCode());
        dbBean.setCity(bean.getCity());
        dbBean.setDes(bean.getDes());
        dbBean.setDistrict(bean.getDistrict());
        // jindu and weidu hold longitude and latitude, as the mapping in fromLocation shows.
        dbBean.setJindu(bean.getJindu());
        dbBean.setPointName(bean.getPointName());
        dbBean.setProvince(bean.getProvince());
        dbBean.setWeidu(bean.getWeidu());
        return dbBean;
    }

    public static PointBean toPointBean(Address dbBean) {
        PointBean bean = new PointBean();
        bean.setAddress(dbBean.getAddress());
        bean.setAreaCode(dbBean.getAreaCode());
        bean.setCity(dbBean.getCity());
        bean.setDes(dbBean.getDes());
        bean.setDistrict(dbBean.getDistrict());
        bean.setId(dbBean.getId());
        bean.setJindu(dbBean.getJindu());
        bean.setPointName(dbBean.getPointName());
        bean.setProvince(dbBean.getProvince());
        bean.setWeidu(dbBean.getWeidu());
        return bean;
    }

    public static Address toDbBean(PointBean bean) {
        Address dbBean = new Address();
        dbBean.setAddress(bean.getAddress());
        dbBean.setAreaCode(bean.getAreaCode());
        dbBean.setCity(bean.getCity());
        dbBean.setDes(bean.getDes());
        dbBean.setDistrict(bean.getDistrict());
        dbBean.setId(bean.getId());
        dbBean.setJindu(bean.getJindu());
        dbBean.setPointName(bean.getPointName());
        dbBean.setProvince(bean.getProvince());
        dbBean.setWeidu(bean.getWeidu());
        return dbBean;
    }

    public static PointBean fromLocation(AMapLocation location) {
        PointBean bean = new PointBean();
        // The fix's building id becomes the point's id, its POI name becomes pointName and its
        // description becomes des.
        bean.setId(location.getBuildingId());
        bean.setAddress(location.getAddress());
        bean.setAreaCode(location.getAdCode());
        bean.setCity(location.getCity());
        bean.setDes(location.getDescription());
        bean.setDistrict(location.getDistrict());
        bean.setJindu(location.getLongitude());
        bean.setPointName(location.getPoiName());
        bean.setProvince(location.getProvince());
        bean.setWeidu(location.getLatitude());
        return bean;
    }
}
