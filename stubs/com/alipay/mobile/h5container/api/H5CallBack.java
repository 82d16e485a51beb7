/* Stand-in for mPaaS Nebula's H5CallBack (not served by Maven Central): the page's answer to an event sent to it. */
package com.alipay.mobile.h5container.api;

public interface H5CallBack {
}
