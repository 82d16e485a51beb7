/* Stand-in for mPaaS Nebula's OnH5ActivityResult (not served by Maven Central). */
package com.alipay.mobile.nebula.activity;

import android.content.Intent;

public interface OnH5ActivityResult {
    void onGetResult(int requestCode, int resultCode, Intent data);
}
