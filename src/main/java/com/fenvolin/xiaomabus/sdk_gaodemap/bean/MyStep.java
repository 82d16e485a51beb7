/*
 * Plain bean that pairs one AMap BusStep with a RouteItemNameType; both fields stay null until
 * their setters run, and nameTypes has no access modifier, so code in this package can also set it
 * directly.
 */
package com.fenvolin.xiaomabus.sdk_gaodemap.bean;

import com.amap.api.services.route.BusStep;
import com.fenvolin.xiaomabus.architecture.bean.BaseBean;

public class MyStep extends BaseBean {
    RouteItemNameType nameTypes;
    private BusStep busStep;

    public RouteItemNameType getNameTypes() {
        return nameTypes;
    }

    public void setNameTypes(RouteItemNameType nameTypes) {
        this.nameTypes = nameTypes;
    }

    public BusStep getBusStep() {
        return busStep;
    }

    public void setBusStep(BusStep busStep) {
        this.busStep = busStep;
    }
}
