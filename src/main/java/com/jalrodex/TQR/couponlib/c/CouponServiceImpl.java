/*
 * Implements the coupon service by sending each operation to one fixed path through the shared
 * JsonRequest instance and passing the outcome to the caller's BodyCallBack. Fourteen operations
 * send GET requests, while buyCoupon, refundGroupCoupon and getGroupTemplateRule send POST.
 * Failures and errors always go straight to onFailed and onError. Successes go straight to
 * onSuccess, except in buyCoupon and refundGroupCoupon, which pass the result with a
 * caller-supplied key to SignUtils.verifyAndDispatch. Every method uses the same JsonRequest
 * object, so cancel acts on that one object for all of them.
 */
package com.jalrodex.TQR.couponlib.c;

import android.support.annotation.NonNull;

import com.jalrodex.TQR.couponlib.api.BodyCallBack;
import com.jalrodex.TQR.couponlib.b.RequestCallback;
import com.jalrodex.TQR.couponlib.b.a.JsonRequest;
import com.jalrodex.TQR.couponlib.util.SignUtils;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * Holds no state of its own, so any number of instances behave the same and share the JsonRequest
 * singleton.
 */
public class CouponServiceImpl implements CouponService {

    /**
     * cancelAll is not scoped to one method. It goes to the singleton that every operation here
     * uses, and so does any other code that calls JsonRequest.getInstance.
     */
    @Override
    public void cancel() {
        JsonRequest.getInstance().cancelAll();
    }

    @Override
    public void buyCoupon(@NonNull JSONObject json,final String key,
                          Type clazz, final BodyCallBack callBack) {
        JsonRequest.getInstance().post("/coupon/buy", json, clazz, new RequestCallback() {
            @Override
            public <T> void onSuccess(T result) {
                // Unlike the plain lookups, success is not handed to callBack here.
                // SignUtils.verifyAndDispatch receives the result, the key and callBack itself, so
                // whatever callBack gets on success comes from that call.
                SignUtils.verifyAndDispatch(result,key,callBack);
            }

            @Override
            public void onFailed(String error) {
                // Failure and error skip SignUtils entirely, so the key plays no part in them.
                callBack.onFailed(error);
            }

            @Override
            public void onError(String error) {
                callBack.onError(error);
            }
        });
    }

    @Override
    public void listActivities(JSONObject json, Type clazz, final BodyCallBack callBack) {
        // Read operations like this one use GET. clazz passes through JsonRequest to the inherited
        // request code unchanged.
        JsonRequest.getInstance().get("/activityInfo/activityInfoList", json,
                clazz, new RequestCallback() {
                    @Override
                    public <T> void onSuccess(T result) {
                        // No cast or check happens here, so the result arrives with whatever type
                        // the request layer produced for clazz.
                        callBack.onSuccess(result);
                    }

                    @Override
                    public void onFailed(String error) {
                        // Error strings from the request layer are passed on as they are, with
                        // nothing added.
                        callBack.onFailed(error);
                    }

                    @Override
                    public void onError(String error) {
                        callBack.onError(error);
                    }
                });

    }

    /**
     * Follows the same pattern as buyCoupon: POST, key-based dispatch on success, and a direct
     * hand-off for failure and error.
     */
    @Override
    public void refundGroupCoupon(JSONObject json, final String key,
                                  Type clazz, final BodyCallBack callBack) {
        JsonRequest.getInstance().post("/coupon/groupCouponRefund",
                json, clazz, new RequestCallback() {
                    @Override
                    public <T> void onSuccess(T result) {
                        // The key captured from the parameter list is used only here, after a
                        // successful response.
                        SignUtils.verifyAndDispatch(result,key,callBack);
                    }

                    @Override
                    public void onFailed(String error) {
                        callBack.onFailed(error);
                    }

                    @Override
                    public void onError(String error) {
                        callBack.onError(error);
                    }
                });

    }

