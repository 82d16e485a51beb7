/* Stand-in for AMap search SDK 6.9.2 (com.amap.api.services; its servers can't be had here): one step of a plan: a walk (none when
 * the change is at the same stop) and then a ride, or the last walk alone. */
package com.amap.api.services.route;

import com.amap.api.services.core.SerialParcelable;

import java.util.ArrayList;
import java.util.List;

public class BusStep extends SerialParcelable {
    private final RouteBusWalkItem walk;
    private final ArrayList<RouteBusLineItem> busLines = new ArrayList<>();

    BusStep(RouteBusWalkItem walk, RouteBusLineItem busLine) {
        this.walk = walk;
        if (busLine != null) {
            busLines.add(busLine);
        }
    }

    public RouteBusWalkItem getWalk() {
        return walk;
    }

    public List<RouteBusLineItem> getBusLines() {
        return busLines;
    }

    /** The first line of the step, null for the last walk. */
    public RouteBusLineItem getBusLine() {
        return busLines.isEmpty() ? null : busLines.get(0);
    }

    public Doorway getEntrance() {
        return null;
    }

    public Doorway getExit() {
        return null;
    }
}
