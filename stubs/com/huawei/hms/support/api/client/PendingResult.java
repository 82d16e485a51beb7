/* Stand-in for HMS 2.x's PendingResult (see com.huawei.hms.api.HuaweiApiClient). */
package com.huawei.hms.support.api.client;

public interface PendingResult<R> {
    /** Blocks until the result is there. */
    R await();
}
