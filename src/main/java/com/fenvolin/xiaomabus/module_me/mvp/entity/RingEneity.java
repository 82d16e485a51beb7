package com.fenvolin.xiaomabus.module_me.mvp.entity;

/**
 * A ringtone of the device: its title and the file path it plays from.
 */
public class RingEneity {

    private String title;
    private String data;

    public RingEneity(String title, String data) {
        this.title = title;
        this.data = data;
    }

    public String getTitle() {
        return title;
    }

    public String getData() {
        return data;
    }
}
