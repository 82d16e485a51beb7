/* Stand-in for the Alipay Inside SDK's request models (not served by Maven Central): the common type InsideOperationService.startAction takes. */
package com.alipay.android.phone.inside.api.model;

public abstract class BaseModel {
}
