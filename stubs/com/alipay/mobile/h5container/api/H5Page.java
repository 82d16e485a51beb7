/* Stand-in for mPaaS Nebula's H5Page (not served by Maven Central): the page an event comes from, with the parameters it was opened with. */
package com.alipay.mobile.h5container.api;

import android.os.Bundle;

public interface H5Page {
    Bundle getParams();
}
