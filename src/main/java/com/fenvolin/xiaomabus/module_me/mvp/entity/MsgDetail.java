package com.fenvolin.xiaomabus.module_me.mvp.entity;

/**
 * One entry of the message center; createTime is in epoch milliseconds.
 */
public class MsgDetail {

    private String title;
    private String description;
    private Long createTime;
    private String detailUrl;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public String getDetailUrl() {
        return detailUrl;
    }
}
