/* Stand-in for the Alipay Inside SDK's result codes (not served by Maven Central): the common type of OperationResult's code. */
package com.alipay.android.phone.inside.api.result;

public interface ResultCode {
}
