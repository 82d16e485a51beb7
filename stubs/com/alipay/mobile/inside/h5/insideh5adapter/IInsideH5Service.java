/* Stand-in for the Alipay Inside H5 adapter's IInsideH5Service (not served by Maven Central). */
package com.alipay.mobile.inside.h5.insideh5adapter;

import com.alipay.mobile.h5container.service.H5Service;

public interface IInsideH5Service {
    H5Service getH5Service();
}
