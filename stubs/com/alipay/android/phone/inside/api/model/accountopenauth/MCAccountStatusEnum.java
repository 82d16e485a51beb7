/* Stand-in for the Alipay Inside SDK's MCAccountStatusEnum (not served by Maven Central). */
package com.alipay.android.phone.inside.api.model.accountopenauth;

public enum MCAccountStatusEnum {
    MC_LOGOUT, MC_UNBIND_ALIPAY
}
