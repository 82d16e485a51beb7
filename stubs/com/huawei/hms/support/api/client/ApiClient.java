/* Stand-in for HMS 2.x's ApiClient (see com.huawei.hms.api.HuaweiApiClient). */
package com.huawei.hms.support.api.client;

public interface ApiClient {
    boolean isConnected();
}
