/* Stand-in for the Alipay Inside SDK's AOAuthCode (not served by Maven Central). */
package com.alipay.android.phone.inside.api.result.accountopenauth;

import com.alipay.android.phone.inside.api.result.ResultCode;

public enum AOAuthCode implements ResultCode {
    SUCCESS, CANCELLED, ALIPAY_VERSION_UNMATCH, FAILED, INTERRUPTED
}
