/* Stand-in for the Alipay Inside H5 adapter's InsideH5ServiceManager (not served by Maven Central): holds the container service the SDK's pages would use. */
package com.alipay.mobile.inside.h5.insideh5adapter;

public class InsideH5ServiceManager {
    private static final InsideH5ServiceManager instance = new InsideH5ServiceManager();
    private IInsideH5Service service;

    public static InsideH5ServiceManager getInstance() {
        return instance;
    }

    public void setInsideH5Service(IInsideH5Service service) {
        this.service = service;
    }
}
