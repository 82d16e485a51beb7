/*
 * Static mappers that copy the same ten location fields between the map SDK's PointBean and stored
 * or located forms: a Line row holding a start and end pair, SearchPointHistoryBean, Address and
 * AMapLocation. Each method creates a new object and copies field by field. None checks its
 * argument, so a null input throws NullPointerException. As fromAMapLocation shows, Jindu holds
 * longitude and Weidu holds latitude.
 */
package com.fenvolin.xiaomabus.module_home.converter;

import com.amap.api.location.AMapLocation;
import com.fenvolin.xiaomabus.commonres.db.bean.Address;
import com.fenvolin.xiaomabus.commonres.db.bean.Line;
import com.fenvolin.xiaomabus.commonres.db.bean.SearchPointHistoryBean;
import com.fenvolin.xiaomabus.sdk_gaodemap.bean.PointBean;

import java.util.ArrayList;
import java.util.List;

public class PointBeanConverter {

    /**
     * Packs a start and end point into one Line row. toPointBeanList reads the same fields back,
     * so any mapping changed here must be changed there too.
     */
    public static Line toDbRoute(PointBean fromPoint, PointBean toPoint) {
        // Only the twenty start and end fields are set; any other column of Line keeps its
        // default, and nothing here saves the row.
        Line line = new Line();

        // fields holding the start point
        line.setStartId(fromPoint.getId());
        line.setStartAddress(fromPoint.getAddress());
        line.setStartAreaCode(fromPoint.getAreaCode());
        line.setStartCity(fromPoint.getCity());
        line.setStartDes(fromPoint.getDes());
        line.setStartDistrict(fromPoint.getDistrict());
        line.setStartJindu(fromPoint.getJindu());
        line.setStartPointName(fromPoint.getPointName());
        line.setStartProvince(fromPoint.getProvince());
        line.setStartWeidu(fromPoint.getWeidu());

        // fields holding the end point
        line.setEndId(toPoint.getId());
        line.setEndAddress(toPoint.getAddress());
        line.setEndAreaCode(toPoint.getAreaCode());
        line.setEndCity(toPoint.getCity());
        line.setEndDes(toPoint.getDes());
        line.setEndDistrict(toPoint.getDistrict());
        line.setEndJindu(toPoint.getJindu());
        line.setEndPointName(toPoint.getPointName());
        line.setEndProvince(toPoint.getProvince());
        line.setEndWeidu(toPoint.getWeidu());
        return line;
    }

    /**
     * Unpacks a route into a two-element list, with the start point at index 0 and the end point
     * at index 1.
     */
    public static List<PointBean> toPointBeanList(Line line) {
        List<PointBean> points = new ArrayList<>();

        // Both beans start empty, so any PointBean field that Line does not store stays at its
        // default.
        PointBean fromPoint = new PointBean();
        PointBean toPoint = new PointBean();

        fromPoint.setId(line.getStartId());
        fromPoint.setWeidu(line.getStartWeidu());
        fromPoint.setProvince(line.getStartProvince());
        fromPoint.setPointName(line.getStartPointName());
        fromPoint.setJindu(line.getStartJindu());
        fromPoint.setDistrict(line.getStartDistrict());
        fromPoint.setDes(line.getStartDes());
        fromPoint.setCity(line.getStartCity());
        fromPoint.setAreaCode(line.getStartAreaCode());
        fromPoint.setAddress(line.getStartAddress());

        toPoint.setId(line.getEndId());
        toPoint.setWeidu(line.getEndWeidu());
        toPoint.setProvince(line.getEndProvince());
        toPoint.setPointName(line.getEndPointName());
        toPoint.setJindu(line.getEndJindu());
        toPoint.setDistrict(line.getEndDistrict());
        toPoint.setDes(line.getEndDes());
        toPoint.setCity(line.getEndCity());
        toPoint.setAreaCode(line.getEndAreaCode());
        toPoint.setAddress(line.getEndAddress());

        // The order in which points are added fixes their positions: the start goes first, then
        // the end.
        points.add(fromPoint);
        points.add(toPoint);

        return points;
    }

    /**
     * Copies the history row's id into the point, so the point carries the history row's identity
     * rather than a new one.
     */
    public static PointBean fromDbLocation(SearchPointHistoryBean dbLocation) {
        PointBean location = new PointBean();
        location.setId(dbLocation.getId());
        location.setAddress(dbLocation.getAddress());
        location.setAreaCode(dbLocation.getAreaCode());
        location.setCity(dbLocation.getCity());
        location.setDes(dbLocation.getDes());
        location.setDistrict(dbLocation.getDistrict());
        location.setJindu(dbLocation.getJindu());
        location.setPointName(dbLocation.getPointName());
        location.setProvince(dbLocation.getProvince());
        location.setWeidu(dbLocation.getWeidu());
        return location;
    }

    /**
     * This mirrors toDbPoint but drops the update time, which only exists on Address.
     */
    public static PointBean fromDbPoint(Address address) {
        PointBean pointBean = new PointBean();
        pointBean.setAddress(address.getAddress());
        pointBean.setAreaCode(address.getAreaCode());
        pointBean.setCity(address.getCity());
        pointBean.setDes(address.getDes());
        pointBean.setDistrict(address.getDistrict());
        pointBean.setId(address.getId());
        pointBean.setJindu(address.getJindu());
        pointBean.setPointName(address.getPointName());
        pointBean.setProvince(address.getProvince());
        pointBean.setWeidu(address.getWeidu());
        return pointBean;
    }

    /**
     * Besides the ten shared fields, this stamps the row with the current time. The id comes from
     * the point, so rows built from points with equal ids share that id.
     */
    public static Address toDbPoint(PointBean pointBean) {
        Address address = new Address();
        address.setAddress(pointBean.getAddress());
        address.setAreaCode(pointBean.getAreaCode());
        address.setCity(pointBean.getCity());
        address.setDes(pointBean.getDes());
        address.setDistrict(pointBean.getDistrict());
        address.setId(pointBean.getId());
        address.setJindu(pointBean.getJindu());
        address.setPointName(pointBean.getPointName());
        address.setProvince(pointBean.getProvince());
        address.setWeidu(pointBean.getWeidu());
        // The time is taken when converting, not when saving, so a row that is built now and
        // stored later carries the earlier time.
        address.setUpdateTime(Address.currentTime());
        return address;
    }

    /**
     * Maps a live AMap fix: the building id becomes the point id, adCode becomes areaCode,
     * description becomes des and the POI name becomes pointName.
     */
    public static PointBean fromAMapLocation(AMapLocation aMapLocation) {
        PointBean location = new PointBean();
        location.setId(aMapLocation.getBuildingId());
        location.setAddress(aMapLocation.getAddress());
        location.setAreaCode(aMapLocation.getAdCode());
        location.setCity(aMapLocation.getCity());
        location.setDes(aMapLocation.getDescription());
        location.setDistrict(aMapLocation.getDistrict());
        // For example, a fix at longitude 116.40 and latitude 39.90 yields Jindu 116.40 and Weidu
        // 39.90.
        location.setJindu(aMapLocation.getLongitude());
        location.setPointName(aMapLocation.getPoiName());
        location.setProvince(aMapLocation.getProvince());
        location.setWeidu(aMapLocation.getLatitude());
        return location;
    }
}
