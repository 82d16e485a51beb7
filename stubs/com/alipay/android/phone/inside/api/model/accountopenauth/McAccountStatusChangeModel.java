/* Stand-in for the Alipay Inside SDK's McAccountStatusChangeModel (not served by Maven Central): tells the SDK the merchant account logged out or unbound Alipay. */
package com.alipay.android.phone.inside.api.model.accountopenauth;

import com.alipay.android.phone.inside.api.model.BaseModel;

public class McAccountStatusChangeModel extends BaseModel {
    private MCAccountStatusEnum mcAccountStatus;

    public void setMcAccountStatus(MCAccountStatusEnum mcAccountStatus) {
        this.mcAccountStatus = mcAccountStatus;
    }
}
