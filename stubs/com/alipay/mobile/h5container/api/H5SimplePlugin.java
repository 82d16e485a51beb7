/* Stand-in for mPaaS Nebula's H5SimplePlugin (not served by Maven Central): the base of a JSAPI plugin; the container stand-in asks it for its actions and hands it the events. */
package com.alipay.mobile.h5container.api;

public class H5SimplePlugin {

    public void onPrepare(H5EventFilter filter) {
    }

    public void onRelease() {
    }

    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        return false;
    }
}
