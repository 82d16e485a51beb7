/* Stand-in for AMap search SDK 6.9.2 (com.amap.api.services; its servers can't be had here): one transit plan with its totals
 * (metres, seconds, yuan). */
package com.amap.api.services.route;

import com.amap.api.services.core.SerialParcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the SDK's BusPath, offers no night-bus flag (isNightBus).
 */
public class BusPath extends SerialParcelable {
    private final ArrayList<BusStep> steps;
    private final float walkDistance;
    private final float busDistance;
    private final float cost;
    private final long duration;

    BusPath(List<BusStep> steps, float walkDistance, float busDistance, float cost, long duration) {
        this.steps = new ArrayList<>(steps);
        this.walkDistance = walkDistance;
        this.busDistance = busDistance;
        this.cost = cost;
        this.duration = duration;
    }

    public List<BusStep> getSteps() {
        return steps;
    }

    public float getWalkDistance() {
        return walkDistance;
    }

    public float getBusDistance() {
        return busDistance;
    }

    public float getDistance() {
        return walkDistance + busDistance;
    }

    public float getCost() {
        return cost;
    }

    public long getDuration() {
        return duration;
    }
}
