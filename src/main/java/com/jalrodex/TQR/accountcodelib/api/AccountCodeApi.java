/*
 * Turns account, balance, payment-agreement, recharge, withdrawal and bus-record operations into
 * asynchronous HTTP calls whose outcome is reported through an OnAccountCodeListener. Most methods
 * share one path: arguments go into a map, the map becomes JSON, that JSON is passed through
 * DigestUtil.digest, the result is encrypted by CipherUtil with one fixed key string, and the
 * cipher text is posted alone under a "data" key to a relative gateway path with HttpClient.post.
 * Each OkHttp callback parses the reply, treats resultCode "00000" as success, and calls onSuccess
 * or onFail. Registration takes two calls: buildRegisterSignData prepares the fields and a digest
 * locally, then registerCodeUser sends those fields with a caller-supplied signature and checks
 * the server's signed answer with SignVerifier. The two bus methods instead post plain JSON to a
 * full URL through HttpClient.enqueue.
 */
package com.jalrodex.TQR.accountcodelib.api;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.fenvolin.xiaomabus.commonres.net.RetrofitProvider;
import com.google.gson.reflect.TypeToken;
import com.jalrodex.TQR.accountcodelib.OnAccountCodeListener;
import com.jalrodex.TQR.accountcodelib.security.cipher.CipherUtil;
import com.jalrodex.TQR.accountcodelib.sign.SignVerifier;
import com.jalrodex.TQR.accountcodelib.util.CommonUtil;
import com.jalrodex.TQR.accountcodelib.util.DigestUtil;
import com.jalrodex.TQR.accountcodelib.util.HttpClient;
import com.jalrodex.TQR.accountcodelib.util.JsonUtil;
import com.jalrodex.TQR.accountcodelib.util.PrefsUtil;
import com.jalrodex.TQR.accountcodelib.model.body.AccountInfoBody;
import com.jalrodex.TQR.accountcodelib.model.body.GetChannelIdInformationBody;
import com.jalrodex.TQR.accountcodelib.model.body.GetCustAlipayAcct;
import com.jalrodex.TQR.accountcodelib.model.body.RegisterCodeUserBody;
import com.jalrodex.TQR.accountcodelib.model.info.ResultDataInfo;
import com.jalrodex.TQR.accountcodelib.model.vo.AccountInfoVo;
import com.jalrodex.TQR.accountcodelib.model.vo.BalanceDetailVo;
import com.jalrodex.TQR.accountcodelib.model.vo.ChannelInfoVo;
import com.jalrodex.TQR.accountcodelib.model.vo.CommonVo;
import com.jalrodex.TQR.accountcodelib.model.vo.PayWayVo;
import com.jalrodex.TQR.accountcodelib.model.vo.PaymentOrderVo;
import com.jalrodex.TQR.accountcodelib.model.vo.RechargeAndWithdrawListVo;
import com.jalrodex.TQR.accountcodelib.model.vo.RegisterCodeUserVo;
import com.jalrodex.TQR.accountcodelib.model.vo.UniversalVo;
import com.jalrodex.TQR.accountcodelib.model.vo.WeiXinRechargeVo;
import com.jalrodex.TQR.accountcodelib.model.vo.WithdrawListVo;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each public method builds its own request map and its own anonymous Callback, so the instance
 * carries no per-request state. The only fields are the verifier and the context.
 */
public class AccountCodeApi {

    /**
     * Checks the server's signature on the registration reply. registerCodeUser is the only method
     * that uses it.
     */
    private SignVerifier verifier = new SignVerifier();
    /**
     * Used only by openAlipayAgreementPage, to test for and launch the Alipay page, and by
     * setPayConfig, to rewrite preferences. Every other method ignores it.
     */
    private Context context;


    /**
     * The Context is stored as given. Whatever object is passed here, an Activity included, stays
     * referenced for as long as this instance lives.
     */
    public AccountCodeApi(Context context) {
        this.context = context;
    }

    /**
     * 构建注册所需的待签名数据
     */
    public ResultDataInfo buildRegisterSignData(String userId, String appKey) {
        // tranTime is read once and reused for both outputs, so the JSON in signParamData and the
        // digest in signBodyData always carry the same timestamp.
        String tranTime = CommonUtil.getCurrentTime();
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("appKey", appKey);
        map.put("tranTime", tranTime);
        // The digest input is the three values joined with no separator, in the order userId,
        // appKey, tranTime. For example, userId "u1", appKey "k9" and tranTime "t5" give "u1k9t5".
        // Reordering these would change the data whose signature registerCodeUser later sends.
        String signData = DigestUtil.digest(userId+appKey+tranTime);
        ResultDataInfo entity = new ResultDataInfo();
        // Everything here is built locally with no network call. The result code is fixed at
        // "00000" and this method has no failure branch.
        entity.setResultCode("00000");
        entity.setResultMsg("申请注册待签名数据成功！");
        entity.setSignParamData(JsonUtil.toJson(map));
        entity.setSignBodyData(signData);
        entity.setSignBodyData(signData);
        return entity;
    }

