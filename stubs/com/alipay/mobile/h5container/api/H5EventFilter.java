/* Stand-in for mPaaS Nebula's H5EventFilter (not served by Maven Central): the actions a plugin takes. */
package com.alipay.mobile.h5container.api;

import java.util.ArrayList;
import java.util.List;

public class H5EventFilter {
    private final List<String> actions = new ArrayList<>();

    public void addAction(String action) {
        actions.add(action);
    }

    public void setEventsList(List<String> list) {
        actions.clear();
        actions.addAll(list);
    }

    public boolean hasAction(String action) {
        return actions.contains(action);
    }
}
