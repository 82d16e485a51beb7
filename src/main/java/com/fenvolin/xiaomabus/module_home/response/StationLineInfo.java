/*
 * Describes one line passing a stop in up to two directions, each with its own line ID, next stop,
 * terminus and stop count, bound from JSON keys of the same names. A direction counts as present
 * only when its line ID is non-empty. hasPositiveDir and hasNegativeDir check this, so callers can
 * skip a missing direction before reading its other fields. All values, counts included, are kept
 * as strings.
 */
package com.fenvolin.xiaomabus.module_home.response;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 站点经过的线路实体类
 */
public class StationLineInfo {

    @SerializedName("lineName")
    @Expose
    private String lineName;

    /**
     * 正向线路ID
     */
    @SerializedName("positiveLineId")
    @Expose
    private String positiveLineId;

    /**
     * 正向下一站名
     */
    @SerializedName("positiveNextStationName")
    @Expose
    private String positiveNextStationName;

    /**
     * 正向终点站名
     */
    @SerializedName("positiveEndStationName")
    @Expose
    private String positiveEndStationName;

    /**
     * 正向终点站与下一站的站点数
     */
    @SerializedName("positiveStopsFromCurrentStation")
    @Expose
    private String positiveStopsFromCurrentStation;


    /**
     * 反向线路ID
     */
    @SerializedName("negativeLineId")
    @Expose
    private String negativeLineId;

    /**
     * 反向下一站名
     */
    @SerializedName("negativeNextStationName")
    @Expose
    private String negativeNextStationName;

    /**
     * 反向终点站名
     */
    @SerializedName("negativeEndStationName")
    @Expose
    private String negativeEndStationName;

    /**
     * 反向终点站与下一站的站点数
     */
    @SerializedName("negativeStopsFromCurrentStation")
    @Expose
    private String negativeStopsFromCurrentStation;


    /**
     * One line name is shared by both directions; only the IDs, next stops, termini and counts are
     * split per direction.
     */
    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public String getPositiveLineId() {
        return positiveLineId;
    }

    public void setPositiveLineId(String positiveLineId) {
        this.positiveLineId = positiveLineId;
    }

    public String getPositiveNextStationName() {
        return positiveNextStationName;
    }

    public void setPositiveNextStationName(String positiveNextStationName) {
        this.positiveNextStationName = positiveNextStationName;
    }

    public String getPositiveEndStationName() {
        return positiveEndStationName;
    }

    public void setPositiveEndStationName(String positiveEndStationName) {
        this.positiveEndStationName = positiveEndStationName;
    }

    /**
     * Returns the count as the raw string from the reply, unparsed, so a caller needing a number
     * must convert it and handle text that is not numeric.
     */
    public String getPositiveStopsFromCurrentStation() {
        return positiveStopsFromCurrentStation;
    }

    public void setPositiveStopsFromCurrentStation(String positiveStopsFromCurrentStation) {
        this.positiveStopsFromCurrentStation = positiveStopsFromCurrentStation;
    }

    public String getNegativeLineId() {
        return negativeLineId;
    }

    public void setNegativeLineId(String negativeLineId) {
        this.negativeLineId = negativeLineId;
    }

    public String getNegativeNextStationName() {
        return negativeNextStationName;
    }

    public void setNegativeNextStationName(String negativeNextStationName) {
        this.negativeNextStationName = negativeNextStationName;
    }

    public String getNegativeEndStationName() {
        return negativeEndStationName;
    }

    public void setNegativeEndStationName(String negativeEndStationName) {
        this.negativeEndStationName = negativeEndStationName;
    }

    public String getNegativeStopsFromCurrentStation() {
        return negativeStopsFromCurrentStation;
    }

    public void setNegativeStopsFromCurrentStation(String negativeStopsFromCurrentStation) {
        this.negativeStopsFromCurrentStation = negativeStopsFromCurrentStation;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so a reply with no negativeLineId key or an
     * empty one gives false; any other text, even a single space, gives true.
     */
    public boolean hasNegativeDir() {
        return !TextUtils.isEmpty(negativeLineId);
    }

    /**
     * Same test for the positive direction: true only when positiveLineId has at least one
     * character.
     */
    public boolean hasPositiveDir() {
        return !TextUtils.isEmpty(positiveLineId);
    }


}
