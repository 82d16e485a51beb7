/*
 * Carries one bus transfer plan: the AMap BusPath with its start and target points, a numeric id,
 * summary totals, bus line names, a list of MyStep entries, a nested MyTransfreBean and five
 * ranking flags. Each field is set and read only through plain accessors, so nothing here derives
 * totals from busPath or checks the flags against each other.
 */
package com.fenvolin.xiaomabus.sdk_gaodemap.bean;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.fenvolin.xiaomabus.architecture.bean.BaseBean;

import java.util.List;

public class TransferBean extends BaseBean {
    private MyTransfreBean myTransfreBean;
    /**
     * Reads 0 until setId runs; the class does nothing to make ids unique.
     */
    private int id;
    /**
     * 最快捷
     */
    private boolean isFast = false;
    /**
     * 最少步行
     */
    private boolean isWalkLess = false;
    /**
     * 最少换乘
     */
    private boolean isTransLess = false;
    /**
     * 最经济
     */
    private boolean isCostLeast = false;
    /**
     * 最近
     */
    private boolean isDistance = false;
    /**
     * Null until set, and stored by reference, so the getter returns the caller's own list object.
     */
    private List<String> routeBusLine;
    /**
     * These totals duplicate the fields of the nested MyTransfreBean, and setting one copy does
     * not update the other.
     */
    private float busDistance;
    private float walkDistance;
    private float cost;
    private float duration;

    /**
     * Null until setMyStepList runs; each MyStep pairs one BusStep with its name type.
     */
    private List<MyStep> myStepList;

    public MyTransfreBean getMyTransfreBean() {
        return myTransfreBean;
    }

    public void setMyTransfreBean(MyTransfreBean myTransfreBean) {
        this.myTransfreBean = myTransfreBean;
    }

    public List<MyStep> getMyStepList() {
        return myStepList;
    }

    public void setMyStepList(List<MyStep> myStepList) {
        this.myStepList = myStepList;
    }

    /**
     * The two points and busPath are independent references, so setting busPath does not fill in
     * startPos or targetPos.
     */
    private LatLonPoint startPos, targetPos;
    private BusPath busPath;

    public LatLonPoint getStartPos() {
        return startPos;
    }

    public void setStartPos(LatLonPoint startPos) {
        this.startPos = startPos;
    }

    public LatLonPoint getTargetPos() {
        return targetPos;
    }

    public void setTargetPos(LatLonPoint targetPos) {
        this.targetPos = targetPos;
    }

    public BusPath getBusPath() {
        return busPath;
    }

    public void setBusPath(BusPath busPath) {
        this.busPath = busPath;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<String> getRouteBusLine() {
        return routeBusLine;
    }

    public void setRouteBusLine(List<String> routeBusLine) {
        this.routeBusLine = routeBusLine;
    }

    public float getBusDistance() {
        return busDistance;
    }

    public void setBusDistance(float busDistance) {
        this.busDistance = busDistance;
    }

    public float getWalkDistance() {
        return walkDistance;
    }

    public void setWalkDistance(float walkDistance) {
        this.walkDistance = walkDistance;
    }

    public float getCost() {
        return cost;
    }

    public void setCost(float cost) {
        this.cost = cost;
    }

    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    /**
     * The five ranking flags are separate booleans, each false by default, so more than one can be
     * true at once.
     */
    public boolean isFast() {
        return isFast;
    }

    public void setFast(boolean fast) {
        isFast = fast;
    }

    public boolean isWalkLess() {
        return isWalkLess;
    }

    public void setWalkLess(boolean walkLess) {
        isWalkLess = walkLess;
    }

    public boolean isTransLess() {
        return isTransLess;
    }

    public void setTransLess(boolean transLess) {
        isTransLess = transLess;
    }

    public boolean isCostLeast() {
        return isCostLeast;
    }

    public void setCostLeast(boolean costLeast) {
        isCostLeast = costLeast;
    }

    public boolean isDistance() {
        return isDistance;
    }

    public void setDistance(boolean distance) {
        isDistance = distance;
    }
}
