/* Stand-in for the Alipay Inside SDK's McAccountChangeCode (not served by Maven Central). */
package com.alipay.android.phone.inside.api.result.accountopenauth;

import com.alipay.android.phone.inside.api.result.ResultCode;

public enum McAccountChangeCode implements ResultCode {
    SUCCESS, FAILED;

    public String getValue() {
        return name();
    }
}
