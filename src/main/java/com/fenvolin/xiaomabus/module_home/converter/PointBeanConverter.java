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
     * Packs a start and end point into one Line row by reusing its fields. toPointBeanList reads
     * the same fields back, so any mapping changed here must be changed there too. For example,
     * the start point's name goes into lineName and comes back from getLineName.
     */
    public static Line toDbRoute(PointBean fromPoint, PointBean toPoint) {
        Line line = new Line();

        // fields holding the start point
        line.setLineId(fromPoint.getId());
        line.setFirstTime(fromPoint.getAddress());
        line.setStartStation(fromPoint.getAreaCode());
        line.setStartTime(fromPoint.getCity());
        line.setLastTime(fromPoint.getDes());
        line.setEndTime(fromPoint.getDistrict());
        line.setJingdu(fromPoint.getJindu());
        line.setLineName(fromPoint.getPointName());
        line.setEndStation(fromPoint.getProvince());
        line.setWeidu(fromPoint.getWeidu());

        // fields holding the end point
        line.setLineType(toPoint.getId());
        line.setRemark(toPoint.getAddress());
        line.setCompany(toPoint.getAreaCode());
        line.setDirection(toPoint.getCity());
        line.setStatus(toPoint.getDes());
        line.setColor(toPoint.getDistrict());
        line.setEndJingdu(toPoint.getJindu());
        line.setPrice(toPoint.getPointName());
        line.setStationCount(toPoint.getProvince());
        line.setEndWeidu(toPoint.getWeidu());
        return line;
    }

    /**
     * Reverses toDbRoute. The list always holds two entries: index 0 is the start point and index
     * 1 is the end point.
     */
    public static List<PointBean> toPointBeanList(Line line) {
        List<PointBean> points = new ArrayList<>();

        PointBean fromPoint = new PointBean();
        PointBean toPoint = new PointBean();

        fromPoint.setId(line.getLineId());
        fromPoint.setWeidu(line.getWeidu());
        fromPoint.setProvince(line.getEndStation());
        fromPoint.setPointName(line.getLineName());
        fromPoint.setJindu(line.getJingdu());
        fromPoint.setDistrict(line.getEndTime());
        fromPoint.setDes(line.getLastTime());
        fromPoint.setCity(line.getStartTime());
        fromPoint.setAreaCode(line.getStartStation());
        fromPoint.setAddress(line.getFirstTime());

        toPoint.setId(line.getLineType());
        toPoint.setWeidu(line.getEndWeidu());
        toPoint.setProvince(line.getStationCount());
        toPoint.setPointName(line.getPrice());
        toPoint.setJindu(line.getEndJingdu());
        toPoint.setDistrict(line.getColor());
        toPoint.setDes(line.getStatus());
        toPoint.setCity(line.getDirection());
        toPoint.setAreaCode(line.getCompany());
        toPoint.setAddress(line.getRemark());

        points.add(fromPoint);
        points.add(toPoint);

        return points;
    }

    /**
     * Copies every field, including id, so the result refers to the same stored history entry.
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
     * Update time is not carried into the PointBean; it exists only on the stored Address.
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
     * Stamps the current time on each conversion, so saving the result again refreshes its update
     * time.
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
        address.setUpdateTime(Address.currentTime());
        return address;
    }

    /**
     * The building id becomes the point id, longitude goes into jindu and latitude into weidu,
     * matching the setters used for stored points.
     */
    public static PointBean fromAMapLocation(AMapLocation aMapLocation) {
        PointBean location = new PointBean();
        location.setId(aMapLocation.getBuildingId());
        location.setAddress(aMapLocation.getAddress());
        location.setAreaCode(aMapLocation.getAdCode());
        location.setCity(aMapLocation.getCity());
        location.setDes(aMapLocation.getDescription());
        location.setDistrict(aMapLocation.getDistrict());
        location.setJindu(aMapLocation.getLongitude());
        location.setPointName(aMapLocation.getPoiName());
        location.setProvince(aMapLocation.getProvince());
        location.setWeidu(aMapLocation.getLatitude());
        return location;
    }
}