    @Override
    public void listGroupTemplates(@NonNull JSONObject json, Type clazz, final BodyCallBack callBack) {
        JsonRequest.getInstance().get("/groupTemplate/list", json, clazz, new RequestCallback() {
            @Override
            public <T> void onSuccess(T result) {
                callBack.onSuccess(result);
            }

            @Override
            public void onFailed(String error) {
                callBack.onFailed(error);
            }

            @Override
            public void onError(String error) {
                callBack.onError(error);
            }
        });
    }

    /**
     * Sends the same GET to /coupon/buyRecord as getCouponBuyRecords, so the two give callers the
     * same request and relay.
     */
    @Override
    public void listCouponBuyRecords(@NonNull JSONObject json, Type clazz, final BodyCallBack callBack) {
        JsonRequest.getInstance().get("/coupon/buyRecord", json, clazz, new RequestCallback() {
            @Override
            public <T> void onSuccess(T result) {
                callBack.onSuccess(result);
            }

            @Override
            public void onFailed(String error) {
                callBack.onFailed(error);
            }

            @Override
            public void onError(String error) {
                callBack.onError(error);
            }
        });

    }

    @Override
    public void listGroupTemplateUsers(@NonNull JSONObject json, Type clazz, final BodyCallBack callBack) {
        JsonRequest.getInstance().get("/groupTemplate/userlist", json, clazz, new RequestCallback() {
            @Override
            public <T> void onSuccess(T result) {
                callBack.onSuccess(result);
            }

            @Override
            public void onFailed(String error) {
                callBack.onFailed(error);
            }

            @Override
            public void onError(String error) {
                callBack.onError(error);
            }
        });
    }

    @Override
    public void getActivityDetail(@NonNull JSONObject json, Type clazz, final BodyCallBack callBack) {
        // json is forwarded as is; no field is added or checked before the GET.
        JsonRequest.getInstance().get("/activityInfo/activityInfoDetail", json,
                clazz, new RequestCallback() {
            @Override
            public <T> void onSuccess(T result) {
                callBack.onSuccess(result);
            }

            @Override
            public void onFailed(String error) {
                callBack.onFailed(error);
            }

            @Override
            public void onError(String error) {
                callBack.onError(error);
            }
        });
    }

    /**
     * Matches listCouponBuyRecords in path, method and callback handling, so a change to one
     * usually needs the same change to the other.
     */
    @Override
    public void getCouponBuyRecords(@NonNull JSONObject json, Type clazz, final BodyCallBack callBack) {
        JsonRequest.getInstance().get("/coupon/buyRecord", json,
                clazz, new RequestCallback() {
            @Override
            public <T> void onSuccess(T result) {
                callBack.onSuccess(result);
            }

            @Override
            public void onFailed(String error) {
                callBack.onFailed(error);
            }

            @Override
            public void onError(String error) {
                callBack.onError(error);
            }
        });
    }

    @Override
    public void getTemplateInfo(JSONObject json, Type clazz, final BodyCallBack callBack) {
        // Uses the same forwarding callback as the other GET lookups. Only the path differs.
        JsonRequest.getInstance().get("/template/info", json, clazz, new RequestCallback() {
            @Override
            public <T> void onSuccess(T result) {
                callBack.onSuccess(result);
            }

            @Override
            public void onFailed(String error) {
                callBack.onFailed(error);
            }

            @Override
            public void onError(String error) {
                callBack.onError(error);
            }
        });
    }


    /**
     * Same request as listGroupTemplateUsers. Keep the two paths in step if the endpoint moves.
     */
    @Override
    public void getGroupTemplateUsers(JSONObject json, Type clazz, final BodyCallBack callBack) {
        JsonRequest.getInstance().get("/groupTemplate/userlist", json, clazz, new RequestCallback() {
            @Override
            public <T> void onSuccess(T result) {
                callBack.onSuccess(result);
            }

            @Override
            public void onFailed(String error) {
                callBack.onFailed(error);
            }

            @Override
            public void onError(String error) {
                callBack.onError(error);
            }
        });
    }

