/*
 * Builds the card-package screen by combining four sources into one CardPackageBean and flattening
 * that bean into a typed row list for a RecyclerView. Two sources call CardApi through
 * CardApiFactory and turn a failed reply or null data into an empty list; the other two come from
 * CouponFetcher. The rows are built on an io thread and reach the view on the main thread through
 * a ProgressSubscriber, which shows a toast when an error occurs. Only loadCardPackage is public,
 * and the four loaders exist to feed it.
 */
package com.fenvolin.xiaomabus.module_common.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.fenvolin.xiaomabus.architecture.bean.RequestResult;
import com.fenvolin.xiaomabus.architecture.mvp.refresh.RecyclerRefreshPresenter;
import com.fenvolin.xiaomabus.commonres.helper.AppConfig;
import com.fenvolin.xiaomabus.commonres.http.ProgressSubscriber;
import com.fenvolin.xiaomabus.commonres.http.RequestParams;
import com.fenvolin.xiaomabus.commonres.util.ToastUtils;
import com.fenvolin.xiaomabus.module_common.api.CardApiFactory;
import com.fenvolin.xiaomabus.module_common.mvp.entity.BusCard;
import com.fenvolin.xiaomabus.module_common.mvp.entity.CardAndCoupon;
import com.fenvolin.xiaomabus.module_common.mvp.entity.CardPackageBean;
import com.fenvolin.xiaomabus.module_common.mvp.entity.LegalRightCoupon;
import com.fenvolin.xiaomabus.module_common.mvp.view.CardAndCouponView;
import com.fenvolin.xiaomabus.sdk_code_self.coupon.CouponFetcher;
import com.jalrodex.TQR.couponlib.model.vo.CommercialTenantBody;
import com.jalrodex.TQR.couponlib.model.vo.CouponCommonBody;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function4;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class CardPackagePresenter extends RecyclerRefreshPresenter<CardAndCoupon, CardAndCouponView> {

    public CardPackagePresenter(Context context) {
        super(context);
    }

    /**
     * Each call builds and subscribes to a new chain, so the view receives one full list per call.
     */
    public void loadCardPackage() {
        // zip waits for one item from each of the four sources and combines them in order. If any
        // source errors, the whole chain errors and the view gets no list, only the toast from
        // onError.
        Observable
                .zip(loadBusCards(), loadCoupons(""), loadCouponCommons(), loadTenants(),
                        new Function4<List<BusCard>, List<LegalRightCoupon>, List<CouponCommonBody>, List<CommercialTenantBody>, CardPackageBean>() {
                            @Override
                            public CardPackageBean apply(List<BusCard> busCards, List<LegalRightCoupon> legalRightCoupons, List<CouponCommonBody> couponCommonBodies, List<CommercialTenantBody> commercialTenantBodies) throws Exception {
                                // Packs the four lists unchanged into one bean so that the map
                                // step can read them through getters.
                                CardPackageBean cardPackageBean = new CardPackageBean();
                                cardPackageBean.setBusCards(busCards);
                                cardPackageBean.setLegalRightCouponBodies(legalRightCoupons);
                                cardPackageBean.setCouponCommonBodies(couponCommonBodies);
                                cardPackageBean.setCommercialTenantBodies(commercialTenantBodies);
                                return cardPackageBean;
                            }
                        }).map(new Function<CardPackageBean, List<CardAndCoupon>>() {
                            @Override
                            public List<CardAndCoupon> apply(CardPackageBean cardPackageBean) throws Exception {
                                List<CardAndCoupon> list = new ArrayList<>();
                                // The row type is the integer passed as the second constructor
                                // argument. The order is always 10, then 11 or 12, then 20, then
                                // either a single 22 or one 21 per coupon, then 30 and 31. For
                                // example, no bus cards and two coupons give 10, 12, 20, 21, 21,
                                // 30, 31, which is seven rows.
                                CardAndCoupon title = new CardAndCoupon("", 10);
                                list.add(title);

                                boolean hasSelfCard = false;
                                List<BusCard> busCards = cardPackageBean.getBusCards();
                                // loadBusCards replaces a failed reply or null data with an empty
                                // list, so this check does not see null from that path.
                                if (busCards.size() == 0) {
                                    CardAndCoupon noCard = new CardAndCoupon("", 12);
                                    list.add(noCard);
                                } else {
                                    for (BusCard busCard : busCards) {
                                        // TextUtils.equals tolerates nulls, so a card with no type
                                        // cannot throw here. With three cards where only the third
                                        // matches, a single 11 row holding the third card is
                                        // added.
                                        if (TextUtils.equals(busCard.getCardType(), AppConfig.selfCardId)) {
                                            hasSelfCard = true;
                                            CardAndCoupon card = new CardAndCoupon("", 11);
                                            card.setBusCard(busCard);
                                            list.add(card);
                                            // only the first matching card is listed
                                            break;
                                        }
                                    }

                                    // This runs when cards exist but none matches the self-card
                                    // id, so the list shows the same 12 row as when there are no
                                    // cards at all.
                                    if (!hasSelfCard) {
                                        CardAndCoupon no_self_card = new CardAndCoupon("", 12);
                                        list.add(no_self_card);
                                    }

                                }

                                CardAndCoupon legalRightTitle = new CardAndCoupon("", 20);
                                list.add(legalRightTitle);
                                List<LegalRightCoupon> legalRightCoupons = cardPackageBean.getLegalRightCouponBodies();
                                // There is no else branch: for an empty list the loop below adds
                                // nothing, so exactly one 22 row appears.
                                if (legalRightCoupons.size() == 0) {
                                    CardAndCoupon noLegalRight = new CardAndCoupon("", 22);
                                    list.add(noLegalRight);
                                }
                                // Coupons keep the order in which the server returned them, one 21
                                // row each.
                                for (LegalRightCoupon legalRightCoupon : legalRightCoupons) {
                                    CardAndCoupon legalRight = new CardAndCoupon("", 21);
                                    legalRight.setLegalRightCoupon(legalRightCoupon);
                                    list.add(legalRight);
                                }

                                // The 30 and 31 rows are appended every time, even when all the
                                // lists are empty.
                                CardAndCoupon couponTitle = new CardAndCoupon("", 30);
                                list.add(couponTitle);
                                CardAndCoupon allRows = new CardAndCoupon("", 31);
                                list.add(allRows);
                                return list;
                            }
                        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<Object>(getContext(), true) {
                    // The ProgressSubscriber is typed Object, so the value arrives untyped and is
                    // cast back to the List<CardAndCoupon> that the map step produced.
                    @Override
                    public void onNext(Object o) {
                        showCards((List<CardAndCoupon>) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base class's onError runs before the toast that shows the
                        // exception's message.
                        super.onError(e);
                        ToastUtils.showToast(e.getMessage());
                    }

                    // Calls super.onNext before handing the list to the view, so the base
                    // subscriber sees the item first; the other presenters in this module follow
                    // the same pattern.
                    public void showCards(List<CardAndCoupon> list) {
                        super.onNext(list);
                        getView().showData(list);
                    }
                });
    }


    /**
     * Posts only the common request parameters as a UTF-8 JSON body. The map turns an unsuccessful
     * result or null data into an empty list, so a server-side failure shows up as the 12 row,
     * while a network failure still makes the zip error.
     */
    private Observable<List<BusCard>> loadBusCards() {
        HashMap<String, Object> params = RequestParams.getCommonParams();
        String reqJson = new Gson().toJson(params);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), reqJson);

        return CardApiFactory.getInstance().queryCardList(requestBody)
                .map(new Function<RequestResult<List<BusCard>>, List<BusCard>>() {
                    @Override
                    public List<BusCard> apply(RequestResult<List<BusCard>> listRequestResult) throws Exception {
                        if (listRequestResult.isSuccess() && listRequestResult.getData() != null) {
                            return listRequestResult.getData();
                        } else {
                            return new ArrayList<>();
                        }
                    }
                });
    }


    /**
     * couponType is sent exactly as passed, together with a fixed useFlag of "1" and the
     * jalrodexAppId key, on top of the common parameters; Gson serialises the whole map to JSON. A
     * failed reply becomes an empty list, which leads to the 22 row.
     */
    private Observable<List<LegalRightCoupon>> loadCoupons(String couponType) {
        HashMap<String, Object> params = RequestParams.getCommonParams();
        params.put("jalrodexAppId", "");
        params.put("couponType", couponType);
        params.put("useFlag", "1");

        String reqJson = new Gson().toJson(params);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), reqJson);

        return CardApiFactory.getInstance().queryCoupons(requestBody)
                .map(new Function<RequestResult<List<LegalRightCoupon>>, List<LegalRightCoupon>>() {
                    @Override
                    public List<LegalRightCoupon> apply(RequestResult<List<LegalRightCoupon>> listRequestResult) throws Exception {
                        if (listRequestResult.isSuccess() && listRequestResult.getData() != null) {
                            return listRequestResult.getData();
                        } else {
                            return new ArrayList<>();
                        }
                    }
                });
    }


    /**
     * Delegates to CouponFetcher; any error it emits makes the whole zip in loadCardPackage fail.
     */
    private Observable<List<CouponCommonBody>> loadCouponCommons() {
        return CouponFetcher.fetchCoupons("", "");
    }

    /**
     * Same delegation for tenants, with the arguments "1" and "3"; their meaning is defined inside
     * CouponFetcher.
     */
    private Observable<List<CommercialTenantBody>> loadTenants() {
        return CouponFetcher.fetchCommercialTenants("1", "3");
    }
}
