/*
 * Entity bean for greenDAO: its annotations describe an auto-keyed table with a unique composite
 * index, and its plain fields, two constructors and accessors let the DAO build and fill rows.
 */
package com.fenvolin.xiaomabus.commonres.db.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Index;

/**
 * A reminder sent for one bus (ArrivalReminderDao, table ARRIVAL_REMINDER).
 */
@Entity(nameInDb = "ARRIVAL_REMINDER", indexes = {@Index(value = "lineId DESC, stopId DESC, carId DESC", unique = true)})
public class BusRemindBean {

    // Left null before insert, the key is assigned by the database.
    @Id(autoincrement = true)
    private Long id;
    // The unique index allows one row per lineId, stopId and carId trio, so a second insert with
    // the same three non-null values fails with a constraint error; SQLite treats NULLs as
    // distinct, so a trio with a null part is not deduplicated.
    private String lineId;
    private String stopId;
    private String carId;
    private Long remindTime;

    // Arguments follow field order; the no-arg constructor leaves every field null.
    public BusRemindBean(Long id, String lineId, String stopId, String carId, Long remindTime) {
        this.id = id;
        this.lineId = lineId;
        this.stopId = stopId;
        this.carId = carId;
        this.remindTime = remindTime;
    }

    public BusRemindBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLineId() {
        return this.lineId;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public String getStopId() {
        return this.stopId;
    }

    public void setStopId(String stopId) {
        this.stopId = stopId;
    }

    public String getCarId() {
        return this.carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public Long getRemindTime() {
        return this.remindTime;
    }

    public void setRemindTime(Long remindTime) {
        this.remindTime = remindTime;
    }
}
