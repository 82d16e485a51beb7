/*
 * Supplies coupon and merchant lists as RxJava Observables. Both methods ignore the latitude and
 * longitude they receive. Each emits one empty list and then completes, so subscribers get a
 * normal stream with no items to show.
 */
package com.fenvolin.xiaomabus.sdk_code_self.coupon;

import com.jalrodex.TQR.couponlib.model.vo.CommercialTenantBody;
import com.jalrodex.TQR.couponlib.model.vo.CouponCommonBody;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券及商户列表获取，目前均返回空列表
 */
public class CouponFetcher {
    /**
     * Each subscription builds its own new ArrayList, so no two subscribers ever share a list
     * instance.
     */
    public static Observable<List<CouponCommonBody>> fetchCoupons(String lat, String lon) {
        return Observable.create(
                new ObservableOnSubscribe<List<CouponCommonBody>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<CouponCommonBody>> e) throws
                            Exception {
                        e.onNext(new ArrayList<CouponCommonBody>());
                        e.onComplete();
                    }
                }
        );
    }

    /**
     * Works the same way as fetchCoupons, but for merchants: one empty list, then onComplete, with
     * nothing that signals an error.
     */
    public static Observable<List<CommercialTenantBody>> fetchCommercialTenants(String lat, String lon) {
        return Observable.create(
                new ObservableOnSubscribe<List<CommercialTenantBody>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<CommercialTenantBody>> e) throws
                            Exception {
                        e.onNext(new ArrayList<CommercialTenantBody>());
                        e.onComplete();
                    }
                }
        );
    }
}