    @Override
    public void getUserGroupTemplateDetail(JSONObject json, Type clazz, final BodyCallBack callBack) {
        // This request has no key, so success skips SignUtils and reaches callBack directly.
        JsonRequest.getInstance().get("/groupTemplate/userGroupTemplateDetail", json, clazz, new RequestCallback() {
            @Override
            public <T> void onSuccess(T result) {
                callBack.onSuccess(result);
            }

            @Override
            public void onFailed(String error) {
                callBack.onFailed(error);
            }

            @Override
            public void onError(String error) {
                callBack.onError(error);
            }
        });
    }

    @Override
    public void getCouponIdByGroup(JSONObject json, Type clazz, final BodyCallBack callBack) {
        // Path and json are the only inputs. The result type comes from clazz through the request
        // layer.
        JsonRequest.getInstance().get("/coupon/getCouponIdByGroup", json, clazz, new RequestCallback() {
            @Override
            public <T> void onSuccess(T result) {
                callBack.onSuccess(result);
            }

            @Override
            public void onFailed(String error) {
                callBack.onFailed(error);
            }

            @Override
            public void onError(String error) {
                callBack.onError(error);
            }
        });
    }

    @Override
    public void listPayChannels(JSONObject json, Type clazz, final BodyCallBack callBack) {
        // Passes the answer back as whatever object the request layer built, with no filtering
        // here.
        JsonRequest.getInstance().get("/payChannel/payList", json, clazz, new RequestCallback() {
            @Override
            public <T> void onSuccess(T result) {
                callBack.onSuccess(result);
            }

            @Override
            public void onFailed(String error) {
                callBack.onFailed(error);
            }

            @Override
            public void onError(String error) {
                callBack.onError(error);
            }
        });
    }

    @Override
    public void getOneCouponId(JSONObject json, Type clazz, final BodyCallBack callBack) {
        // The path is sent exactly as written in the string.
        JsonRequest.getInstance().get("/couponcoupon/getOneCouponId", json, clazz, new RequestCallback() {
            @Override
            public <T> void onSuccess(T result) {
                callBack.onSuccess(result);
            }

            @Override
            public void onFailed(String error) {
                callBack.onFailed(error);
            }

            @Override
            public void onError(String error) {
                callBack.onError(error);
            }
        });
    }

    @Override
    public void checkUserIsCoupon(JSONObject json, Type clazz, final BodyCallBack callBack) {
        // A plain GET lookup. All three outcomes go one-to-one to the matching BodyCallBack
        // method.
        JsonRequest.getInstance().get("/groupTemplate/userIsCoupon", json, clazz, new RequestCallback() {
            @Override
            public <T> void onSuccess(T result) {
                callBack.onSuccess(result);
            }

            @Override
            public void onFailed(String error) {
                callBack.onFailed(error);
            }

            @Override
            public void onError(String error) {
                callBack.onError(error);
            }
        });
    }

    /**
     * Uses GET rather than POST, even though it is not a listing, so json goes out through doGet
     * like the read operations.
     */
    @Override
    public void praiseCouponByUserId(JSONObject json, Type clazz, final BodyCallBack callBack) {
        JsonRequest.getInstance().get("/praiseTemplate/praiseCouponByUserId", json, clazz, new RequestCallback() {
            @Override
            public <T> void onSuccess(T result) {
                callBack.onSuccess(result);
            }

            @Override
            public void onFailed(String error) {
                callBack.onFailed(error);
            }

            @Override
            public void onError(String error) {
                callBack.onError(error);
            }
        });
    }

    /**
     * The one POST operation without a key, so its success goes straight to callBack instead of
     * through SignUtils.
     */
    @Override
    public void getGroupTemplateRule(JSONObject json, Type clazz, final BodyCallBack callBack) {
        JsonRequest.getInstance().post("/parameter/groupTemplateRule",json, clazz, new RequestCallback() {
            @Override
            public <T> void onSuccess(T result) {
                callBack.onSuccess(result);
            }

            @Override
            public void onFailed(String error) {
                // Both failure paths behave as in the GET methods, since POST changes only how the
                // request is sent.
                callBack.onFailed(error);
            }

            @Override
            public void onError(String error) {
                callBack.onError(error);
            }
        });
    }
}
