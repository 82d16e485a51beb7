/* Stand-in for AMap search SDK 6.9.2 (com.amap.api.services; its servers can't be had here): the walk of a step: straight from one point to the other, in one stretch. */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.SerialParcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RouteBusWalkItem extends SerialParcelable {
    private final float distance;
    private final ArrayList<WalkStep> steps = new ArrayList<>();

    RouteBusWalkItem(LatLonPoint from, LatLonPoint to, float distance, String target) {
        this.distance = distance;
        steps.add(new WalkStep(distance, "步行" + (int) distance + "米到达" + target, Arrays.asList(from, to)));
    }

    public float getDistance() {
        return distance;
    }

    public List<WalkStep> getSteps() {
        return steps;
    }
}
