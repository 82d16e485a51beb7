/* Stand-in for AMap search SDK 6.9.2 (com.amap.api.services; its servers can't be had here): one stretch of a walk. */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.SerialParcelable;

import java.util.ArrayList;
import java.util.List;

public class WalkStep extends SerialParcelable {
    private final float distance;
    private final String instruction;
    private final ArrayList<LatLonPoint> polyline;

    WalkStep(float distance, String instruction, List<LatLonPoint> polyline) {
        this.distance = distance;
        this.instruction = instruction;
        this.polyline = new ArrayList<>(polyline);
    }

    public float getDistance() {
        return distance;
    }

    public String getInstruction() {
        return instruction;
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }
}
