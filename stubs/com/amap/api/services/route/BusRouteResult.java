/* Stand-in for AMap search SDK 6.9.2 (com.amap.api.services; its servers can't be had here): the plans between two points. */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.SerialParcelable;

import java.util.ArrayList;
import java.util.List;

public class BusRouteResult extends SerialParcelable {
    private final LatLonPoint startPos;
    private final LatLonPoint targetPos;
    private final ArrayList<BusPath> paths;

    BusRouteResult(LatLonPoint startPos, LatLonPoint targetPos, List<BusPath> paths) {
        this.startPos = startPos;
        this.targetPos = targetPos;
        this.paths = new ArrayList<>(paths);
    }

    public LatLonPoint getStartPos() {
        return startPos;
    }

    public LatLonPoint getTargetPos() {
        return targetPos;
    }

    public List<BusPath> getPaths() {
        return paths;
    }
}
