/*
 * A lazily created singleton that owns a CouponApi. Once init is called with any Context, it keeps
 * the application context and passes it on to CouponCode.
 */
package com.fenvolin.xiaomabus.sdk_code_self.coupon;

import android.content.Context;

import com.jalrodex.TQR.couponlib.api.CouponApi;
import com.jalrodex.TQR.couponlib.util.CouponCode;

public class CouponManager {

    private CouponApi couponApi;

    private Context context;

    private CouponManager() {
        couponApi = new CouponApi();
    }

    public static CouponManager getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private final static CouponManager instance = new CouponManager();
    }

    /**
     * Only the application context is stored, so this singleton never keeps a passed-in Activity
     * alive.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        CouponCode.getInstance().init(this.context);
    }
}
