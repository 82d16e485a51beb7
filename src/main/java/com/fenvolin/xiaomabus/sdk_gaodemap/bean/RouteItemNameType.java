package com.fenvolin.xiaomabus.sdk_gaodemap.bean;

import com.fenvolin.xiaomabus.architecture.bean.BaseBean;

/**
 * The shown name of a step's lines and their type: 1 metro, 2 bus, 0 no line.
 */
public class RouteItemNameType extends BaseBean {
    private String name;
    private int type;

    public RouteItemNameType(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
