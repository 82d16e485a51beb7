/* Stand-in for the Alipay Inside SDK's PreLoadModel (not served by Maven Central). */
package com.alipay.android.phone.inside.api.model.request;

import com.alipay.android.phone.inside.api.model.BaseModel;

public class PreLoadModel extends BaseModel {
}