    /**
     * 注册账户二维码用户
     */
    public void registerCodeUser(String paramData, String signData, final String publicKey,
        final OnAccountCodeListener listener) {
        // paramData is parsed back into a map, for example the signParamData JSON from
        // buildRegisterSignData, and copied into a fresh map so the signature can be added beside
        // its fields. Unlike the later gateway calls, this body is sent as plain JSON rather than
        // as digested and encrypted data.
        HashMap<String, String> dataMap = JsonUtil.fromJson(paramData, HashMap.class);
        Map<String, String> map = new HashMap<>();
        map.putAll(dataMap);
        // The caller's signature travels under the key "signature" next to userId, appKey and
        // tranTime. If paramData already held a "signature" key, this put replaces it.
        map.put("signature", signData);
        String url = "gateway/cust/register";
        try {
            // HttpClient.post can throw IOException before any callback is set up. That case is
            // caught at the end of the method and reported as "00002" with the exception's
            // message.
            HttpClient.post(url, JsonUtil.toJson(map), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Network-level failures, such as no connection or a timeout, arrive here and
                    // are passed on as "00002" with the exception text rather than a fixed
                    // message.
                    listener.onFail("00002", e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response)
                    throws IOException {
                    // Only an exact 200 with a body counts as a reply worth parsing. A 201 or 204
                    // goes to the else branch like any error status. The body is read once with
                    // string(), which consumes it.
                    if (response.code() == 200 && response.body() != null) {
                        String data = response.body().string();

                        RegisterCodeUserVo result = JsonUtil.fromJson(data, RegisterCodeUserVo.class);
                        // Success needs three things together: resultCode "00000", a non-null body
                        // list, and at least one element. Only the first element is examined.
                        if ("00000".equals(result.getResultCode())
                            && result.getBody() != null
                            && result.getBody().size() > 0) {
                            RegisterCodeUserBody body = result.getBody().get(0);
                            // The reply is checked in the reverse direction from the request. The
                            // digest of codeUserId followed directly by serverTime, for example
                            // "C7" and "20" giving digest("C720"), must match the body's signature
                            // under the caller's publicKey. Only then is codeUserId handed to
                            // onSuccess.
                            String checkSignData = DigestUtil.digest(
                                body.getCodeUserId() + body.getServerTime());
                            if (verifier.verify(checkSignData, body.getSignature(),
                                publicKey)) {
                                listener.onSuccess("00000", "注册成功",
                                    body.getCodeUserId());
                            } else {
                                // A well-formed "00000" reply whose signature does not verify is
                                // reported as "00006". Its codeUserId is never passed to the
                                // listener.
                                listener.onFail("00006", "注册返回数据验签失败");
                            }
                        } else {
                            // The server's own resultCode is forwarded unchanged, so callers can
                            // receive codes other than the ones this class defines.
                            listener.onFail(result.getResultCode(), "注册失败");
                        }
                    } else {
                        // The response is closed explicitly on this path because its body was
                        // never read. The success path relies on string() having consumed the
                        // body.
                        response.close();
                        listener.onFail("00002", "注册失败");
                    }
                }
            });
        } catch (IOException e) {
            listener.onFail("00002", e.getMessage());
        }
    }

    /**
     * 获取账户信息
     * @param userId
     * @param appKey
     * @param listener
     */
    public void queryAccountInfo(String userId, String appKey,
        final OnAccountCodeListener listener) {
        // The fields are serialized from a HashMap, so their order in the JSON follows the map's
        // iteration order rather than the order of the put calls. The same applies to every
        // request map in this class.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("appKey", appKey);
        String data = JsonUtil.toJson(map);
        // The JSON goes through DigestUtil.digest, and that result, not the JSON itself, is what
        // gets encrypted. Every gateway method from here to queryRefundAccountList builds its
        // request this way.
        String signData = DigestUtil.digest(data);
        String cipherData = CipherUtil.encrypt("11111111111111111111111111111111", signData);
        // Clearing and reusing the map leaves "data" as the only key in the posted body. userId
        // and appKey are not sent beside the cipher text.
        map.clear();
        map.put("data", cipherData);
        String url = "gateway/cust/getaccountinfo";
        try {
            // The Callback captures the final listener. Every outcome below, including network
            // failure, ends in a listener call made from inside this callback.
            HttpClient.post(url, JsonUtil.toJson(map), new Callback() {
                @Override public void onFailure(Call call,
                    IOException e) {
                    listener.onFail("00002", e.getMessage());
                }

                @Override public void onResponse(Call call,
                    Response response)
                    throws IOException {
                    // A missing body or any status other than 200 skips parsing and reports
                    // "00002" with a fixed message.
                    if (response.code() == 200 && response.body() != null) {
                        AccountInfoVo result =
                            JsonUtil.fromJson(response.body().string(),
                                AccountInfoVo.class);
                        // A "00000" code with an empty or absent body list is still treated as a
                        // failure here, and onFail receives "00000" as its code.
                        if ("00000".equals(result.getResultCode())
                            && result.getBody() != null
                            && result.getBody().size() > 0) {
                            // Only the first AccountInfoBody is passed to onSuccess; any later
                            // elements in the list are dropped.
                            AccountInfoBody body = result.getBody().get(0);
                            listener.onSuccess("00000", "获取账户信息成功", body);
                        } else {
                            listener.onFail(result.getResultCode(), "获取账户信息失败");
                        }
                    } else {
                        response.close();
                        listener.onFail("00002", "获取账户信息失败");
                    }
                }
            });
        } catch (IOException e) {
            listener.onFail("00002", e.getMessage());
        }
    }

    /**
     * 查询余额
     * @param userId
     * @param appKey
     * @param listener
     */
    public void queryBalance(String userId, String appKey, final OnAccountCodeListener listener) {
        // Sends only userId and appKey, so the server picks the account from those two values
        // alone.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("appKey", appKey);
        String data = JsonUtil.toJson(map);
        String signData = DigestUtil.digest(data);
        // The same fixed key string is used for every encrypted request in this class. Changing it
        // in one method but not the others would split the endpoints between two keys.
        String cipherData = CipherUtil.encrypt("11111111111111111111111111111111", signData);
        map.clear();
        map.put("data", cipherData);
        String url = "gateway/cust/getbalance";
        try {
            HttpClient.post(url, JsonUtil.toJson(map), new Callback() {
                @Override public void onFailure(Call call,
                    IOException e) {
                    listener.onFail("00002", e.getMessage());
                }

                @Override public void onResponse(Call call,
                    Response response)
                    throws IOException {
                    if (response.code() == 200 && response.body() != null) {
                        // The reply is read as CommonVo, and its body list supplies the balance.
                        CommonVo result = JsonUtil.fromJson(response.body().string(), CommonVo.class);
                        if ("00000".equals(result.getResultCode())
                            && result.getBody() != null
                            && result.getBody().size() > 0) {
                            // The first body element is passed through as the listener's data. A
                            // reply with "00000" but an empty body list falls into the failure
                            // branch below.
                            listener.onSuccess("00000", "查询余额成功", result.getBody().get(0));
                        } else {
                            // On a server-side failure the fixed message is used even if the reply
                            // carried its own resultMsg.
                            listener.onFail(result.getResultCode(), "查询余额失败");
                        }
                    } else {
                        response.close();
                        listener.onFail("00002", "查询余额失败");
                    }
                }
            });
        } catch (IOException e) {
            listener.onFail("00002", e.getMessage());
        }
    }

    /**
     * 查询提现明细列表
     * @param userId
     * @param appKey
     * @param pageNo
     * @param pageSize
     * @param tranStat
     * @param startDate
     * @param endDate
     * @param listener
     */
    public void queryWithdrawRecords(String userId,
        String appKey, String pageNo, String pageSize, String tranStat, String startDate,
        String endDate, final OnAccountCodeListener listener) {
        // All seven paging and filter values go into the request as strings as given. pageNo,
        // pageSize, tranStat and the dates are neither checked nor converted here, so their format
        // is whatever the server accepts.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("appKey", appKey);
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        map.put("tranStat", tranStat);
        map.put("startDate", startDate);
        map.put("endDate", endDate);
        String data = JsonUtil.toJson(map);
        String signData = DigestUtil.digest(data);
        String cipherData = CipherUtil.encrypt("11111111111111111111111111111111", signData);
        map.clear();
        map.put("data", cipherData);
        // Posts to the refund-info endpoint, and parses the reply as WithdrawListVo.
        String url = "gateway/recharge/getrefundinfos";
        try {
            HttpClient.post(url, JsonUtil.toJson(map), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    listener.onFail("00002", e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.code() == 200 && response.body() != null) {
                        // The body is parsed straight into WithdrawListVo. That object's first
                        // body element, rather than the whole list, is what the listener gets.
                        WithdrawListVo result = JsonUtil.fromJson(response.body().string(), WithdrawListVo.class);
                        if ("00000".equals(result.getResultCode())
                                && result.getBody() != null
                                && result.getBody().size() > 0) {
                            // Only element zero is delivered, so the paging result the server
                            // packs into that element is what callers receive for the requested
                            // page.
                            listener.onSuccess("00000", "获取明细列表成功", result.getBody().get(0));
                        } else {
                            listener.onFail(result.getResultCode(), "获取明细列表失败");
                        }
                    } else {
                        // This transport-level message names the balance-detail list even though
                        // the endpoint returns withdrawal records. Callers matching on message
                        // text see different strings for the two failure paths.
                        response.close();
                        listener.onFail("00002", "获取余额明细列表失败");
                    }
                }
            });
        } catch (IOException e) {
            listener.onFail("00002", e.getMessage());
        }
    }

    /**
     * 查询余额明细列表
     * @param userId
     * @param appKey
     * @param pageNo
     * @param pageSize
     * @param tranStat
     * @param startDate
     * @param endDate
     * @param listener
     */
    public void queryBalanceDetails(String userId,
        String appKey, String pageNo, String pageSize, String tranStat, String startDate,
        String endDate, final OnAccountCodeListener listener) {
        // Takes the same seven filter fields as queryWithdrawRecords but targets the recharge-info
        // endpoint, so one set of paging inputs serves both lists.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("appKey", appKey);
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        map.put("tranStat", tranStat);
        map.put("startDate", startDate);
        map.put("endDate", endDate);
        String data = JsonUtil.toJson(map);
        String signData = DigestUtil.digest(data);
        String cipherData = CipherUtil.encrypt("11111111111111111111111111111111", signData);
        map.clear();
        map.put("data", cipherData);
        // Recharge records come from this path, and the reply is parsed as BalanceDetailVo.
        String url = "gateway/recharge/getrechargeinfos";
        try {
            HttpClient.post(url, JsonUtil.toJson(map), new Callback() {
                @Override public void onFailure(Call call,
                    IOException e) {
                    listener.onFail("00002", e.getMessage());
                }

                @Override public void onResponse(Call call,
                    Response response)
                    throws IOException {
                    if (response.code() == 200 && response.body() != null) {
                        // BalanceDetailVo decides how the reply's body list is typed. The success
                        // check below still needs at least one element.
                        BalanceDetailVo result = JsonUtil.fromJson(response.body().string(), BalanceDetailVo.class);
                        if ("00000".equals(result.getResultCode())
                            && result.getBody() != null
                            && result.getBody().size() > 0) {
                            // As in the other paged queries, only the first body element reaches
                            // onSuccess.
                            listener.onSuccess("00000", "获取余额明细列表成功", result.getBody().get(0));
                        } else {
                            listener.onFail(result.getResultCode(), "获取余额明细列表失败");
                        }
                    } else {
                        response.close();
                        listener.onFail("00002", "获取余额明细列表失败");
                    }
                }
            });
        } catch (IOException e) {
            listener.onFail("00002", e.getMessage());
        }
    }

    /**
     * 查询支付订单列表
     * @param userId
     * @param appKey
     * @param pageNo
     * @param pageSize
     * @param tranStat
     * @param startDate
     * @param endDate
     * @param listener
     */
    public void queryPaymentOrders(String userId, String appKey,
        String pageNo, String pageSize, String tranStat, String startDate,
        String endDate, final OnAccountCodeListener listener) {
        // Payment orders use the same seven filter fields as the withdrawal and balance lists, so
        // a caller can share one filter builder across the three queries.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("appKey", appKey);
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        map.put("tranStat", tranStat);
        map.put("startDate", startDate);
        map.put("endDate", endDate);
        String data = JsonUtil.toJson(map);
        String signData = DigestUtil.digest(data);
        String cipherData = CipherUtil.encrypt("11111111111111111111111111111111", signData);
        map.clear();
        map.put("data", cipherData);
        // Order lists come from the transaction path rather than the recharge path used by the two
        // queries above.
        String url = "gateway/tran/gettraninfos";
        try {
            HttpClient.post(url, JsonUtil.toJson(map), new Callback() {
                @Override public void onFailure(Call call,
                    IOException e) {
                    listener.onFail("00002", e.getMessage());
                }

                @Override public void onResponse(Call call,
                    Response response)
                    throws IOException {
                    if (response.code() == 200 && response.body() != null) {
                        // The reply is typed as PaymentOrderVo, whose first body element becomes
                        // the listener's data on success.
                        PaymentOrderVo result = JsonUtil.fromJson(response.body().string(), PaymentOrderVo.class);
                        if ("00000".equals(result.getResultCode())
                            && result.getBody() != null
                            && result.getBody().size() > 0) {
                            // A reply with resultCode "00000" but no body elements is reported as
                            // a failure carrying code "00000".
                            listener.onSuccess("00000", "获取支付订单列表成功", result.getBody().get(0));
                        } else {
                            listener.onFail(result.getResultCode(), "获取支付订单列表失败");
                        }
                    } else {
                        response.close();
                        listener.onFail("00002", "获取支付订单列表失败");
                    }
                }
            });
        } catch (IOException e) {
            listener.onFail("00002", e.getMessage());
        }
    }

    /**
     * Requests a replacement order number for an existing transaction serial number. Unlike most
     * methods it sends no userId or appKey, only tranSno.
     */
    public void queryNewOrderNo(String tranSno, final OnAccountCodeListener listener) {
        Map<String, String> map = new HashMap<>();
        // tranSno is the only field, so the digest and cipher text cover just this one value
        // wrapped in a JSON object.
        map.put("tranSno", tranSno);
        String data = JsonUtil.toJson(map);
        String signData = DigestUtil.digest(data);
        String cipherData = CipherUtil.encrypt("11111111111111111111111111111111", signData);
        map.clear();
        map.put("data", cipherData);
        String url = "gateway/tran/getNewOrderNo";
        try {
            HttpClient.post(url, JsonUtil.toJson(map), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    listener.onFail("00002", e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.code() == 200 && response.body() != null) {
                        // The reply is handled with org.json instead of a typed result class, so
                        // the body array is passed on as raw JSON text.
                        String data = response.body().string();
                        String code = null;
                        String message = null;
                        try {
                            // A body that is not valid JSON throws JSONException here and is
                            // reported by the catch below as "00002".
                            JSONObject json = new JSONObject(data);
                            // optJSONArray returns null both when "body" is missing and when it
                            // holds something other than an array. Both cases lead to onFail even
                            // when resultCode is "00000".
                            JSONArray array = json.optJSONArray("body");
                            code = json.optString("resultCode");
                            message = json.optString("resultMsg");
                            // Unlike the typed methods, an empty array still counts as success.
                            // For example, {"resultCode":"00000","body":[]} reaches onSuccess with
                            // the text "[]".
                            if ("00000".equals(json.optString("resultCode"))
                                    && array != null) {
                                // The server's resultMsg is preferred when present, with a generic
                                // text as fallback. The data is the array serialized back to a
                                // string, so callers must parse it themselves.
                                listener.onSuccess("00000", TextUtils.isEmpty(message) ? "请求成功" : message, array.toString());
                            } else {
                                listener.onFail(code, TextUtils.isEmpty(message) ? "请求失败" : message);
                            }
                        } catch (JSONException e) {
                            // The parse error is printed and then turned into a listener failure,
                            // so the caller always hears back even when the JSON is malformed.
                            e.printStackTrace();
                            listener.onFail("00002", "请求失败");
                        }
                    } else {
                        response.close();
                        listener.onFail("00002", "请求失败");
                    }
                }
            });
        } catch (IOException e) {
            // An IOException thrown by HttpClient.post before the request is queued is reported
            // with a fixed message; the exception text is dropped.
            listener.onFail("00002", "请求失败");
        }
    }



    /**
     * 开通代扣
     * @param userId
     * @param appKey
     * @param returnUrl
     * @param channelId
     * @param subject
     * @param listener
     */
    public void signPaybackAgreement(String userId, String appKey,
        String returnUrl, String channelId, String subject,
        final OnAccountCodeListener listener) {
        // Builds the agreement request with a fixed terminalType of "1" added to the caller's
        // fields. That value is part of the digested JSON, so it is covered by the same encryption
        // as the caller-supplied fields.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("appKey", appKey);
        map.put("returnUrl", returnUrl);
        map.put("channelId", channelId);
        // terminalType is not a parameter; every agreement request from this method carries "1".
        map.put("terminalType", "1");
        map.put("subject", subject);
        String data = JsonUtil.toJson(map);
        String signData = DigestUtil.digest(data);
        String cipherData = CipherUtil.encrypt("11111111111111111111111111111111", signData);
        map.clear();
        map.put("data", cipherData);
        String url = "gateway/agentsign/paybacksign";
        try {
            HttpClient.post(url, JsonUtil.toJson(map), new Callback() {
                @Override public void onFailure(Call call,
                    IOException e) {
                    listener.onFail("00002", e.getMessage());
                }

                @Override public void onResponse(Call call,
                    Response response)
                    throws IOException {
                    if (response.code() == 200 && response.body() != null) {
                        // UniversalVo is parsed without a TypeToken here, so the element type of
                        // its body list is not fixed by this code.
                        UniversalVo result = JsonUtil.fromJson(response.body().string(), UniversalVo.class);
                        // Success still needs a non-empty body, because the first element is what
                        // the caller gets back.
                        if ("00000".equals(result.getResultCode())
                            && result.getBody() != null
                            && result.getBody().size() > 0) {
                            // The server's resultMsg, when non-empty, replaces the default success
                            // text, so the message shown to users may come from the server.
                            listener.onSuccess("00000",
                                TextUtils.isEmpty(result.getResultMsg()) ? "开通代扣成功" : result.getResultMsg(),
                                result.getBody().get(0));
                        } else {
                            // The failure message also prefers resultMsg, so the server's reason,
                            // when it sends one, reaches the listener.
                            listener.onFail(result.getResultCode(),
                                TextUtils.isEmpty(result.getResultMsg()) ? "开通代扣失败" : result.getResultMsg());
                        }
                    } else {
                        response.close();
                        listener.onFail("00002", "开通代扣失败");
                    }
                }
            });
        } catch (IOException e) {
            // An early IOException from HttpClient.post is reported with the fixed text; the
            // exception message is not passed on.
            listener.onFail("00002", "开通代扣失败");
        }
    }

    /**
     * 获取可用的银行卡列表
     * @param userId
     * @param appKey
     * @param listener
     */
    public void queryBankCards(String userId, String appKey, final OnAccountCodeListener listener) {
        // Lists the account's bank cards from the same two identity fields used by the balance and
        // account queries.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("appKey", appKey);
        String data = JsonUtil.toJson(map);
        String signData = DigestUtil.digest(data);
        String cipherData = CipherUtil.encrypt("11111111111111111111111111111111", signData);
        map.clear();
        map.put("data", cipherData);
        // Bank-card operations share the unionAgentCharge path prefix: this listing, opening at
        // opening, and removal at relieveCard.
        String url = "gateway/unionAgentCharge/cardList";
        try {
            HttpClient.post(url, JsonUtil.toJson(map), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    listener.onFail("00002", e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.code() == 200 && response.body() != null) {
                        String data = response.body().string();
                        String code = null;
                        String message = null;
                        try {
                            JSONObject json = new JSONObject(data);
                            // The card list is read with org.json, and "body" must be a JSON array
                            // for success. An object or a missing key fails.
                            JSONArray array = json.optJSONArray("body");
                            code = json.optString("resultCode");
                            message = json.optString("resultMsg");
                            if ("00000".equals(json.optString("resultCode"))
                                    && array != null) {
                                // An empty array still counts as success, so callers must handle
                                // "[]" as the no-cards case rather than expect onFail.
                                listener.onSuccess("00000", TextUtils.isEmpty(message) ? "获取银行卡列表成功" : message, array.toString());
                            } else {
                                listener.onFail(code, TextUtils.isEmpty(message) ? "获取银行卡列表失败" : message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Malformed JSON is reported as "00002" with the fixed card-list
                            // failure text, not the parser's message.
                            listener.onFail("00002", "获取银行卡列表失败");
                        }
                    } else {
                        response.close();
                        listener.onFail("00002", "获取银行卡列表失败");
                    }
                }
            });
        } catch (IOException e) {
            // This catch covers only an IOException thrown while starting the post; failures after
            // that come through onFailure.
            listener.onFail("00002", "获取银行卡列表失败");
        }
    }

    /**
     * 开通银行卡代扣
     * @param userId
     * @param appKey
     * @param frontUrl
     * @param cardAttr
     * @param accNo
     * @param phone
     * @param certifTp
     * @param customerNm
     * @param certifId
     * @param listener
     */
    public void openUnionAgentCharge(String userId, String appKey, String frontUrl, String cardAttr, String accNo, String phone, String certifTp, String customerNm, String certifId, final OnAccountCodeListener listener) {
        // Collects the card and identity details for the opening request. Only the holder's name
        // is transformed before serialization; the account number, phone and certificate fields go
        // in as given.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("appKey", appKey);
        map.put("frontUrl", frontUrl);
        map.put("cardAttr", cardAttr);
        map.put("accNo", accNo);
        map.put("phone", phone);
        map.put("certifTp", certifTp);
        // customerNm passes through DigestUtil.encodeName before it enters the map, so the JSON
        // being digested holds the encoded form rather than the raw name.
        map.put("customerNm", DigestUtil.encodeName(customerNm));
        map.put("certifId", certifId);
        String data = JsonUtil.toJson(map);
        String signData = DigestUtil.digest(data);
        // The encoded name, the raw account number and the other fields all end up only inside
        // this cipher text, because the map is cleared right after.
        String cipherData = CipherUtil.encrypt("11111111111111111111111111111111", signData);
        map.clear();
        map.put("data", cipherData);
        String url = "gateway/unionAgentCharge/opening";
        try {
            HttpClient.post(url, JsonUtil.toJson(map), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    listener.onFail("00002", e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.code() == 200 && response.body() != null) {
                        String data = response.body().string();
                        String code = null;
                        String message = null;
                        try {
                            JSONObject json = new JSONObject(data);
                            JSONArray array = json.optJSONArray("body");
                            code = json.optString("resultCode");
                            message = json.optString("resultMsg");
                            // Success requires "00000" plus a body that is a JSON array; an array
                            // of any length, empty included, is accepted.
                            if ("00000".equals(json.optString("resultCode"))
                                    && array != null) {
                                // The array text is passed to the caller. The success message is
                                // the server's resultMsg when non-empty, otherwise a fixed text.
                                listener.onSuccess("00000", TextUtils.isEmpty(message) ? "签约成功" : message, array.toString());
                            } else {
                                listener.onFail(code, TextUtils.isEmpty(message) ? "签约失败" : message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onFail("00002", "签约失败");
                        }
                    } else {
                        response.close();
                        listener.onFail("00002", "签约失败");
                    }
                }
            });
        } catch (IOException e) {
            listener.onFail("00002", "签约失败");
        }
    }

    /**
     * 解绑银行卡
     * @param userId
     * @param appKey
     * @param accNo
     * @param listener
     */
    public void unbindBankCard(String userId, String appKey, String accNo, final OnAccountCodeListener listener) {
        // Removing a card identifies it only by accNo together with the user's identity fields.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("appKey", appKey);
        // accNo is the one field that distinguishes this request from queryBankCards, and it is
        // covered by the same digest and encryption.
        map.put("accNo", accNo);
        String data = JsonUtil.toJson(map);
        String signData = DigestUtil.digest(data);
        String cipherData = CipherUtil.encrypt("11111111111111111111111111111111", signData);
        map.clear();
        map.put("data", cipherData);
        String url = "gateway/unionAgentCharge/relieveCard";
        try {
            HttpClient.post(url, JsonUtil.toJson(map), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    listener.onFail("00002", e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.code() == 200 && response.body() != null) {
                        String data = response.body().string();
                        String code = null;
                        String message = null;
                        try {
                            JSONObject json = new JSONObject(data);
                            JSONArray array = json.optJSONArray("body");
                            code = json.optString("resultCode");
                            message = json.optString("resultMsg");
                            // The decision follows the same rule as the other raw-JSON methods:
                            // resultCode "00000" and an array-valued body, of any length.
                            if ("00000".equals(json.optString("resultCode"))
                                    && array != null) {
                                listener.onSuccess("00000", TextUtils.isEmpty(message) ? "银行卡解绑成功" : message, array.toString());
                            } else {
                                // code comes from optString, so a reply without a resultCode
                                // passes an empty code to onFail along with the server's message
                                // or the fixed fallback.
                                listener.onFail(code, TextUtils.isEmpty(message) ? "银行卡解绑失败" : message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onFail("00002", "银行卡解绑失败");
                        }
                    } else {
                        response.close();
                        listener.onFail("00002", "银行卡解绑失败");
                    }
                }
            });
        } catch (IOException e) {
            listener.onFail("00002", "银行卡解绑失败");
        }
    }

    /**
     * 查询渠道见证标志
     * @param userId
     * @param appKey
     * @param listener
     */
    public void queryWitnessFlag(String userId, String appKey, final OnAccountCodeListener listener) {
        // Asks for a channel flag using only userId and appKey; the reply is handled as raw JSON
        // text.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("appKey", appKey);
        String data = JsonUtil.toJson(map);
        String signData = DigestUtil.digest(data);
        String cipherData = CipherUtil.encrypt("11111111111111111111111111111111", signData);
        map.clear();
        map.put("data", cipherData);
        // The channel path prefix is shared with queryWithdrawChannelId, queryWithdrawChannelList,
        // queryChannelInfo and queryPayWays.
        String url = "gateway/channel/getChannelWitnessFlag";
        try {
            HttpClient.post(url, JsonUtil.toJson(map), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    listener.onFail("00002", e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.code() == 200 && response.body() != null) {
                        String data = response.body().string();
                        String code = null;
                        String message = null;
                        try {
                            JSONObject json = new JSONObject(data);
                            JSONArray array = json.optJSONArray("body");
                            code = json.optString("resultCode");
                            message = json.optString("resultMsg");
                            if ("00000".equals(json.optString("resultCode"))
                                    && array != null) {
                                // Success hands back the body array as text, so interpreting the
                                // flag is left to the caller.
                                listener.onSuccess("00000", TextUtils.isEmpty(message) ? "请求成功" : message, array.toString());
                            } else {
                                listener.onFail(code, TextUtils.isEmpty(message) ? "请求失败" : message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Any JSON parsing problem becomes "00002" with a generic text, the
                            // same code used for network failures.
                            listener.onFail("00002", "请求失败");
                        }
                    } else {
                        response.close();
                        listener.onFail("00002", "请求失败");
                    }
                }
            });
        } catch (IOException e) {
            listener.onFail("00002", "请求失败");
        }
    }

    /**
     * 解约代扣
     * @param userId
     * @param appKey
     * @param channelId
     * @param listener
     */
    public void cancelDeductAgreement(String userId, String appKey,
        String channelId, final OnAccountCodeListener listener) {
        // Ends a withholding agreement for one channel; channelId is the only field beyond the
        // caller's identity.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("appKey", appKey);
        map.put("channelId", channelId);
        String data = JsonUtil.toJson(map);
        String signData = DigestUtil.digest(data);
        String cipherData = CipherUtil.encrypt("11111111111111111111111111111111", signData);
        map.clear();
        map.put("data", cipherData);
        // Shares the agentsign path prefix with signPaybackAgreement, setDeductOrder,
        // openAlipayAgreementPage and cancelAlipayAgreement.
        String url = "gateway/agentsign/agreeunsign";
        try {
            HttpClient.post(url, JsonUtil.toJson(map), new Callback() {
                @Override public void onFailure(Call call,
                    IOException e) {
                    listener.onFail("00002", e.getMessage());
                }

                @Override public void onResponse(Call call,
                    Response response)
                    throws IOException {
                    if (response.code() == 200 && response.body() != null) {
                        UniversalVo result = JsonUtil.fromJson(response.body().string(), UniversalVo.class);
                        // Unlike signing, ending the agreement checks only the resultCode. An
                        // empty or missing body is still a success.
                        if ("00000".equals(result.getResultCode())) {
                            // The listener's data is null on success here, so callers must not
                            // dereference it.
                            listener.onSuccess("00000",
                                TextUtils.isEmpty(result.getResultMsg()) ? "代扣解约成功" : result.getResultMsg(),
                                null);
                        } else {
                            // The server's resultMsg is preferred over the fixed failure text when
                            // it is non-empty.
                            listener.onFail(result.getResultCode(),
                                TextUtils.isEmpty(result.getResultMsg()) ? "代扣解约失败" : result.getResultMsg());
                        }
                    } else {
                        response.close();
                        listener.onFail("00002", "代扣解约失败");
                    }
                }
            });
        } catch (IOException e) {
            listener.onFail("00002", "代扣解约失败");
        }
    }

    /**
     * 收取卡押金
     * @param userId
     * @param appKey
     * @param tranAmt
     * @param channelId
     * @param returnUrl
     * @param listener
     */
    public void collectCardDeposit(String userId, String appKey,
        String tranAmt, String channelId, String returnUrl,
        final OnAccountCodeListener listener) {
        // Collects a card deposit through a chosen channel. tranAmt is sent as the caller's
        // string, with no numeric parsing or range check in this method.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("appKey", appKey);
        // The amount is digested and encrypted exactly as passed, so its format, for example
        // "10.00" versus "1000", is whatever the server expects.
        map.put("tranAmt", tranAmt);
        map.put("channelId", channelId);
        map.put("returnUrl", returnUrl);
        String data = JsonUtil.toJson(map);
        String signData = DigestUtil.digest(data);
        String cipherData = CipherUtil.encrypt("11111111111111111111111111111111", signData);
        map.clear();
        map.put("data", cipherData);
        String url = "gateway/ecard/collectDeposits";
        try {
            HttpClient.post(url, JsonUtil.toJson(map), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    listener.onFail("00002", e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.code() == 200 && response.body() != null) {
                        String data = response.body().string();
                        try {
                            // Uses org.json directly and reads resultCode and resultMsg inline
                            // with optString, instead of storing them in locals first.
                            JSONObject json = new JSONObject(data);
                            JSONArray array = json.optJSONArray("body");
                            // An array-valued body of any length together with "00000" counts as
                            // success; the array is returned as text.
                            if ("00000".equals(json.optString("resultCode"))
                                    && array != null) {
                                listener.onSuccess("00000",
                                        TextUtils.isEmpty(json.optString("resultMsg")) ? "卡押金收取成功" : json.optString("resultMsg"),
                                        array.toString());
                            } else {
                                // The failure code is read with optString, so a reply lacking
                                // resultCode reports an empty code. The message falls back to
                                // fixed text when resultMsg is empty or absent.
                                listener.onFail(json.optString("resultCode"),
                                        TextUtils.isEmpty(json.optString("resultMsg")) ? "卡押金收取失败" : json.optString("resultMsg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onFail("00002", "卡押金收取失败");
                        }
                    } else {
                        response.close();
                        listener.onFail("00002", "卡押金收取失败");
                    }
                }
            });
        } catch (IOException e) {
            listener.onFail("00002", "卡押金收取失败");
        }
    }

    /**
     * 充值余额
     * @param userId
     * @param appKey
     * @param tranAmt
     * @param channelId
     * @param returnUrl
     * @param subject
     * @param listener
     */
    public void submitRecharge(String userId, String appKey,
        String tranAmt, String channelId, String returnUrl, String subject,
        final OnAccountCodeListener listener) {
        // Starts a balance recharge through a channel with a return URL and subject. All six
        // values are digested and encrypted together.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("appKey", appKey);
        map.put("tranAmt", tranAmt);
        map.put("channelId", channelId);
        map.put("returnUrl", returnUrl);
        map.put("subject", subject);
        String data = JsonUtil.toJson(map);
        String signData = DigestUtil.digest(data);
        String cipherData = CipherUtil.encrypt("11111111111111111111111111111111", signData);
        map.clear();
        map.put("data", cipherData);
        // Recharge requests go to the recharge path, the same prefix as the record queries and the
        // two page-based recharge methods.
        String url = "gateway/recharge/recharge";
        try {
            HttpClient.post(url, JsonUtil.toJson(map), new Callback() {
                @Override public void onFailure(Call call,
                    IOException e) {
                    listener.onFail("00002", e.getMessage());
                }

                @Override public void onResponse(Call call,
                    Response response)
                    throws IOException {
                    if (response.code() == 200 && response.body() != null) {
                        // The reply is typed as raw UniversalVo, and its first body element is
                        // returned on success.
                        UniversalVo result = JsonUtil.fromJson(response.body().string(), UniversalVo.class);
                        if ("00000".equals(result.getResultCode())
                            && result.getBody() != null
                            && result.getBody().size() > 0) {
                            // The success text prefers the server's resultMsg, so the message may
                            // differ between servers or locales.
                            listener.onSuccess("00000",
                                TextUtils.isEmpty(result.getResultMsg()) ? "充值成功" : result.getResultMsg(),
                                result.getBody().get(0));
                        } else {
                            listener.onFail(result.getResultCode(),
                                TextUtils.isEmpty(result.getResultMsg()) ? "充值失败" : result.getResultMsg());
                        }
                    } else {
                        response.close();
                        listener.onFail("00002", "充值失败");
                    }
                }
            });
        } catch (IOException e) {
            listener.onFail("00002", "充值失败");
        }
    }

    /**
     * 重新支付订单
     * @param userId
     * @param appKey
     * @param tranSno
     * @param channelId
     * @param returnUrl
     * @param subject
     * @param listener
     */
    public void payAgain(String userId, String appKey, String tranSno,
        String channelId, String returnUrl, String subject,
        final OnAccountCodeListener listener) {
        // Retries payment for an existing order; tranSno names the order, and channel, returnUrl
        // and subject are sent again with it.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("appKey", appKey);
        // The order is identified only by tranSno, digested and encrypted together with the retry
        // details.
        map.put("tranSno", tranSno);
        map.put("channelId", channelId);
        map.put("returnUrl", returnUrl);
        map.put("subject", subject);
        String data = JsonUtil.toJson(map);
        String signData = DigestUtil.digest(data);
        String cipherData = CipherUtil.encrypt("11111111111111111111111111111111", signData);
        map.clear();
        map.put("data", cipherData);
        String url = "gateway/tran/payagain";
        try {
            HttpClient.post(url, JsonUtil.toJson(map), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    listener.onFail("00002", e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.code() == 200 && response.body() != null) {
                        // Like submitRecharge, success here needs a non-empty body, and only its
                        // first element is passed on.
                        UniversalVo result = JsonUtil.fromJson(response.body().string(), UniversalVo.class);
                        if ("00000".equals(result.getResultCode())
                                && result.getBody() != null
                                && result.getBody().size() > 0) {
                            // resultMsg, when present, replaces the default "paid again" text in
                            // both the success and failure branches.
                            listener.onSuccess("00000",
                                    TextUtils.isEmpty(result.getResultMsg()) ? "订单再次支付成功" : result.getResultMsg(),
                                    result.getBody().get(0));
                        } else {
                            listener.onFail(result.getResultCode(),
                                    TextUtils.isEmpty(result.getResultMsg()) ? "订单再次支付失败" : result.getResultMsg());
                        }
                    } else {
                        response.close();
                        listener.onFail("00002", "订单再次支付失败");
                    }
                }
            });
        } catch (IOException e) {
            listener.onFail("00002", "订单再次支付失败");
        }
    }

    /**
     * 支付宝发起解约
     * @param userId
     * @param appKey
     * @param listener
     */
    public void cancelAlipayAgreement(String userId, String appKey,
        final OnAccountCodeListener listener) {
        // Ends the Alipay withholding agreement using only the identity fields; no channelId is
        // sent, unlike cancelDeductAgreement.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("appKey", appKey);
        String data = JsonUtil.toJson(map);
        String signData = DigestUtil.digest(data);
        String cipherData = CipherUtil.encrypt("11111111111111111111111111111111", signData);
        map.clear();
        map.put("data", cipherData);
        String url = "gateway/agentsign/alipayagreeunsign";
        try {
            HttpClient.post(url, JsonUtil.toJson(map), new Callback() {
                @Override public void onFailure(Call call,
                    IOException e) {
                    listener.onFail("00002", e.getMessage());
                }

                @Override public void onResponse(Call call,
                    Response response)
                    throws IOException {
                    if (response.code() == 200 && response.body() != null) {
                        // The reply is read as CommonVo, but only its resultCode matters here.
                        CommonVo result = JsonUtil.fromJson(response.body().string(), CommonVo.class);
                        // Any body content is ignored; the resultCode alone decides the branch.
                        if ("00000".equals(result.getResultCode())) {
                            // Success passes an empty string as data, where cancelDeductAgreement
                            // passes null, so callers handling both must accept either.
                            listener.onSuccess("00000",
                                "关闭代扣成功",
                                "");
                        } else {
                            listener.onFail(result.getResultCode(), "关闭代扣失败");
                        }
                    } else {
                        response.close();
                        listener.onFail("00002", "关闭代扣失败");
                    }
                }
            });
        } catch (IOException e) {
            // An early IOException is passed on with its own message, not with the fixed failure
            // text used by the response branches.
            listener.onFail("00002", e.getMessage());
        }
    }

    /**
     * 设置扣款顺序
     * @param userId
     * @param appKey
     * @param channelOrder
     * @param listener
     */
    public void setDeductOrder(String userId, String appKey,
        String channelOrder, final OnAccountCodeListener listener) {
        // Sets the order in which withholding channels are charged. channelOrder is sent exactly
        // as the caller formats it.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("appKey", appKey);
        // channelOrder is an opaque string here; this method does not split, sort or check it.
        map.put("channelOrder", channelOrder);
        String data = JsonUtil.toJson(map);
        String signData = DigestUtil.digest(data);
        String cipherData = CipherUtil.encrypt("11111111111111111111111111111111", signData);
        map.clear();
        map.put("data", cipherData);
        String url = "gateway/agentsign/agentorder";
        try {
            HttpClient.post(url, JsonUtil.toJson(map), new Callback() {
                @Override public void onFailure(Call call,
                    IOException e) {
                    listener.onFail("00002", e.getMessage());
                }

                @Override public void onResponse(Call call,
                    Response response)
                    throws IOException {
                    if (response.code() == 200 && response.body() != null) {
                        CommonVo result = JsonUtil.fromJson(response.body().string(), CommonVo.class);
                        // Only the resultCode is checked, and the data passed to onSuccess is
                        // always an empty string.
                        if ("00000".equals(result.getResultCode())) {
                            listener.onSuccess("00000",
                                "设置扣款顺序成功",
                                "");
                        } else {
                            listener.onFail(result.getResultCode(), "设置扣款顺序失败");
                        }
                    } else {
                        response.close();
                        listener.onFail("00002", "设置扣款顺序失败");
                    }
                }
            });
        } catch (IOException e) {
            listener.onFail("00002", e.getMessage());
        }
    }

    /**
     * 余额提现
     * @param userId
     * @param appKey
     * @param tranAmt
     * @param listener
     */
    public void withdrawBalance(String userId, String appKey,
        String tranAmt, final OnAccountCodeListener listener) {
        // Withdraws the given amount from the balance. tranAmt travels as a string inside the
        // digested and encrypted JSON.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("appKey", appKey);
        map.put("tranAmt", tranAmt);
        String data = JsonUtil.toJson(map);
        String signData = DigestUtil.digest(data);
        String cipherData = CipherUtil.encrypt("11111111111111111111111111111111", signData);
        map.clear();
        map.put("data", cipherData);
        // Withdrawal uses the refund path prefix, shared with startWithdraw, cancelWithdraw and
        // the refund-account queries.
        String url = "gateway/refund/alipayrefund";
        try {
            HttpClient.post(url, JsonUtil.toJson(map), new Callback() {
                @Override public void onFailure(Call call,
                    IOException e) {
                    listener.onFail("00002", e.getMessage());
                }

                @Override public void onResponse(Call call,
                    Response response)
                    throws IOException {
                    if (response.code() == 200 && response.body() != null) {
                        CommonVo result = JsonUtil.fromJson(response.body().string(), CommonVo.class);
                        // Success depends on resultCode alone and reports an empty string as data.
                        // Whatever the body holds is not passed on.
                        if ("00000".equals(result.getResultCode())) {
                            listener.onSuccess("00000",
                                "余额提现成功",
                                "");
                        } else {
                            listener.onFail(result.getResultCode(), "余额提现失败");
                        }
                    } else {
                        response.close();
                        listener.onFail("00002", "余额提现失败");
                    }
                }
            });
        } catch (IOException e) {
            listener.onFail("00002", e.getMessage());
        }
    }

    /**
     * 支付宝开通代扣页面唤醒
     * @param userId
     * @param appKey
     * @param returnUrl
     * @param listener
     */
    public void openAlipayAgreementPage(String userId,
        String appKey, String returnUrl, final OnAccountCodeListener listener) {
        // Fetches a page link from the server and opens it, so this is the only method besides
        // setPayConfig that touches the stored Context.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("appKey", appKey);
        map.put("returnUrl", returnUrl);
        String data = JsonUtil.toJson(map);
        String signData = DigestUtil.digest(data);
        String cipherData = CipherUtil.encrypt("11111111111111111111111111111111", signData);
        map.clear();
        map.put("data", cipherData);
        String url = "gateway/agentsign/alipaypagesign";
        try {
            HttpClient.post(url, JsonUtil.toJson(map), new Callback() {
                @Override public void onFailure(Call call,
                    IOException e) {
                    listener.onFail("00002", e.getMessage());
                }

                @Override public void onResponse(Call call,
                    Response response)
                    throws IOException {
                    if (response.code() == 200 && response.body() != null) {
                        CommonVo result = JsonUtil.fromJson(response.body().string(), CommonVo.class);
                        // The first body element must exist, because it is the link to open.
                        if ("00000".equals(result.getResultCode())
                            && result.getBody() != null
                            && result.getBody().size() > 0) {
                            // The app check runs only after the server has answered. If it fails,
                            // the listener gets "00008" and no activity is started.
                            if (CommonUtil.canOpenAlipay(context)) {
                                // The first body element is parsed as a URI and sent with
                                // ACTION_VIEW, so the system chooses which installed app handles
                                // it.
                                Intent intent = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(result.getBody().get(0)));
                                context.startActivity(intent);
                                // Success is reported as soon as startActivity returns, which
                                // means the page was launched, not that the user finished the
                                // agreement.
                                listener.onSuccess("00000",
                                        "开通代扣成功",
                                        "");
                            } else {
                                // "00008" marks the case where the server answered correctly but
                                // the device check failed, which sets it apart from server or
                                // network failures.
                                listener.onFail("00008", "开通代扣失败");
                            }
                        } else {
                            listener.onFail(result.getResultCode(), "开通代扣失败");
                        }
                    } else {
                        response.close();
                        listener.onFail("00002", "开通代扣失败");
                    }
                }
            });
        } catch (IOException e) {
            listener.onFail("00002", e.getMessage());
        }
    }

    /**
     * 充值余额支付宝页面唤醒
     * @param userId
     * @param appKey
     * @param tranAmt
     * @param listener
     */
    public void rechargeByAlipayPage(String userId,
        String appKey, String tranAmt, final OnAccountCodeListener listener) {
        // Builds a recharge request for the page-based Alipay flow; returnUrl is not a parameter
        // here.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("appKey", appKey);
        map.put("tranAmt", tranAmt);
        // A returnUrl key is always present, with an empty value, so the JSON that gets digested
        // has the same four keys on every call.
        map.put("returnUrl", "");
        String data = JsonUtil.toJson(map);
        String signData = DigestUtil.digest(data);
        String cipherData = CipherUtil.encrypt("11111111111111111111111111111111", signData);
        map.clear();
        map.put("data", cipherData);
        String url = "gateway/recharge/alipaypagerecharge";
        try {
            HttpClient.post(url, JsonUtil.toJson(map), new Callback() {
                @Override public void onFailure(Call call,
                    IOException e) {
                    listener.onFail("00002", e.getMessage());
                }

                @Override public void onResponse(Call call,
                    Response response)
                    throws IOException {
                    if (response.code() == 200 && response.body() != null) {
                        CommonVo result = JsonUtil.fromJson(response.body().string(), CommonVo.class);
                        if ("00000".equals(result.getResultCode())
                            && result.getBody() != null
                            && result.getBody().size() > 0) {
                            // The first body element is returned to the caller instead of being
                            // opened here, so launching the page is the caller's job, unlike
                            // openAlipayAgreementPage.
                            listener.onSuccess("00000",
                                "充值余额成功",
                                result.getBody().get(0));
                        } else {
                            listener.onFail(result.getResultCode(), "充值余额失败");
                        }
                    } else {
                        response.close();
                        listener.onFail("00002", "充值余额失败");
                    }
                }
            });
        } catch (IOException e) {
            listener.onFail("00002", e.getMessage());
        }
    }

    /**
     * 充值余额微信页面唤醒
     * @param userId
     * @param appKey
     * @param tranAmt
     * @param listener
     */
    public void rechargeByWechatPage(String userId,
        String appKey, String tranAmt, final OnAccountCodeListener listener) {
        // The WeChat page recharge sends three fields and, unlike rechargeByAlipayPage, no
        // returnUrl key at all.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("appKey", appKey);
        map.put("tranAmt", tranAmt);
        String data = JsonUtil.toJson(map);
        String signData = DigestUtil.digest(data);
        String cipherData = CipherUtil.encrypt("11111111111111111111111111111111", signData);
        map.clear();
        map.put("data", cipherData);
        String url = "gateway/recharge/wechatpagerecharge";
        try {
            HttpClient.post(url, JsonUtil.toJson(map), new Callback() {
                @Override public void onFailure(Call call,
                    IOException e) {
                    listener.onFail("00002", e.getMessage());
                }

                @Override public void onResponse(Call call,
                    Response response)
                    throws IOException {
                    if (response.code() == 200 && response.body() != null) {
                        // The reply is typed as WeiXinRechargeVo, so the element passed on has
                        // that class's body type rather than a plain string.
                        WeiXinRechargeVo result = JsonUtil.fromJson(response.body().string(), WeiXinRechargeVo.class);
                        if ("00000".equals(result.getResultCode())
                            && result.getBody() != null
                            && result.getBody().size() > 0) {
                            // The first body element goes to the caller, who must use it to start
                            // the payment page.
                            listener.onSuccess("00000",
                                "充值余额成功",
                                result.getBody().get(0));
                        } else {
                            listener.onFail(result.getResultCode(), "充值余额失败");
                        }
                    } else {
                        response.close();
                        listener.onFail("00002", "充值余额失败");
                    }
                }
            });
        } catch (IOException e) {
            listener.onFail("00002", e.getMessage());
        }
    }

    /**
     * 发起提现
     * @param userId
     * @param appKey
     * @param channelId
     * @param buyerLogonId
     * @param tranAmt
     * @param subject
     * @param payeeAccountName
     * @param listener
     */
    public void startWithdraw(String userId, String appKey,
        String channelId, String buyerLogonId, String tranAmt, String subject, String payeeAccountName,
        final OnAccountCodeListener listener) {
        // Starts a withdrawal to a payee account. buyerLogonId and payeeAccountName identify the
        // receiving account and are sent as given.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("appKey", appKey);
        // All seven values, payee details included, exist only inside the encrypted data once the
        // map is cleared.
        map.put("buyerLogonId", buyerLogonId);
        map.put("channelId", channelId);
        map.put("tranAmt", tranAmt);
        map.put("subject", subject);
        map.put("payeeAccountName", payeeAccountName);
        String data = JsonUtil.toJson(map);
        String signData = DigestUtil.digest(data);
        String cipherData = CipherUtil.encrypt("11111111111111111111111111111111", signData);
        map.clear();
        map.put("data", cipherData);
        // Posts to refundall, and cancelWithdraw targets refundallbackout to undo it.
        String url = "gateway/refund/refundall";
        try {
            HttpClient.post(url, JsonUtil.toJson(map), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    listener.onFail("00002", e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.code() == 200 && response.body() != null) {
                        UniversalVo result = JsonUtil.fromJson(response.body().string(), UniversalVo.class);
                        // Success depends on resultCode alone and reports null as data, so a
                        // started withdrawal returns no identifier through the listener.
                        if ("00000".equals(result.getResultCode())) {
                            listener.onSuccess("00000",
                                    "发起提现成功",
                                    null);
                        } else {
                            listener.onFail(result.getResultCode(), "发起提现失败");
                        }
                    } else {
                        response.close();
                        listener.onFail("00002", "发起提现失败");
                    }
                }
            });
        } catch (IOException e) {
            listener.onFail("00002", "发起提现失败");
        }
    }

    /**
     * 查询提现渠道号
     * @param userId
     * @param appKey
     * @param listener
     */
    public void queryWithdrawChannelId(String userId, String appKey,
        final OnAccountCodeListener listener) {
        // Looks up the withdrawal channel for the user. queryWithdrawChannelList posts the same
        // request to the same path.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("appKey", appKey);
        String data = JsonUtil.toJson(map);
        String signData = DigestUtil.digest(data);
        String cipherData = CipherUtil.encrypt("11111111111111111111111111111111", signData);
        map.clear();
        map.put("data", cipherData);
        // This path is shared with queryWithdrawChannelList. The two differ only in whether the
        // first element or the whole body list is handed back.
        String url = "gateway/channel/withdraw";
        try {
            HttpClient.post(url, JsonUtil.toJson(map), new Callback() {
                @Override public void onFailure(Call call,
                    IOException e) {
                    listener.onFail("00002", e.getMessage());
                }

                @Override public void onResponse(Call call,
                    Response response)
                    throws IOException {
                    if (response.code() == 200 && response.body() != null) {
                        // The TypeToken keeps the generic argument that a plain class literal
                        // loses to erasure, so the body list is typed as
                        // GetChannelIdInformationBody objects.
                        Type type = new TypeToken<UniversalVo<GetChannelIdInformationBody>>() {}.getType();
                        UniversalVo<GetChannelIdInformationBody> result =
                            JsonUtil.fromJson(response.body().string(), type);
                        if ("00000".equals(result.getResultCode())
                            && result.getBody() != null
                            && result.getBody().size() > 0) {
                            // Only the first GetChannelIdInformationBody is returned. For the full
                            // list, queryWithdrawChannelList passes getBody() as it is.
                            listener.onSuccess("00000",
                                "获取提现渠道号成功",
                                result.getBody().get(0));
                        } else {
                            listener.onFail(result.getResultCode(), "获取提现渠道号失败");
                        }
                    } else {
                        response.close();
                        listener.onFail("00002", "获取提现渠道号失败");
                    }
                }
            });
        } catch (IOException e) {
            listener.onFail("00002", "获取提现渠道号失败");
        }
    }

    /**
     * 查询充值和提现明细列表
     * @param userId
     * @param appKey
     * @param pageNo
     * @param pageSize
     * @param tranStat
     * @param startDate
     * @param endDate
     * @param listener
     */
    public void queryRechargeRefunds(String userId, String appKey,
        String pageNo, String pageSize, String tranStat, String startDate,
        String endDate, final OnAccountCodeListener listener) {
        // Combines recharge and withdrawal records in one paged query, using the same seven filter
        // fields as the single-kind lists.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("appKey", appKey);
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        map.put("tranStat", tranStat);
        map.put("startDate", startDate);
        map.put("endDate", endDate);
        String data = JsonUtil.toJson(map);
        String signData = DigestUtil.digest(data);
        String cipherData = CipherUtil.encrypt("11111111111111111111111111111111", signData);
        map.clear();
        map.put("data", cipherData);
        // The combined list has its own recharge path, separate from getrechargeinfos and
        // getrefundinfos.
        String url = "gateway/recharge/getrechargerefundinfos";
        try {
            HttpClient.post(url, JsonUtil.toJson(map), new Callback() {
                @Override public void onFailure(Call call,
                    IOException e) {
                    listener.onFail("00002", e.getMessage());
                }

                @Override public void onResponse(Call call,
                    Response response)
                    throws IOException {
                    if (response.code() == 200 && response.body() != null) {
                        // The reply is typed as RechargeAndWithdrawListVo, whose first body
                        // element carries the combined page.
                        RechargeAndWithdrawListVo result = JsonUtil.fromJson(response.body().string(), RechargeAndWithdrawListVo.class);
                        if ("00000".equals(result.getResultCode())
                            && result.getBody() != null
                            && result.getBody().size() > 0) {
                            // The success and failure texts here match those of
                            // queryBalanceDetails, so message text alone does not tell the two
                            // queries apart.
                            listener.onSuccess("00000", "获取余额明细列表成功", result.getBody().get(0));
                        } else {
                            listener.onFail(result.getResultCode(), "获取余额明细列表失败");
                        }
                    } else {
                        response.close();
                        listener.onFail("00002", "获取余额明细列表失败");
                    }
                }
            });
        } catch (IOException e) {
            listener.onFail("00002", e.getMessage());
        }
    }

    /**
     * 撤销提现
     * @param userId
     * @param appKey
     * @param listener
     */
    public void cancelWithdraw(String userId, String appKey,
        final OnAccountCodeListener listener) {
        // Cancels a pending withdrawal identified only by the user's identity; no withdrawal
        // number is sent.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("appKey", appKey);
        String data = JsonUtil.toJson(map);
        String signData = DigestUtil.digest(data);
        String cipherData = CipherUtil.encrypt("11111111111111111111111111111111", signData);
        map.clear();
        map.put("data", cipherData);
        // refundallbackout is the counterpart of the refundall path used by startWithdraw.
        String url = "gateway/refund/refundallbackout";
        try {
            HttpClient.post(url, JsonUtil.toJson(map), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    listener.onFail("00002", e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.code() == 200 && response.body() != null) {
                        UniversalVo result = JsonUtil.fromJson(response.body().string(), UniversalVo.class);
                        // Only resultCode is checked, and null is passed as data, matching
                        // startWithdraw.
                        if ("00000".equals(result.getResultCode())) {
                            listener.onSuccess("00000",
                                    "撤销提现成功",
                                    null);
                        } else {
                            listener.onFail(result.getResultCode(), "撤销提现失败");
                        }
                    } else {
                        response.close();
                        listener.onFail("00002", "撤销提现失败");
                    }
                }
            });
        } catch (IOException e) {
            listener.onFail("00002", "撤销提现失败");
        }
    }

    /**
     * 获取渠道信息
     * @param userId
     * @param appKey
     * @param listener
     */
    public void queryChannelInfo(String userId, String appKey, final OnAccountCodeListener listener) {
        // Fetches channel information together with agreement flags, judging by the path.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("appKey", appKey);
        String data = JsonUtil.toJson(map);
        String signData = DigestUtil.digest(data);
        String cipherData = CipherUtil.encrypt("11111111111111111111111111111111", signData);
        map.clear();
        map.put("data", cipherData);
        String url = "gateway/channel/getchannelandagentflg";
        try {
            HttpClient.post(url, JsonUtil.toJson(map), new Callback() {
                @Override public void onFailure(Call call,
                    IOException e) {
                    listener.onFail("00002", e.getMessage());
                }

                @Override public void onResponse(Call call,
                    Response response)
                    throws IOException {
                    if (response.code() == 200 && response.body() != null) {
                        // The reply is parsed as ChannelInfoVo, and the non-empty body check below
                        // guards the success branch.
                        ChannelInfoVo result = JsonUtil.fromJson(response.body().string(), ChannelInfoVo.class);
                        if ("00000".equals(result.getResultCode())
                            && result.getBody() != null
                            && result.getBody().size() > 0) {
                            // Unlike most methods, the whole ChannelInfoVo is passed to onSuccess
                            // rather than its first body element, so the caller sees every entry.
                            listener.onSuccess("00000", "获取渠道信息成功", result);
                        } else {
                            listener.onFail(result.getResultCode(), "获取渠道信息失败");
                        }
                    } else {
                        response.close();
                        listener.onFail("00002", "获取渠道信息失败");
                    }
                }
            });
        } catch (IOException e) {
            listener.onFail("00002", e.getMessage());
        }
    }

    /**
     * 查询支付方式
     * @param userId
     * @param appKey
     * @param listener
     */
    public void queryPayWays(String userId, String appKey, final OnAccountCodeListener listener) {
        // Lists the available payment channels for the user.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("appKey", appKey);
        String data = JsonUtil.toJson(map);
        String signData = DigestUtil.digest(data);
        String cipherData = CipherUtil.encrypt("11111111111111111111111111111111", signData);
        map.clear();
        map.put("data", cipherData);
        String url = "gateway/channel/getchannels";
        try {
            HttpClient.post(url, JsonUtil.toJson(map), new Callback() {
                @Override public void onFailure(Call call,
                    IOException e) {
                    listener.onFail("00002", e.getMessage());
                }

                @Override public void onResponse(Call call,
                    Response response)
                    throws IOException {
                    if (response.code() == 200 && response.body() != null) {
                        // PayWayVo holds the channel list, and a reply with no channels is treated
                        // as a failure.
                        PayWayVo result = JsonUtil.fromJson(response.body().string(), PayWayVo.class);
                        if ("00000".equals(result.getResultCode())
                            && result.getBody() != null
                            && result.getBody().size() > 0) {
                            // The entire PayWayVo goes to the listener, leaving the choice among
                            // its entries to the caller.
                            listener.onSuccess("00000", "查询支付方式成功", result);
                        } else {
                            listener.onFail(result.getResultCode(), "查询支付方式失败");
                        }
                    } else {
                        response.close();
                        listener.onFail("00002", "查询支付方式失败");
                    }
                }
            });
        } catch (IOException e) {
            listener.onFail("00002", e.getMessage());
        }
    }

    /**
     * 查询支付配置, 获取当前设置的支付方式
     * @param userId
     * @param appKey
     * @param listener
     */
    public void queryPayConfig(String userId, String appKey, final OnAccountCodeListener listener) {
        // Reads the currently set pay mode, and setPayConfig writes it.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("appKey", appKey);
        String data = JsonUtil.toJson(map);
        String signData = DigestUtil.digest(data);
        String cipherData = CipherUtil.encrypt("11111111111111111111111111111111", signData);
        map.clear();
        map.put("data", cipherData);
        // The payconf path prefix is shared with queryPayConfigList and setPayConfig.
        String url = "gateway/payconf/getpayconf";
        try {
            HttpClient.post(url, JsonUtil.toJson(map), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    listener.onFail("00002", e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.code() == 200 && response.body() != null) {
                        CommonVo result = JsonUtil.fromJson(response.body().string(), CommonVo.class);
                        if ("00000".equals(result.getResultCode())
                                && result.getBody() != null
                                && result.getBody().size() > 0) {
                            // The first body element is the current mode, returned with the
                            // server's message when one is present.
                            listener.onSuccess("00000",
                                    TextUtils.isEmpty(result.getResultMsg()) ? "获取当前设置的支付模式成功" : result.getResultMsg(),
                                    result.getBody().get(0));
                        } else {
                            // The failure path keeps the server's resultCode and prefers its
                            // resultMsg over the fixed text.
                            listener.onFail(result.getResultCode(),
                                    TextUtils.isEmpty(result.getResultMsg()) ? "获取当前设置的支付模式失败" : result.getResultMsg());
                        }
                    } else {
                        response.close();
                        listener.onFail("00002", "获取当前设置的支付模式失败");
                    }
                }
            });
        } catch (IOException e) {
            // An IOException thrown while starting the request gets the fixed text rather than the
            // exception message.
            listener.onFail("00002", "获取当前设置的支付模式失败");
        }
    }

    /**
     * 获取可以设置的支付方式
     * @param userId
     * @param appKey
     * @param listener
     */
    public void queryPayConfigList(String userId, String appKey,
        final OnAccountCodeListener listener) {
        // Lists the pay modes that may be set, returning them as raw JSON array text.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("appKey", appKey);
        String data = JsonUtil.toJson(map);
        String signData = DigestUtil.digest(data);
        String cipherData = CipherUtil.encrypt("11111111111111111111111111111111", signData);
        map.clear();
        map.put("data", cipherData);
        // The list comes from getChannelConfList under the payconf prefix, next to getpayconf and
        // setpayconf.
        String url = "gateway/payconf/getChannelConfList";
        try {
            HttpClient.post(url, JsonUtil.toJson(map), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    listener.onFail("00002", e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.code() == 200 && response.body() != null) {
                        String data = response.body().string();
                        String code = null;
                        String message = null;
                        try {
                            JSONObject json = new JSONObject(data);
                            // An absent or non-array body makes optJSONArray return null, which
                            // sends the reply to onFail.
                            JSONArray array = json.optJSONArray("body");
                            code = json.optString("resultCode");
                            message = json.optString("resultMsg");
                            if ("00000".equals(json.optString("resultCode"))
                                    && array != null) {
                                // The success message is always the fixed text; unlike the failure
                                // branch, resultMsg is ignored here.
                                listener.onSuccess("00000", "获取可以设置的支付模式成功", array.toString());
                            } else {
                                // On failure, the server's resultMsg is shown when non-empty,
                                // otherwise the fixed text.
                                listener.onFail(code, TextUtils.isEmpty(message) ? "获取可以设置的支付模式失败" : message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onFail("00002", "获取可以设置的支付模式失败");
                        }
                    } else {
                        response.close();
                        listener.onFail("00002", "获取可以设置的支付模式失败");
                    }
                }
            });
        } catch (IOException e) {
            listener.onFail("00002", "获取可以设置的支付模式失败");
        }
    }

    /**
     * 设置支付模式
     * @param userId
     * @param appKey
     * @param payConf
     * @param listener
     */
    public void setPayConfig(String userId, String appKey,
        String payConf, final OnAccountCodeListener listener) {
        // Writes the chosen pay mode. A particular reply value also resets the locally stored
        // preferences.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("appKey", appKey);
        // payConf is sent as the caller's string inside the encrypted data; its allowed values
        // come from queryPayConfigList.
        map.put("payConf", payConf);
        String data = JsonUtil.toJson(map);
        String signData = DigestUtil.digest(data);
        String cipherData = CipherUtil.encrypt("11111111111111111111111111111111", signData);
        map.clear();
        map.put("data", cipherData);
        String url = "gateway/payconf/setpayconf";
        try {
            HttpClient.post(url, JsonUtil.toJson(map), new Callback() {
                @Override public void onFailure(Call call,
                    IOException e) {
                    listener.onFail("00002", e.getMessage());
                }

                @Override public void onResponse(Call call,
                    Response response)
                    throws IOException {
                    if (response.code() == 200 && response.body() != null) {
                        CommonVo result = JsonUtil.fromJson(response.body().string(), CommonVo.class);
                        // Any "00000" reply is reported as success, whatever the body holds; the
                        // body only decides whether preferences are reset.
                        if ("00000".equals(result.getResultCode())) {
                            // 返回"0"时清除本地数据并保存用户ID
                            if (result.getBody() != null && result.getBody().size() > 0
                                && "0".equals(result.getBody().get(0))) {
                                // Clearing must come before storing the user ID; in the other
                                // order the new APP_USER_ID entry would be erased. For example,
                                // body ["0"] leads to clear, then put, then onSuccess.
                                PrefsUtil.clear(context);
                                // After the reset, APP_USER_ID is the only value this method
                                // writes back, set to the userId the request was made for.
                                PrefsUtil.putString("APP_USER_ID", userId, context);
                            }
                            // A body of ["1"], or an empty body, skips the reset yet still reports
                            // success with an empty string as data.
                            listener.onSuccess("00000", "设置支付模式成功", "");
                        } else {
                            listener.onFail(result.getResultCode(), "设置支付模式失败");
                        }
                    } else {
                        response.close();
                        listener.onFail("00002", "设置支付模式失败");
                    }
                }
            });
        } catch (IOException e) {
            listener.onFail("00002", e.getMessage());
        }
    }

    /**
     * 支付宝重新支付订单
     * @param userId
     * @param appKey
     * @param tranSno
     * @param listener
     */
    public void repayByAlipayPage(String userId, String appKey,
        String tranSno, final OnAccountCodeListener listener) {
        // Retries an order through the Alipay page flow; only the identity fields and tranSno are
        // sent.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("appKey", appKey);
        map.put("tranSno", tranSno);
        String data = JsonUtil.toJson(map);
        String signData = DigestUtil.digest(data);
        String cipherData = CipherUtil.encrypt("11111111111111111111111111111111", signData);
        map.clear();
        map.put("data", cipherData);
        // alipaypagepay sits beside payagain and wechatpagepay under the transaction prefix.
        String url = "gateway/tran/alipaypagepay";
        try {
            HttpClient.post(url, JsonUtil.toJson(map), new Callback() {
                @Override public void onFailure(Call call,
                    IOException e) {
                    listener.onFail("00002", e.getMessage());
                }

                @Override public void onResponse(Call call,
                    Response response)
                    throws IOException {
                    if (response.code() == 200 && response.body() != null) {
                        CommonVo result = JsonUtil.fromJson(response.body().string(), CommonVo.class);
                        if ("00000".equals(result.getResultCode())
                            && result.getBody() != null
                            && result.getBody().size() > 0) {
                            // The first body element is returned for the caller to open; this
                            // method starts no activity itself.
                            listener.onSuccess("00000", "重新支付成功", result.getBody().get(0));
                        } else {
                            listener.onFail(result.getResultCode(), "重新支付失败");
                        }
                    } else {
                        response.close();
                        listener.onFail("00002", "重新支付失败");
                    }
                }
            });
        } catch (IOException e) {
            listener.onFail("00002", e.getMessage());
        }
    }

    /**
     * 微信重新支付订单
     * @param userId
     * @param appKey
     * @param tranSno
     * @param listener
     */
    public void repayByWechatPage(String userId, String appKey,
        String tranSno, final OnAccountCodeListener listener) {
        // Mirrors repayByAlipayPage but goes through the WeChat path and reply type.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("appKey", appKey);
        map.put("tranSno", tranSno);
        String data = JsonUtil.toJson(map);
        String signData = DigestUtil.digest(data);
        String cipherData = CipherUtil.encrypt("11111111111111111111111111111111", signData);
        map.clear();
        map.put("data", cipherData);
        String url = "gateway/tran/wechatpagepay";
        try {
            HttpClient.post(url, JsonUtil.toJson(map), new Callback() {
                @Override public void onFailure(Call call,
                    IOException e) {
                    listener.onFail("00002", e.getMessage());
                }

                @Override public void onResponse(Call call,
                    Response response)
                    throws IOException {
                    if (response.code() == 200 && response.body() != null) {
                        // The reply is typed as WeiXinRechargeVo, the same type
                        // rechargeByWechatPage uses.
                        WeiXinRechargeVo result = JsonUtil.fromJson(response.body().string(), WeiXinRechargeVo.class);
                        if ("00000".equals(result.getResultCode())
                            && result.getBody() != null
                            && result.getBody().size() > 0) {
                            // The first WeiXinRechargeVo body element is the data the caller needs
                            // for the WeChat payment step.
                            listener.onSuccess("00000", "重新支付成功", result.getBody().get(0));
                        } else {
                            listener.onFail(result.getResultCode(), "重新支付失败");
                        }
                    } else {
                        response.close();
                        listener.onFail("00002", "重新支付失败");
                    }
                }
            });
        } catch (IOException e) {
            listener.onFail("00002", e.getMessage());
        }
    }

    /**
     * 获取提现账号
     * @param userId
     * @param appKey
     * @param channelId
     */
    public void queryRefundAccount(String userId, String appKey,
            String channelId, final OnAccountCodeListener listener){
        // Fetches the withdrawal account for one channel. queryRefundAccountList posts the same
        // request but returns every account.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("appKey", appKey);
        map.put("channelId", channelId);
        String data = JsonUtil.toJson(map);
        String signData = DigestUtil.digest(data);
        String cipherData = CipherUtil.encrypt("11111111111111111111111111111111", signData);
        map.clear();
        map.put("data", cipherData);
        // The same path serves queryRefundAccountList; the two differ only in how much of the body
        // list they pass on.
        String url = "gateway/refund/getcustrefundacct";
        try {
            HttpClient.post(url, JsonUtil.toJson(map), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    listener.onFail("00002", e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.code() == 200 && response.body() != null) {
                        // A TypeToken types the body list as GetCustAlipayAcct entries instead of
                        // an unparameterized UniversalVo.
                        UniversalVo<GetCustAlipayAcct> result = JsonUtil.fromJson(response.body().string(),
                                new TypeToken<UniversalVo<GetCustAlipayAcct>>(){}.getType());
                        if ("00000".equals(result.getResultCode())
                                && result.getBody() != null
                                && result.getBody().size() > 0) {
                            // Only the first account is returned, even when the server lists
                            // several.
                            listener.onSuccess("00000",
                                    "获取提现账号成功",
                                    result.getBody().get(0));
                        } else {
                            listener.onFail(result.getResultCode(), "获取提现账号失败");
                        }
                    } else {
                        response.close();
                        listener.onFail("00002", "获取提现账号失败");
                    }
                }
            });
        } catch (IOException e) {
            listener.onFail("00002", "获取提现账号失败");
        }
    }

    /**
     * 查询提现渠道号列表
     * @param userId
     * @param appKey
     * @param listener
     */
    public void queryWithdrawChannelList(String userId,
        String appKey, final OnAccountCodeListener listener) {
        // Posts the same request as queryWithdrawChannelId to the same path, but keeps every
        // channel in the reply.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("appKey", appKey);
        String data = JsonUtil.toJson(map);
        String signData = DigestUtil.digest(data);
        String cipherData = CipherUtil.encrypt("11111111111111111111111111111111", signData);
        map.clear();
        map.put("data", cipherData);
        // This path is shared with queryWithdrawChannelId, so any change to the request fields
        // affects both methods.
        String url = "gateway/channel/withdraw";
        try {
            HttpClient.post(url, JsonUtil.toJson(map), new Callback() {
                @Override public void onFailure(Call call,
                    IOException e) {
                    listener.onFail("00002", e.getMessage());
                }

                @Override public void onResponse(Call call,
                    Response response)
                    throws IOException {
                    if (response.code() == 200 && response.body() != null) {
                        // The generic type is rebuilt here because the list elements must be
                        // GetChannelIdInformationBody for callers that cast them.
                        Type type = new TypeToken<UniversalVo<GetChannelIdInformationBody>>() {}.getType();
                        UniversalVo<GetChannelIdInformationBody> result =
                                JsonUtil.fromJson(response.body().string(), type);
                        if ("00000".equals(result.getResultCode())
                                && result.getBody() != null
                                && result.getBody().size() > 0) {
                            // The whole body list is passed to onSuccess, so callers get a List
                            // instead of a single element; at least one entry is guaranteed by the
                            // check above.
                            listener.onSuccess("00000",
                                    "获取提现渠道号成功",
                                    result.getBody());
                        } else {
                            listener.onFail(result.getResultCode(), "获取提现渠道号失败");
                        }
                    } else {
                        response.close();
                        listener.onFail("00002", "获取提现渠道号失败");
                    }
                }
            });
        } catch (IOException e) {
            listener.onFail("00002", "获取提现渠道号失败");
        }
    }

    /**
     * 获取提现账号列表
     * @param userId
     * @param appKey
     * @param channelId
     */
    public void queryRefundAccountList(String userId,
        String appKey, String channelId, final OnAccountCodeListener listener){
        // List counterpart of queryRefundAccount, built from the same three fields for the same
        // endpoint.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("appKey", appKey);
        map.put("channelId", channelId);
        String data = JsonUtil.toJson(map);
        String signData = DigestUtil.digest(data);
        String cipherData = CipherUtil.encrypt("11111111111111111111111111111111", signData);
        map.clear();
        map.put("data", cipherData);
        // Shares getcustrefundacct with queryRefundAccount, so both receive the same reply shape.
        String url = "gateway/refund/getcustrefundacct";
        try {
            HttpClient.post(url, JsonUtil.toJson(map), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    listener.onFail("00002", e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.code() == 200 && response.body() != null) {
                        UniversalVo<GetCustAlipayAcct> result = JsonUtil.fromJson(response.body().string(),
                                new TypeToken<UniversalVo<GetCustAlipayAcct>>(){}.getType());
                        if ("00000".equals(result.getResultCode())
                                && result.getBody() != null
                                && result.getBody().size() > 0) {
                            // The full GetCustAlipayAcct list is handed over, and it has at least
                            // one element because of the size check.
                            listener.onSuccess("00000",
                                    "获取提现账号成功",
                                    result.getBody());
                        } else {
                            listener.onFail(result.getResultCode(), "获取提现账号失败");
                        }
                    } else {
                        response.close();
                        listener.onFail("00002", "获取提现账号失败");
                    }
                }
            });
        } catch (IOException e) {
            listener.onFail("00002", "获取提现账号失败");
        }
    }

    /**
     * 查询乘车订单详情
     * @param appId
     * @param tradeNo
     * @param listener
     */
    public void queryBusOrderDetail(String appId, String tradeNo, final OnAccountCodeListener listener) {
        // Sends the order query as plain JSON: no digest, no encryption and no data wrapper,
        // unlike the gateway methods.
        Map<String, String> map = new HashMap<>();
        map.put("outTradeNo", tradeNo);
        // The application ID goes under the key jalrodexAppId, and the trade number under
        // outTradeNo.
        map.put("jalrodexAppId", appId);
        String content = JsonUtil.toJson(map);
        // The body is created directly with HttpClient.MEDIA_TYPE_JSON because this request
        // bypasses HttpClient.post and its relative gateway paths.
        RequestBody requestBody = RequestBody.create(HttpClient.MEDIA_TYPE_JSON, content);
        // The full URL is passed through RetrofitProvider.host before use, so the host actually
        // called is whatever that method returns for this address.
        String url = RetrofitProvider.host("http://203.0.113.10:8081/app/v2/qrcode/web/bus/orderDetail");
        Request request = new Request.Builder().url(url).post(requestBody).build();
        // HttpClient.enqueue takes a prebuilt Request. It is not wrapped in try/catch, because
        // this call declares no IOException here.
        HttpClient.enqueue(request, new Callback() {
            @Override public void onFailure(Call call,
                IOException e) {
                // Network failures use code "99999" and a fixed text; the exception's message is
                // not passed on.
                listener.onFail("99999", "获取乘车记录失败");
            }

            @Override public void onResponse(Call call,
                Response response)
                throws IOException {
                // isSuccessful accepts any status from 200 to 299, a wider range than the exact
                // 200 the gateway methods require.
                if (response.isSuccessful()) {
                    try {
                        JSONObject object = new JSONObject(response.body().string());
                        // isNull is true for a missing key and for JSON null. Otherwise optString
                        // returns the value as text, so {"data":{"a":1}} yields "{"a":1}", while
                        // {"data":null} goes to onFail.
                        String returnStr = object.isNull("data") ? null : object.optString("data");
                        if (returnStr != null) {
                            listener.onSuccess("00000", "获取乘车记录成功", returnStr);
                        } else {
                            // The error text is read from msg.message only when msg is a JSON
                            // object. A string-valued or missing msg falls back to the fixed text.
                            listener.onFail("99999", object.optJSONObject("msg") == null ? "获取乘车记录失败" : object.optJSONObject("msg").optString("message"));
                        }
                    } catch (Exception e) {
                        // Any exception while reading or parsing the body, including the
                        // IOException from string(), is reported as "99999" with the exception's
                        // message.
                        e.printStackTrace();
                        listener.onFail("99999", e.getMessage());
                    }
                } else {
                    response.close();
                    listener.onFail("99999", response.body().string());
                }
            }
        });
    }

    /**
     * 查询乘车记录
     * @param appId
     * @param userId
     * @param queryMonth
     * @param pageNum
     * @param listener
     */
    public void queryBusRecords(String appId, String userId, String queryMonth, String pageNum, final OnAccountCodeListener listener) {
        // Builds the paged bus-record query from month and page number. Both are sent as strings,
        // with no format check here.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("queryMonth", queryMonth);
        map.put("pageNum", pageNum);
        map.put("jalrodexAppId", appId);
        String content = JsonUtil.toJson(map);
        RequestBody requestBody = RequestBody.create(HttpClient.MEDIA_TYPE_JSON, content);
        // Goes through RetrofitProvider.host like queryBusOrderDetail, but to the orderForApi
        // endpoint.
        String url = RetrofitProvider.host("http://203.0.113.10:8081/app/v2/qrcode/web/bus/orderForApi");
        Request request = new Request.Builder().url(url).post(requestBody).build();
        HttpClient.enqueue(request, new Callback() {
            @Override public void onFailure(Call call,
                IOException e) {
                // A network failure reports the same fixed text and code as the order-detail
                // query.
                listener.onFail("99999", "获取乘车记录失败");
            }

            @Override public void onResponse(Call call,
                Response response)
                throws IOException {
                if (response.isSuccessful()) {
                    try {
                        JSONObject object = new JSONObject(response.body().string());
                        // data is returned as text whatever its JSON type, so a records array
                        // arrives as its serialized form for the caller to parse.
                        String returnStr = object.isNull("data") ? null : object.optString("data");
                        if (returnStr != null) {
                            listener.onSuccess("00000", "获取乘车记录成功", returnStr);
                        } else {
                            // A reply without data, or with data set to null, is a failure; its
                            // message comes from msg.message when msg is an object.
                            listener.onFail("99999", object.optJSONObject("msg") == null ? "获取乘车记录失败" : object.optJSONObject("msg").optString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Parse and read errors are reported with the exception's message under
                        // "99999", matching queryBusOrderDetail.
                        listener.onFail("99999", e.getMessage());
                    }
                } else {
                    response.close();
                    listener.onFail("99999", response.body().string());
                }
            }
        });
    }
}
