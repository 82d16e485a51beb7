/*
 * Exposes one asynchronous gateway operation per public method: recharges, repayments, coupon
 * purchases, sign and unsign flows, refunds, bank and account lookups, and password calls. Every
 * method follows the same pipeline. It fills a map of plain fields, serialises it with JsonUtil,
 * encodes it with RequestEncoder and encrypts the result through DataCrypto under a key from the
 * shared BelriFenEncryptor. It then reuses the same map to send only a "data" field through
 * HttpClient, or CardHttpClient for the card list. Each method returns nothing and reports exactly
 * one outcome through OnAccountCodeListener: "00000" for success, "00002" for transport or HTTP
 * failure, or the server's own resultCode. Several successes also broadcast CARD_ISSUING_INFO
 * through CardInfoSender using the stored Context.
 */
package com.belrifen.lib.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.belrifen.lib.OnAccountCodeListener;
import com.belrifen.lib.crypto.cipher.DataCrypto;
import com.belrifen.lib.util.CardHttpClient;
import com.belrifen.lib.util.CardInfoSender;
import com.belrifen.lib.util.EnvChecker;
import com.belrifen.lib.util.HttpClient;
import com.belrifen.lib.util.JsonUtil;
import com.belrifen.lib.util.RequestEncoder;
import com.belrifen.lib.util.UrlParamParser;
import com.belrifen.lib.model.body.AccountInfoBody;
import com.belrifen.lib.model.vo.AccountInfoVo;
import com.belrifen.lib.model.vo.BalanceDetailVo;
import com.belrifen.lib.model.vo.BankDetailVo;
import com.belrifen.lib.model.vo.ChannelInfoVo;
import com.belrifen.lib.model.vo.CmbRechargeVo;
import com.belrifen.lib.model.vo.CommonVo;
import com.belrifen.lib.model.vo.PayWayVo;
import com.belrifen.lib.model.vo.PaymentOrderDetailVo;
import com.belrifen.lib.model.vo.PaymentOrderVo;
import com.belrifen.lib.model.vo.RefundChannelListVo;
import com.belrifen.lib.model.vo.TcardListVo;
import com.belrifen.lib.model.vo.WeiXinRechargeH5Vo;
import com.belrifen.lib.model.vo.WeiXinRechargeVo;
import com.belrifen.lib.softencryption.BelriFenEncryptor;
import com.belrifen.lib.softencryption.PasswordEncryptor;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Holds no per-request state, so one instance can issue many calls; the only shared members are
 * the Context and two encryptor objects created with the instance. Callers get results only
 * through the listener callbacks, so code after a call returns cannot assume the request has
 * finished.
 */
public class GatewayClient {
    /**
     * Used for EnvChecker lookups, CardInfoSender broadcasts, the package manager query and
     * startActivity; it is kept for the life of this object and captured by every response
     * callback.
     */
    private final Context context;
    /**
     * Supplies the envelope key: every method passes the same fixed string to decryptDate and
     * hands the result to DataCrypto.encrypt, so all requests are sealed under one key.
     */
    private BelriFenEncryptor encryptor = new BelriFenEncryptor();
    /**
     * Used only by setPassword and checkPassword to transform the raw password, together with
     * userName and uid, before the value enters the request map.
     */
    private PasswordEncryptor passwordEncryptor = new PasswordEncryptor();

    /**
     * The context is stored as given and is needed later on callback threads, for example to build
     * intents and to send card broadcasts.
     */
    public GatewayClient(Context context) {
        this.context = context;
    }

    /**
     * Closes the body of a response that is not read.
     */
    private static void closeBody(Response response) {
        // Response.body() can be null, so the null test stops close() from throwing when there is
        // nothing to release.
        if (response.body() != null) {
            response.body().close();
        }
    }

    /**
     * 招行页面充值
     */
    public void zsPageRecharge(String uid,String orgCode, String appKey, String tranAmt, String returnUrl, final OnAccountCodeListener listener) {
        // 请求参数
        Map<String, String> params = new HashMap<>();
        // The uid argument is sent as userId. The same mapping runs through every method of this
        // class.
        params.put("userId", uid);
        // The map is built from the arguments, serialised and encoded, then encrypted and posted
        // to gateway/recharge/zspagerecharge. The result arrives only through the listener: on
        // success it receives the first CmbRechargeVo body element, otherwise a failure code and
        // message.
        params.put("appKey", appKey);
        params.put("tranAmt", tranAmt);
        // zsEnvFlg is always present: "1" when EnvChecker.isZsEnv(context) reports true, "0"
        // otherwise, so the server never has to handle the field being absent.
        if (EnvChecker.isZsEnv(context)) {
            params.put("zsEnvFlg", "1");
        } else {
            params.put("zsEnvFlg", "0");
        }
        params.put("returnUrl", returnUrl);
        params.put("orgCode", orgCode);

        // 编码请求参数
        String encoded = RequestEncoder.encode(JsonUtil.toJson(params));

        // 加密数据
        String encrypted = DataCrypto.encrypt(encryptor.decryptDate("C2240020FE76FA8D83AB73D3C988DDE3"), encoded);

        // The map is cleared and reused so that the outgoing JSON holds only the encrypted "data"
        // field. Without clear() the plain userId, amount and URLs would be posted alongside the
        // ciphertext. toJson and encode must run before this line, because they read the fields
        // this call removes.
        params.clear();
        params.put("data", encrypted);

        // 发出请求
        HttpClient.post("gateway/recharge/zspagerecharge", JsonUtil.toJson(params), new Callback() {
            // Any transport-level IOException, such as no connection or a timeout, maps to code
            // "00002" and the same fixed message, so the caller sees the same result as for a
            // non-200 reply.
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("00002", "网络连接异常/请求服务失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Both checks must pass before the body is parsed. A 500 reply or a 200 with no
                // body drops to the else branch and reports "00002", the same as a network
                // failure.
                if (response.code() == 200 && response.body() != null) {
                    // 解析响应
                    CmbRechargeVo resultVo = JsonUtil.fromJson(response.body().string(), CmbRechargeVo.class);
                    // Success needs resultCode "00000" and a non-empty body list. For example,
                    // "00000" with an empty list goes to onFail with code "00000", so callers
                    // cannot treat that code alone as success.
                    if ("00000".equals(resultVo.getResultCode()) && resultVo.getBody() != null && resultVo.getBody().size() > 0) {
                        // Only the first CmbRechargeVo body element is passed on; any further
                        // elements in the list are dropped.
                        listener.onSuccess("00000", "充值余额订单申请成功", resultVo.getBody().get(0));
                    } else {
                        // The server's resultCode is passed through unchanged, so callers see
                        // gateway-specific codes here rather than the local "00002".
                        listener.onFail(resultVo.getResultCode(), "充值余额订单申请失败");
                    }
                } else {
                    // On the success path response.body().string() reads the whole body and closes
                    // it. This branch never reads the body, so closeBody releases the connection
                    // instead.
                    closeBody(response);
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                }
            }
        });
    }

    /**
     * 招行页面充值(带订单号)
     */
    public void zsPageRechargeWithOrder(String uid,String orgCode, String appKey, String tranAmt, String returnUrl, String orderNo, String noticeUrl, final OnAccountCodeListener listener) {
        // 请求参数
        Map<String, String> params = new HashMap<>();
        // Posts to the same path as zsPageRecharge with the same fields plus orderNo and
        // notifyUrl, which takes noticeUrl, so the caller chooses the order number and the
        // notification address.
        params.put("userId", uid);
        params.put("appKey", appKey);
        params.put("tranAmt", tranAmt);
        // Set the same way as in zsPageRecharge: "1" or "0" from EnvChecker.isZsEnv.
        if (EnvChecker.isZsEnv(context)) {
            params.put("zsEnvFlg", "1");
        } else {
            params.put("zsEnvFlg", "0");
        }
        params.put("returnUrl", returnUrl);
        params.put("orgCode", orgCode);
        params.put("orderNo", orderNo);
        params.put("notifyUrl", noticeUrl);

        // 编码请求参数
        String encoded = RequestEncoder.encode(JsonUtil.toJson(params));

        // 加密数据
        String encrypted = DataCrypto.encrypt(encryptor.decryptDate("C2240020FE76FA8D83AB73D3C988DDE3"), encoded);

        // The encrypted text replaces all plain fields; only "data" leaves the device.
        params.clear();
        params.put("data", encrypted);

        // 发出请求
        HttpClient.post("gateway/recharge/zspagerecharge", JsonUtil.toJson(params), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("00002", "网络连接异常/请求服务失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A status other than 200 or a missing body is reported as "00002", matching
                // onFailure.
                if (response.code() == 200 && response.body() != null) {
                    // 解析响应
                    CmbRechargeVo resultVo = JsonUtil.fromJson(response.body().string(), CmbRechargeVo.class);
                    // A "00000" reply with an empty or null body list is still reported through
                    // onFail.
                    if ("00000".equals(resultVo.getResultCode()) && resultVo.getBody() != null && resultVo.getBody().size() > 0) {
                        // Passes the first CmbRechargeVo body element, the same payload shape as
                        // zsPageRecharge.
                        listener.onSuccess("00000", "充值余额订单申请成功", resultVo.getBody().get(0));
                    } else {
                        listener.onFail(resultVo.getResultCode(), "充值余额订单申请失败");
                    }
                } else {
                    closeBody(response);
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                }
            }
        });
    }

    /**
     * 支付宝页面充值
     */
    public void alipayPageRecharge(String uid,String orgCode,String appKey, String tranAmt, String orderNo, String noticeUrl, final OnAccountCodeListener listener) {
        // 请求参数
        Map<String, String> params = new HashMap<>();
        // Sends tranAmt, orderNo and notifyUrl (from noticeUrl) to
        // gateway/recharge/alipaypagerecharge. Unlike alipayPageRechargeNoReturn, which posts to
        // the same path, this sends no returnUrl field at all.
        params.put("userId", uid);
        params.put("appKey", appKey);
        params.put("tranAmt", tranAmt);
        params.put("orgCode", orgCode);
        params.put("orderNo", orderNo);
        params.put("notifyUrl", noticeUrl);

        // 编码请求参数
        String encoded = RequestEncoder.encode(JsonUtil.toJson(params));

        // 加密数据
        String encrypted = DataCrypto.encrypt(encryptor.decryptDate("C2240020FE76FA8D83AB73D3C988DDE3"), encoded);

        // Clearing here keeps the outgoing body to a single "data" key; the plain fields exist
        // only inside the ciphertext.
        params.clear();
        params.put("data", encrypted);

        // 发出请求
        HttpClient.post("gateway/recharge/alipaypagerecharge", JsonUtil.toJson(params), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("00002", "网络连接异常/请求服务失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only a 200 with a body is parsed; every other status becomes "00002".
                if (response.code() == 200 && response.body() != null) {
                    // 解析响应
                    CommonVo resultVo = JsonUtil.fromJson(response.body().string(), CommonVo.class);
                    // CommonVo's body list must be non-empty. Its first element, a String, is what
                    // the caller receives.
                    if ("00000".equals(resultVo.getResultCode()) && resultVo.getBody() != null && resultVo.getBody().size() > 0) {
                        // The String passed here is the first body element as returned, with no
                        // parsing or launching; alipayPageSign, by contrast, opens its returned
                        // string itself.
                        listener.onSuccess("00000", "充值余额订单申请成功", resultVo.getBody().get(0));
                    } else {
                        listener.onFail(resultVo.getResultCode(), "充值余额订单申请失败");
                    }
                } else {
                    closeBody(response);
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                }
            }
        });
    }

    /**
     * 支付宝页面代扣
     */
    public void alipayPageSign(String uid,String orgCode,String appKey, String returnUrl, final OnAccountCodeListener listener) {
        // 请求参数
        Map<String, String> params = new HashMap<>();
        // Posts returnUrl and orgCode to gateway/agentsign/alipaypagesign. Unlike most methods,
        // the success path launches another app from the returned string before it reports back.
        params.put("userId", uid);
        params.put("appKey", appKey);
        params.put("returnUrl", returnUrl);
        params.put("orgCode", orgCode);

        // 编码请求参数
        String encoded = RequestEncoder.encode(JsonUtil.toJson(params));

        // 加密数据
        String encrypted = DataCrypto.encrypt(encryptor.decryptDate("C2240020FE76FA8D83AB73D3C988DDE3"), encoded);

        // The map is reused for the envelope; only "data" is posted.
        params.clear();
        params.put("data", encrypted);

        // 发出请求
        HttpClient.post("gateway/agentsign/alipaypagesign", JsonUtil.toJson(params), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("00002", "网络连接异常/请求服务失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Non-200 or body-less replies report "00002" before any app check is made.
                if (response.code() == 200 && response.body() != null) {
                    // 解析响应
                    CommonVo resultVo = JsonUtil.fromJson(response.body().string(), CommonVo.class);
                    // The app checks run only after a "00000" reply with at least one body
                    // element, because that element is the URI to open.
                    if ("00000".equals(resultVo.getResultCode()) && resultVo.getBody() != null && resultVo.getBody().size() > 0) {
                        // 判断是否安装支付宝应用
                        if (EnvChecker.isAlipayInstalled(context)) {
                            // 拉起支付宝应用
                            PackageManager packageManager = context.getPackageManager();
                            // The action string equals Intent.ACTION_VIEW. The first body element
                            // is parsed as the URI that the installed app should handle.
                            Intent appIntent = new Intent("android.intent.action.VIEW", Uri.parse(resultVo.getBody().get(0)));

                            // queryIntentActivities returns every activity that can handle the
                            // intent. An empty list means startActivity would have no target, so
                            // that case goes to "00024" instead of throwing
                            // ActivityNotFoundException.
                            List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(appIntent, 0);
                            if (!resolveInfoList.isEmpty()) {
                                // The stored context need not be an Activity, and Android requires
                                // FLAG_ACTIVITY_NEW_TASK when starting an activity from a
                                // non-Activity context.
                                appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(appIntent);
                                // Success here means the activity was started; the listener gets
                                // an empty string as data, not a sign-up result.
                                listener.onSuccess("00000", "开通代扣成功", "");
                            } else {
                                // Reached when the URI resolves to no activity on this device.
                                listener.onFail("00024", "SchemeUrl找不到");
                            }
                        } else {
                            // Reached when the server reply was valid but EnvChecker reports the
                            // app missing.
                            listener.onFail("00008", "用户手机无支付宝应用");
                        }
                    } else {
                        // The server's code is forwarded when it is not "00000" or the body list
                        // is empty.
                        listener.onFail(resultVo.getResultCode(), "开通代扣失败");
                    }
                } else {
                    // The unread body is closed before "00002" is reported.
                    closeBody(response);
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                }
            }
        });
    }

    /**
     * 获取交易信息
     */
    public void getTranInfos(String uid, String orgCode, String appKey, String currentPage, String pageSize, String payOrderFlg, String startDate, String endDate, final OnAccountCodeListener listener) {
        // 请求参数
        Map<String, String> params = new HashMap<>();
        // Argument names differ from the wire names: currentPage is sent as pageNo and payOrderFlg
        // as tranStat. startDate and endDate pass through as given. The reply goes to
        // gateway/tran/gettraninfos.
        params.put("userId", uid);
        params.put("appKey", appKey);
        params.put("pageNo", currentPage);
        params.put("pageSize", pageSize);
        params.put("tranStat", payOrderFlg);
        params.put("startDate",startDate);
        params.put("endDate",endDate);
        params.put("orgCode",orgCode);

        // 编码请求参数
        String encoded = RequestEncoder.encode(JsonUtil.toJson(params));

        // 加密数据
        String encrypted = DataCrypto.encrypt(encryptor.decryptDate("C2240020FE76FA8D83AB73D3C988DDE3"), encoded);

        // The plain paging fields are removed from the map so that only the encrypted "data" is
        // sent.
        params.clear();
        params.put("data", encrypted);

        // 发出请求
        HttpClient.post("gateway/tran/gettraninfos", JsonUtil.toJson(params), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("00002", "网络连接异常/请求服务失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only a 200 with a body gets parsed as PaymentOrderVo; otherwise "00002".
                if (response.code() == 200 && response.body() != null) {
                    // 解析响应
                    PaymentOrderVo resultVo = JsonUtil.fromJson(response.body().string(), PaymentOrderVo.class);
                    // An empty page list counts as failure here, so a query that matches nothing
                    // reaches onFail with the server's code.
                    if ("00000".equals(resultVo.getResultCode()) && resultVo.getBody() != null && resultVo.getBody().size() > 0) {
                        // The caller receives the first PaymentOrderVo body element, not the whole
                        // response object.
                        listener.onSuccess("00000", "获取支付订单列表成功", resultVo.getBody().get(0));
                    } else {
                        listener.onFail(resultVo.getResultCode(), "获取支付订单列表失败");
                    }
                } else {
                    // Releases the unread body before reporting a transport-style failure.
                    closeBody(response);
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                }
            }
        });
    }

    /**
     * 获取交易信息(根据交易流水号)
     */
    public void getTranInfoByNo(String uid, String appKey, String tranSno, final OnAccountCodeListener listener) {
        // 请求参数
        Map<String, String> params = new HashMap<>();
        // Looks up a single transaction by tranSno at gateway/tran/gettraninfobyno. Only userId,
        // appKey and tranSno are sent.
        params.put("userId", uid);
        params.put("appKey", appKey);
        params.put("tranSno", tranSno);

        // 编码请求参数
        String encoded = RequestEncoder.encode(JsonUtil.toJson(params));

        // 加密数据
        String encrypted = DataCrypto.encrypt(encryptor.decryptDate("C2240020FE76FA8D83AB73D3C988DDE3"), encoded);

        // The envelope replaces the three plain fields.
        params.clear();
        params.put("data", encrypted);

        // 发出请求
        HttpClient.post("gateway/tran/gettraninfobyno", JsonUtil.toJson(params), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("00002", "网络连接异常/请求服务失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-200 status and a null body are treated alike, as "00002".
                if (response.code() == 200 && response.body() != null) {
                    // 解析响应
                    PaymentOrderDetailVo resultVo = JsonUtil.fromJson(response.body().string(), PaymentOrderDetailVo.class);
                    // The result is parsed as PaymentOrderDetailVo, and a non-empty body is
                    // required for success.
                    if ("00000".equals(resultVo.getResultCode()) && resultVo.getBody() != null && resultVo.getBody().size() > 0) {
                        // Only the first detail element is delivered to the listener.
                        listener.onSuccess("00000", "获取支付订单详细成功", resultVo.getBody().get(0));
                    } else {
                        listener.onFail(resultVo.getResultCode(), "获取支付订单详细失败");
                    }
                } else {
                    // Closes the unread body before the failure callback.
                    closeBody(response);
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                }
            }
        });
    }

    /**
     * 微信页面充值
     */
    public void wechatPageRecharge(String uid,String orgCode, String appKey, String tranAmt, final OnAccountCodeListener listener) {
        // 请求参数
        Map<String, String> params = new HashMap<>();
        // Posts tranAmt and orgCode to gateway/recharge/wechatpagerecharge and delivers the first
        // WeiXinRechargeVo body element on success. It sends no tradeType or appType, unlike the
        // H5 variants.
        params.put("userId", uid);
        params.put("appKey", appKey);
        params.put("tranAmt", tranAmt);
        params.put("orgCode", orgCode);

        // 编码请求参数
        String encoded = RequestEncoder.encode(JsonUtil.toJson(params));

        // 加密数据
        String encrypted = DataCrypto.encrypt(encryptor.decryptDate("C2240020FE76FA8D83AB73D3C988DDE3"), encoded);

        // Only "data" is posted; the amount travels inside the ciphertext.
        params.clear();
        params.put("data", encrypted);

        // 发出请求
        HttpClient.post("gateway/recharge/wechatpagerecharge", JsonUtil.toJson(params), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("00002", "网络连接异常/请求服务失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Anything but a 200 with a body reports "00002".
                if (response.code() == 200 && response.body() != null) {
                    // 解析响应
                    WeiXinRechargeVo resultVo = JsonUtil.fromJson(response.body().string(), WeiXinRechargeVo.class);
                    // Success needs "00000" and a non-empty WeiXinRechargeVo body.
                    if ("00000".equals(resultVo.getResultCode()) && resultVo.getBody() != null && resultVo.getBody().size() > 0) {
                        // The whole first body element object is passed, not a single URL field as
                        // in the H5 variant.
                        listener.onSuccess("00000", "充值余额订单申请成功", resultVo.getBody().get(0));
                    } else {
                        listener.onFail(resultVo.getResultCode(), "充值余额订单申请失败");
                    }
                } else {
                    // Releases the unread body on the error path.
                    closeBody(response);
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                }
            }
        });
    }

    /**
     * 微信H5充值
     */
    public void wechatPageRechargeH5(String uid,String orgCode,String appKey, String tranAmt,String orderNo,String noticeUrl, final OnAccountCodeListener listener) {
        // 请求参数
        Map<String, String> params = new HashMap<>();
        // Besides the caller's values, two constants are fixed: tradeType "MWEB" and appType
        // "android". orderNo and noticeUrl (sent as notifyUrl) come from the caller, and the
        // request posts to gateway/recharge/wechatpagerechargeh5.
        params.put("userId", uid);
        params.put("appKey", appKey);
        params.put("orgCode", orgCode);
        params.put("tranAmt", tranAmt);
        params.put("orderNo",orderNo);
        params.put("notifyUrl",noticeUrl);
        params.put("tradeType", "MWEB");
        params.put("appType", "android");

        // 编码请求参数
        String encoded = RequestEncoder.encode(JsonUtil.toJson(params));

        // 加密数据
        String encrypted = DataCrypto.encrypt(encryptor.decryptDate("C2240020FE76FA8D83AB73D3C988DDE3"), encoded);

        // The constants and caller fields are all moved inside the encrypted "data".
        params.clear();
        params.put("data", encrypted);

        // 发出请求
        HttpClient.post("gateway/recharge/wechatpagerechargeh5", JsonUtil.toJson(params), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("00002", "网络连接异常/请求服务失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Non-200 or body-less replies become "00002".
                if (response.code() == 200 && response.body() != null) {
                    // 解析响应
                    WeiXinRechargeH5Vo resultVo = JsonUtil.fromJson(response.body().string(), WeiXinRechargeH5Vo.class);
                    // The reply is parsed as WeiXinRechargeH5Vo, and its first element must exist
                    // before getMwebUrl is called.
                    if ("00000".equals(resultVo.getResultCode()) && resultVo.getBody() != null && resultVo.getBody().size() > 0) {
                        // Only the mweb URL string of the first element is passed on, so the
                        // caller receives a String rather than the element object.
                        listener.onSuccess("00000", "充值余额订单申请成功", resultVo.getBody().get(0).getMwebUrl());
                    } else {
                        listener.onFail(resultVo.getResultCode(), "充值余额订单申请失败");
                    }
                } else {
                    // Closes the unread body before the failure callback.
                    closeBody(response);
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                }
            }
        });
    }

    /**
     * 设置支付模式
     */
    public void setPayConf(String uid, String appKey,String orgCode,String payConf, final OnAccountCodeListener listener) {
        // 请求参数
        Map<String, String> params = new HashMap<>();
        // The argument order is uid, appKey, orgCode, payConf. Most other methods take orgCode
        // before appKey, so positional calls must follow this signature.
        params.put("userId", uid);
        // payConf is sent as given; the reply decides whether a CARD_ISSUING_INFO broadcast
        // follows.
        params.put("appKey", appKey);
        params.put("payConf", payConf);
        params.put("orgCode",orgCode);

        // 编码请求参数
        String encoded = RequestEncoder.encode(JsonUtil.toJson(params));

        // 加密数据
        String encrypted = DataCrypto.encrypt(encryptor.decryptDate("C2240020FE76FA8D83AB73D3C988DDE3"), encoded);

        // Plain fields are cleared so that only the envelope is posted to
        // gateway/payconf/setpayconf.
        params.clear();
        params.put("data", encrypted);

        // 发出请求
        HttpClient.post("gateway/payconf/setpayconf", JsonUtil.toJson(params), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("00002", "网络连接异常/请求服务失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only a 200 with a body is parsed; otherwise "00002".
                if (response.code() == 200 && response.body() != null) {
                    // 解析响应
                    CommonVo resultVo = JsonUtil.fromJson(response.body().string(), CommonVo.class);
                    // Success depends on resultCode alone. The body is consulted only to decide
                    // whether to broadcast, so a "00000" with an empty body still reaches
                    // onSuccess.
                    if ("00000".equals(resultVo.getResultCode())) {
                        // The broadcast needs all three conditions. For example, body ["0"] sends
                        // it, while ["1"] or an empty list skip it, and onSuccess is called in
                        // every one of these cases.
                        if (resultVo.getBody() != null && resultVo.getBody().size() > 0 && "0".equals(resultVo.getBody().get(0))) {
                            // Sent before onSuccess, so any receiver of CARD_ISSUING_INFO has been
                            // notified by the time the listener runs.
                            CardInfoSender.send("CARD_ISSUING_INFO", "", context);
                        }
                        // The data argument is always an empty string; the payConf value is not
                        // echoed back.
                        listener.onSuccess("00000", "设置支付模式成功", "");
                    } else {
                        listener.onFail(resultVo.getResultCode(), "设置支付模式失败");
                    }
                } else {
                    // Releases the unread body and reports "00002".
                    closeBody(response);
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                }
            }
        });
    }

    /**
     * 绑定银行卡信息
     */
    public void bindBankInfo(String uid, String orgCode, String appKey, String realName, String phone, String idcard, String bankNo, String bankBranchName, String bankInfo, final OnAccountCodeListener listener) {
        // 请求参数
        Map<String, String> params = new HashMap<>();
        // Argument names differ from the wire names: idcard becomes idCardNo, phone becomes mobile
        // and bankInfo becomes bankPlace. The request goes to gateway/custbank/bindbankinfo.
        params.put("userId", uid);
        params.put("appKey", appKey);
        params.put("bankNo", bankNo);
        params.put("bankBranchName", bankBranchName);
        params.put("idCardNo", idcard);
        params.put("mobile", phone);
        params.put("realName", realName);
        params.put("bankPlace", bankInfo);
        params.put("orgCode", orgCode);

        // 编码请求参数
        String json = JsonUtil.toJson(params);
        // Unlike most methods, this one encodes the UTF-8 bytes of the JSON through encodeBytes
        // instead of passing the String to encode.
        String encoded = null;
        try {
            // getBytes("UTF-8") declares UnsupportedEncodingException, although every Java
            // platform supports UTF-8, so the catch exists to satisfy the compiler.
            encoded = RequestEncoder.encodeBytes(json.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // encoded is null here when the catch ran or when encodeBytes returned null; either case
        // reports "99999" with the add-card failure message.
        if (encoded == null) {
            listener.onFail("99999", "添加银行卡失败");
        }

        // 加密数据
        String encrypted = DataCrypto.encrypt(encryptor.decryptDate("C2240020FE76FA8D83AB73D3C988DDE3"), encoded);

        // Only the encrypted bank details are posted; the card and ID fields never appear in plain
        // form in the body.
        params.clear();
        params.put("data", encrypted);

        // 发出请求
        HttpClient.post("gateway/custbank/bindbankinfo", JsonUtil.toJson(params), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("00002", "网络连接异常/请求服务失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Non-200 or body-less replies report "00002".
                if (response.code() == 200 && response.body() != null) {
                    // 解析响应
                    CommonVo resultVo = JsonUtil.fromJson(response.body().string(), CommonVo.class);
                    // Success depends only on resultCode; the body list is not inspected.
                    if ("00000".equals(resultVo.getResultCode())) {
                        // Binding returns no data, so an empty string is passed.
                        listener.onSuccess("00000", "添加银行卡成功", "");
                    } else {
                        listener.onFail(resultVo.getResultCode(), "添加银行卡失败");
                    }
                } else {
                    // Closes the unread body before reporting failure.
                    closeBody(response);
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                }
            }
        });
    }

    /**
     * 绑定支付宝账号
     */
    public void bindAlipayNo(String uid, String orgCode, String appKey, String alipayId, final OnAccountCodeListener listener) {
        // 请求参数
        Map<String, String> params = new HashMap<>();
        // alipayId is sent as thirdPayNo to gateway/thirdpay/bindalipayno.
        params.put("userId", uid);
        params.put("appKey", appKey);
        params.put("thirdPayNo", alipayId);

        // 编码请求参数
        String json = JsonUtil.toJson(params);
        // Like bindBankInfo, the JSON is turned into UTF-8 bytes and encoded with encodeBytes.
        String encoded = null;
        try {
            encoded = RequestEncoder.encodeBytes(json.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // A null encoding reports "99999" with the bind failure message.
        if (encoded == null) {
            listener.onFail("99999", "绑定支付宝失败");
        }

        // 加密数据
        String encrypted = DataCrypto.encrypt(encryptor.decryptDate("C2240020FE76FA8D83AB73D3C988DDE3"), encoded);

        // The envelope replaces the plain account number.
        params.clear();
        params.put("data", encrypted);

        // 发出请求
        HttpClient.post("gateway/thirdpay/bindalipayno", JsonUtil.toJson(params), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("00002", "网络连接异常/请求服务失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Non-200 or body-less replies become "00002".
                if (response.code() == 200 && response.body() != null) {
                    // 解析响应
                    CommonVo resultVo = JsonUtil.fromJson(response.body().string(), CommonVo.class);
                    // Only resultCode decides success here; the body is ignored.
                    if ("00000".equals(resultVo.getResultCode())) {
                        listener.onSuccess("00000", "绑定支付宝成功", "");
                    } else {
                        listener.onFail(resultVo.getResultCode(), "绑定支付宝失败");
                    }
                } else {
                    // Closes the unread body, then reports "00002".
                    closeBody(response);
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                }
            }
        });
    }

    /**
     * 支付宝免密解约
     */
    public void alipayAgreeUnsign(String uid, String orgCode, String appKey, final OnAccountCodeListener listener) {
        // 请求参数
        Map<String, String> params = new HashMap<>();
        // Posts only userId and appKey to gateway/agentsign/alipayagreeunsign. A "00000" reply
        // triggers a CARD_ISSUING_INFO broadcast.
        params.put("userId", uid);
        params.put("appKey", appKey);

        // 编码请求参数
        String encoded = RequestEncoder.encode(JsonUtil.toJson(params));

        // 加密数据
        String encrypted = DataCrypto.encrypt(encryptor.decryptDate("C2240020FE76FA8D83AB73D3C988DDE3"), encoded);

        // Only "data" is posted.
        params.clear();
        params.put("data", encrypted);

        // 发出请求
        HttpClient.post("gateway/agentsign/alipayagreeunsign", JsonUtil.toJson(params), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("00002", "网络连接异常/请求服务失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Anything but a 200 with a body is "00002".
                if (response.code() == 200 && response.body() != null) {
                    // 解析响应
                    CommonVo resultVo = JsonUtil.fromJson(response.body().string(), CommonVo.class);
                    // The body list is not required; resultCode "00000" alone counts as success.
                    if ("00000".equals(resultVo.getResultCode())) {
                        // The broadcast goes out before the listener, with an empty payload
                        // string.
                        CardInfoSender.send("CARD_ISSUING_INFO", "", context);
                        listener.onSuccess("00000", "免密解约成功", "");
                    } else {
                        listener.onFail(resultVo.getResultCode(), "免密解约失败");
                    }
                } else {
                    // Closes the unread body and reports the transport failure.
                    closeBody(response);
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                }
            }
        });
    }

    /**
     * 查询渠道信息
     */
    public void getChannelAndAgentFlg(String uid,String orgCode, String appKey, final OnAccountCodeListener listener) {
        // 请求参数
        Map<String, String> params = new HashMap<>();
        // Sends userId, appKey and orgCode to gateway/channel/getchannelandagentflg and, on
        // success, returns the whole ChannelInfoVo.
        params.put("userId", uid);
        params.put("appKey", appKey);
        params.put("orgCode", orgCode);

        // 编码请求参数
        String encoded = RequestEncoder.encode(JsonUtil.toJson(params));

        // 加密数据
        String encrypted = DataCrypto.encrypt(encryptor.decryptDate("C2240020FE76FA8D83AB73D3C988DDE3"), encoded);

        // The map is reused for the envelope.
        params.clear();
        params.put("data", encrypted);

        // 发出请求
        HttpClient.post("gateway/channel/getchannelandagentflg", JsonUtil.toJson(params), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("00002", "网络连接异常/请求服务失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Non-200 or body-less replies become "00002".
                if (response.code() == 200 && response.body() != null) {
                    // 解析响应
                    ChannelInfoVo resultVo = JsonUtil.fromJson(response.body().string(), ChannelInfoVo.class);
                    // A non-empty body is required for success even though the whole object is
                    // delivered.
                    if ("00000".equals(resultVo.getResultCode()) && resultVo.getBody() != null && resultVo.getBody().size() > 0) {
                        // resultVo itself is passed, not its first element, so the caller reads
                        // the body list from ChannelInfoVo.
                        listener.onSuccess("00000", "获取渠道信息成功", resultVo);
                    } else {
                        listener.onFail(resultVo.getResultCode(), "获取渠道信息失败");
                    }
                } else {
                    // Closes the unread body before failing.
                    closeBody(response);
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                }
            }
        });
    }

    /**
     * 查询余额
     */
    public void getBalance(String uid,String orgCode, String appKey, final OnAccountCodeListener listener) {
        // 请求参数
        Map<String, String> params = new HashMap<>();
        // Queries gateway/cust/getbalance; the balance comes back as the first element of a
        // CommonVo body.
        params.put("userId", uid);
        params.put("appKey", appKey);
        params.put("orgCode",orgCode);

        // 编码请求参数
        String encoded = RequestEncoder.encode(JsonUtil.toJson(params));

        // 加密数据
        String encrypted = DataCrypto.encrypt(encryptor.decryptDate("C2240020FE76FA8D83AB73D3C988DDE3"), encoded);

        // Only the envelope is sent.
        params.clear();
        params.put("data", encrypted);

        // 发出请求
        HttpClient.post("gateway/cust/getbalance", JsonUtil.toJson(params), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("00002", "网络连接异常/请求服务失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Non-200 or body-less replies become "00002".
                if (response.code() == 200 && response.body() != null) {
                    // 解析响应
                    CommonVo resultVo = JsonUtil.fromJson(response.body().string(), CommonVo.class);
                    // An empty body list is treated as failure, even with "00000".
                    if ("00000".equals(resultVo.getResultCode()) && resultVo.getBody() != null && resultVo.getBody().size() > 0) {
                        // The first body element is passed as the balance value, unparsed.
                        listener.onSuccess("00000", "查询余额成功", resultVo.getBody().get(0));
                    } else {
                        listener.onFail(resultVo.getResultCode(), "查询余额失败");
                    }
                } else {
                    // Releases the unread body.
                    closeBody(response);
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                }
            }
        });
    }

    /**
     * 获取银行卡信息
     */
    public void findBankInfos(String uid,String orgCode, String appKey, final OnAccountCodeListener listener) {
        // 请求参数
        Map<String, String> params = new HashMap<>();
        // Sends only userId and appKey to gateway/custbank/findbankinfos.
        params.put("userId", uid);
        params.put("appKey", appKey);

        // 编码请求参数
        String encoded = RequestEncoder.encode(JsonUtil.toJson(params));

        // 加密数据
        String encrypted = DataCrypto.encrypt(encryptor.decryptDate("C2240020FE76FA8D83AB73D3C988DDE3"), encoded);

        // Only "data" leaves the device.
        params.clear();
        params.put("data", encrypted);

        // 发出请求
        HttpClient.post("gateway/custbank/findbankinfos", JsonUtil.toJson(params), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("00002", "网络连接异常/请求服务失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Non-200 or body-less replies become "00002".
                if (response.code() == 200 && response.body() != null) {
                    // 解析响应
                    BankDetailVo resultVo = JsonUtil.fromJson(response.body().string(), BankDetailVo.class);
                    // Requires at least one bank entry; a user with no cards reaches onFail.
                    if ("00000".equals(resultVo.getResultCode()) && resultVo.getBody() != null && resultVo.getBody().size() > 0) {
                        // The whole BankDetailVo is delivered, so the caller iterates its body
                        // list.
                        listener.onSuccess("00000", "获取银行卡列表成功", resultVo);
                    } else {
                        listener.onFail(resultVo.getResultCode(), "获取银行卡列表失败");
                    }
                } else {
                    // Closes the unread body.
                    closeBody(response);
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                }
            }
        });
    }

    /**
     * 获取充值余额明细
     */
    public void getRechargeRefundInfos(String uid,String orgCode, String appKey, String currentPage, String pageSize, String payOrderFlg,String startDate,String endDate, final OnAccountCodeListener listener) {
        // 请求参数
        Map<String, String> params = new HashMap<>();
        // Uses the same wire fields as getTranInfos (pageNo, pageSize, tranStat, startDate,
        // endDate, orgCode) but posts to gateway/recharge/getrechargerefundinfos.
        params.put("userId", uid);
        params.put("appKey", appKey);
        params.put("pageNo", currentPage);
        params.put("pageSize", pageSize);
        params.put("tranStat", payOrderFlg);
        params.put("startDate",startDate);
        params.put("endDate",endDate);
        params.put("orgCode",orgCode);

        // 编码请求参数
        String encoded = RequestEncoder.encode(JsonUtil.toJson(params));

        // 加密数据
        String encrypted = DataCrypto.encrypt(encryptor.decryptDate("C2240020FE76FA8D83AB73D3C988DDE3"), encoded);

        // The paging fields move inside the ciphertext.
        params.clear();
        params.put("data", encrypted);

        // 发出请求
        HttpClient.post("gateway/recharge/getrechargerefundinfos", JsonUtil.toJson(params), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("00002", "网络连接异常/请求服务失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Non-200 or body-less replies become "00002".
                if (response.code() == 200 && response.body() != null) {
                    // 解析响应
                    BalanceDetailVo resultVo = JsonUtil.fromJson(response.body().string(), BalanceDetailVo.class);
                    // Parsed as BalanceDetailVo; an empty page counts as failure.
                    if ("00000".equals(resultVo.getResultCode()) && resultVo.getBody() != null && resultVo.getBody().size() > 0) {
                        // Only the first BalanceDetailVo element is delivered.
                        listener.onSuccess("00000", "获取余额明细列表成功", resultVo.getBody().get(0));
                    } else {
                        listener.onFail(resultVo.getResultCode(), "获取余额明细列表失败");
                    }
                } else {
                    // Closes the unread body.
                    closeBody(response);
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                }
            }
        });
    }

    /**
     * 设置支付密码
     */
    public void setPassword(String uid,String appKey, String userName, String idcard, String password, final OnAccountCodeListener listener) {
        // The raw password is transformed by passwordEncryptor with userName and uid before
        // entering the map, so it is protected once here and again by the DataCrypto envelope.
        String encryptPassword = passwordEncryptor.encrypt(password, userName, uid);

        // 请求参数
        Map<String, String> params = new HashMap<>();
        // idcard is sent under the key "token", and userName is not sent at all; it only feeds the
        // password transformation above.
        params.put("userId", uid);
        params.put("appKey", appKey);
        params.put("password", encryptPassword);
        params.put("token", idcard);

        // 编码请求参数
        String encoded = RequestEncoder.encode(JsonUtil.toJson(params));

        // 加密数据
        String encrypted = DataCrypto.encrypt(encryptor.decryptDate("C2240020FE76FA8D83AB73D3C988DDE3"), encoded);

        // The already-transformed password is now wrapped again in the encrypted "data".
        params.clear();
        params.put("data", encrypted);

        // 发出请求
        HttpClient.post("gateway/cust/setpassword", JsonUtil.toJson(params), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("00002", "网络连接异常/请求服务失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Non-200 or body-less replies become "00002".
                if (response.code() == 200 && response.body() != null) {
                    // 解析响应
                    CommonVo resultVo = JsonUtil.fromJson(response.body().string(), CommonVo.class);
                    // Only resultCode is checked; the body is ignored.
                    if ("00000".equals(resultVo.getResultCode())) {
                        // No data is returned; an empty string is passed.
                        listener.onSuccess("00000", "设置支付密码请求成功", "");
                    } else {
                        listener.onFail(resultVo.getResultCode(), "设置支付密码请求失败");
                    }
                } else {
                    // Closes the unread body.
                    closeBody(response);
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                }
            }
        });
    }

    /**
     * 获取channels
     */
    public void getChannels(String uid,String orgCode, String appKey, final OnAccountCodeListener listener) {
        // 请求参数
        Map<String, String> params = new HashMap<>();
        // Queries gateway/channel/getchannels and returns the whole PayWayVo on success.
        params.put("userId", uid);
        params.put("appKey", appKey);
        params.put("orgCode",orgCode);

        // 编码请求参数
        String encoded = RequestEncoder.encode(JsonUtil.toJson(params));

        // 加密数据
        String encrypted = DataCrypto.encrypt(encryptor.decryptDate("C2240020FE76FA8D83AB73D3C988DDE3"), encoded);

        // Only "data" is posted.
        params.clear();
        params.put("data", encrypted);

        // 发出请求
        HttpClient.post("gateway/channel/getchannels", JsonUtil.toJson(params), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("00002", "网络连接异常/请求服务失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Non-200 or body-less replies become "00002".
                if (response.code() == 200 && response.body() != null) {
                    // 解析响应
                    PayWayVo resultVo = JsonUtil.fromJson(response.body().string(), PayWayVo.class);
                    // At least one channel entry is required for success.
                    if ("00000".equals(resultVo.getResultCode()) && resultVo.getBody() != null && resultVo.getBody().size() > 0) {
                        // The whole PayWayVo is passed, so the caller reads all entries from it.
                        listener.onSuccess("00000", "查询支付方式成功", resultVo);
                    } else {
                        listener.onFail(resultVo.getResultCode(), "查询支付方式失败");
                    }
                } else {
                    // Closes the unread body.
                    closeBody(response);
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                }
            }
        });
    }

    /**
     * 申请退款
     */
    public void applyRefund(String uid,String appKey,String orgCode,  String channel,String orderNo, String noticeUrl, final OnAccountCodeListener listener) {
        // 请求参数
        Map<String, String> params = new HashMap<>();
        // The argument order is uid, appKey, orgCode, channel, orderNo, noticeUrl. channel is sent
        // as channelId and noticeUrl as notifyUrl.
        params.put("userId", uid);
        params.put("appKey", appKey);
        params.put("orgCode", orgCode);
        // Shares the gateway/refund/v2/refund path with applyChannelRefund, which sends the same
        // fields minus orderNo and notifyUrl.
        params.put("channelId", channel);
        params.put("orderNo",orderNo);
        params.put("notifyUrl",noticeUrl);

        // 编码请求参数
        String encoded = RequestEncoder.encode(JsonUtil.toJson(params));

        // 加密数据
        String encrypted = DataCrypto.encrypt(encryptor.decryptDate("C2240020FE76FA8D83AB73D3C988DDE3"), encoded);

        // The envelope replaces the refund fields.
        params.clear();
        params.put("data", encrypted);

        // 发出请求
        HttpClient.post("gateway/refund/v2/refund", JsonUtil.toJson(params), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("00002", "网络连接异常/请求服务失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Non-200 or body-less replies become "00002".
                if (response.code() == 200 && response.body() != null) {
                    // 解析响应
                    CommonVo resultVo = JsonUtil.fromJson(response.body().string(), CommonVo.class);
                    // resultCode alone decides success.
                    if ("00000".equals(resultVo.getResultCode())) {
                        // The broadcast precedes onSuccess, with an empty payload.
                        CardInfoSender.send("CARD_ISSUING_INFO", "", context);
                        listener.onSuccess("00000", "申请退款成功", "");
                    } else {
                        listener.onFail(resultVo.getResultCode(), "申请退款失败");
                    }
                } else {
                    // Closes the unread body.
                    closeBody(response);
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                }
            }
        });
    }

    /**
     * 购买营销券微信H5
     */
    public void wechatPageCouponH5(String uid,String orgCode,String appKey, String orderNo,String tranAmt, final OnAccountCodeListener listener) {
        // 请求参数
        Map<String, String> params = new HashMap<>();
        // Like wechatPageRechargeH5, tradeType "MWEB" and appType "android" are fixed, but this
        // posts to gateway/coupon/wechatpagecouponh5 and sends no notifyUrl.
        params.put("userId", uid);
        params.put("appKey", appKey);
        params.put("orgCode", orgCode);
        params.put("tranAmt", tranAmt);
        params.put("orderNo",orderNo);
        params.put("tradeType", "MWEB");
        params.put("appType", "android");

        // 编码请求参数
        String encoded = RequestEncoder.encode(JsonUtil.toJson(params));

        // 加密数据
        String encrypted = DataCrypto.encrypt(encryptor.decryptDate("C2240020FE76FA8D83AB73D3C988DDE3"), encoded);

        // Only the encrypted "data" is posted.
        params.clear();
        params.put("data", encrypted);

        // 发出请求
        HttpClient.post("gateway/coupon/wechatpagecouponh5", JsonUtil.toJson(params), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("00002", "网络连接异常/请求服务失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Non-200 or body-less replies become "00002".
                if (response.code() == 200 && response.body() != null) {
                    // 解析响应
                    WeiXinRechargeH5Vo resultVo = JsonUtil.fromJson(response.body().string(), WeiXinRechargeH5Vo.class);
                    // Parsed as WeiXinRechargeH5Vo; its first element must exist before getMwebUrl
                    // is read.
                    if ("00000".equals(resultVo.getResultCode()) && resultVo.getBody() != null && resultVo.getBody().size() > 0) {
                        // Delivers only the mweb URL string of the first element.
                        listener.onSuccess("00000", "购买营销券订单申请成功", resultVo.getBody().get(0).getMwebUrl());
                    } else {
                        listener.onFail(resultVo.getResultCode(), "购买营销券订单申请失败");
                    }
                } else {
                    // Closes the unread body.
                    closeBody(response);
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                }
            }
        });
    }

    /**
     * 获取退款渠道信息
     */
    public void getRefundChannels(String uid, String appKey, String orgCode, final OnAccountCodeListener listener) {
        // 请求参数
        Map<String, String> params = new HashMap<>();
        // The argument order is uid, appKey, orgCode.
        params.put("userId", uid);
        // Posts to gateway/refund/v2/getcustrefundacct and returns the whole RefundChannelListVo.
        params.put("appKey", appKey);
        params.put("orgCode",orgCode);

        // 编码请求参数
        String encoded = RequestEncoder.encode(JsonUtil.toJson(params));

        // 加密数据
        String encrypted = DataCrypto.encrypt(encryptor.decryptDate("C2240020FE76FA8D83AB73D3C988DDE3"), encoded);

        // The map is reused so that only "data" is sent.
        params.clear();
        params.put("data", encrypted);

        // 发出请求
        HttpClient.post("gateway/refund/v2/getcustrefundacct", JsonUtil.toJson(params), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("00002", "网络连接异常/请求服务失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Non-200 or body-less replies become "00002".
                if (response.code() == 200 && response.body() != null) {
                    // 解析响应
                    RefundChannelListVo resultVo = JsonUtil.fromJson(response.body().string(), RefundChannelListVo.class);
                    // Unlike most lookups, an empty body list still counts as success; only a null
                    // body fails. For example, "00000" with [] reaches onSuccess.
                    if ("00000".equals(resultVo.getResultCode()) && resultVo.getBody() != null) {
                        // The whole RefundChannelListVo is delivered, and its body may be an empty
                        // list.
                        listener.onSuccess("00000", "获取退款渠道列表成功", resultVo);
                    } else {
                        listener.onFail(resultVo.getResultCode(), "获取退款渠道列表失败");
                    }
                } else {
                    // Closes the unread body.
                    closeBody(response);
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                }
            }
        });
    }

    /**
     * 获取交通卡片信息
     */
    public void getCardList(String uid, String appKey, String type, final OnAccountCodeListener listener) {
        // 请求参数
        Map<String, String> params = new HashMap<>();
        // type is sent as openFlg. This is the only method that posts through CardHttpClient
        // rather than HttpClient, to the path card/cardList.
        params.put("userId", uid);
        params.put("appKey", appKey);
        params.put("openFlg", type);

        // 编码请求参数
        String encoded = RequestEncoder.encode(JsonUtil.toJson(params));

        // 加密数据
        String encrypted = DataCrypto.encrypt(encryptor.decryptDate("C2240020FE76FA8D83AB73D3C988DDE3"), encoded);

        // The same envelope format is used with the card client.
        params.clear();
        params.put("data", encrypted);

        // 发出请求
        CardHttpClient.post("card/cardList", JsonUtil.toJson(params), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("00002", "网络连接异常/请求服务失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Non-200 or body-less replies become "00002".
                if (response.code() == 200 && response.body() != null) {
                    // 解析响应
                    TcardListVo resultVo = JsonUtil.fromJson(response.body().string(), TcardListVo.class);
                    // As with getRefundChannels, a non-null body is enough, so an empty card list
                    // is a success.
                    if ("00000".equals(resultVo.getResultCode()) && resultVo.getBody() != null) {
                        // The whole TcardListVo is passed on.
                        listener.onSuccess("00000", "获取交通卡片列表成功", resultVo);
                    } else {
                        listener.onFail(resultVo.getResultCode(), "获取交通卡片列表失败");
                    }
                } else {
                    // Closes the unread body.
                    closeBody(response);
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                }
            }
        });
    }

    /**
     * 校验身份证号
     */
    public void checkIdCardNo(String uid, String appKey, String idCardNo, final OnAccountCodeListener listener) {
        // 请求参数
        Map<String, String> params = new HashMap<>();
        // Sends idCardNo to gateway/cust/checkidcardno; the check result is the first CommonVo
        // body element.
        params.put("userId", uid);
        params.put("appKey", appKey);
        params.put("idCardNo", idCardNo);

        // 编码请求参数
        String encoded = RequestEncoder.encode(JsonUtil.toJson(params));

        // 加密数据
        String encrypted = DataCrypto.encrypt(encryptor.decryptDate("C2240020FE76FA8D83AB73D3C988DDE3"), encoded);

        // The ID number is carried only inside the ciphertext.
        params.clear();
        params.put("data", encrypted);

        // 发出请求
        HttpClient.post("gateway/cust/checkidcardno", JsonUtil.toJson(params), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("00002", "网络连接异常/请求服务失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Non-200 or body-less replies become "00002".
                if (response.code() == 200 && response.body() != null) {
                    // 解析响应
                    CommonVo resultVo = JsonUtil.fromJson(response.body().string(), CommonVo.class);
                    // A non-empty body is required, because its first element is the result
                    // delivered.
                    if ("00000".equals(resultVo.getResultCode()) && resultVo.getBody() != null && resultVo.getBody().size() > 0) {
                        // The element is passed unparsed; the caller interprets its value.
                        listener.onSuccess("00000", "身份证号验证请求成功", resultVo.getBody().get(0));
                    } else {
                        listener.onFail(resultVo.getResultCode(), "身份证号验证失败");
                    }
                } else {
                    // Closes the unread body.
                    closeBody(response);
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                }
            }
        });
    }

    /**
     * 检测原支付密码
     */
    public void checkPassword(String uid, String appKey, String userName, String password, final OnAccountCodeListener listener) {
        // Transforms the password with the same passwordEncryptor call and arguments as
        // setPassword, so both methods send the password in the same form.
        String encryptPassword = passwordEncryptor.encrypt(password, userName, uid);

        // 请求参数
        Map<String, String> params = new HashMap<>();
        // Unlike setPassword, no token field is sent.
        params.put("userId", uid);
        params.put("appKey", appKey);
        params.put("password", encryptPassword);

        // 编码请求参数
        String encoded = RequestEncoder.encode(JsonUtil.toJson(params));

        // 加密数据
        String encrypted = DataCrypto.encrypt(encryptor.decryptDate("C2240020FE76FA8D83AB73D3C988DDE3"), encoded);

        // Only "data" is posted to gateway/cust/checkpassword.
        params.clear();
        params.put("data", encrypted);

        // 发出请求
        HttpClient.post("gateway/cust/checkpassword", JsonUtil.toJson(params), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("00002", "网络连接异常/请求服务失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Non-200 or body-less replies become "00002".
                if (response.code() == 200 && response.body() != null) {
                    // 解析响应
                    CommonVo resultVo = JsonUtil.fromJson(response.body().string(), CommonVo.class);
                    // Success needs a non-empty body; its first element carries the check result.
                    if ("00000".equals(resultVo.getResultCode()) && resultVo.getBody() != null && resultVo.getBody().size() > 0) {
                        // The element is delivered as is; the outcome of the password check is
                        // whatever that value says, not the success callback itself.
                        listener.onSuccess("00000", "检测原支付密码成功", resultVo.getBody().get(0));
                    } else {
                        listener.onFail(resultVo.getResultCode(), "检测原支付密码失败");
                    }
                } else {
                    // Closes the unread body.
                    closeBody(response);
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                }
            }
        });
    }

    /**
     * 招行免密解约
     */
    public void zsAgreeUnsign(String uid, String orgCode, String appKey, final OnAccountCodeListener listener) {
        // 请求参数
        Map<String, String> params = new HashMap<>();
        // Sends only userId and appKey to gateway/agentsign/zsagreeunsign; on "00000" it
        // broadcasts CARD_ISSUING_INFO, like the other unsign methods.
        params.put("userId", uid);
        params.put("appKey", appKey);

        // 编码请求参数
        String encoded = RequestEncoder.encode(JsonUtil.toJson(params));

        // 加密数据
        String encrypted = DataCrypto.encrypt(encryptor.decryptDate("C2240020FE76FA8D83AB73D3C988DDE3"), encoded);

        // Only the envelope is sent.
        params.clear();
        params.put("data", encrypted);

        // 发出请求
        HttpClient.post("gateway/agentsign/zsagreeunsign", JsonUtil.toJson(params), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("00002", "网络连接异常/请求服务失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Non-200 or body-less replies become "00002".
                if (response.code() == 200 && response.body() != null) {
                    // 解析响应
                    CommonVo resultVo = JsonUtil.fromJson(response.body().string(), CommonVo.class);
                    // resultCode alone decides success.
                    if ("00000".equals(resultVo.getResultCode())) {
                        // The broadcast runs before the listener.
                        CardInfoSender.send("CARD_ISSUING_INFO", "", context);
                        listener.onSuccess("00000", "免密解约成功", "");
                    } else {
                        listener.onFail(resultVo.getResultCode(), "免密解约失败");
                    }
                } else {
                    // Closes the unread body.
                    closeBody(response);
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                }
            }
        });
    }

    /**
     * 招行页面重新支付
     */
    public void zsPagePay(String uid, String appKey, String tranSno, String returnUrl, final OnAccountCodeListener listener) {
        // 请求参数
        Map<String, String> params = new HashMap<>();
        // Retries payment for an existing tranSno at gateway/tran/zspagepay, with zsEnvFlg and
        // returnUrl as in zsPageRecharge.
        params.put("userId", uid);
        params.put("appKey", appKey);
        params.put("tranSno", tranSno);
        // "1" or "0" from EnvChecker.isZsEnv, set on every call.
        if (EnvChecker.isZsEnv(context)) {
            params.put("zsEnvFlg", "1");
        } else {
            params.put("zsEnvFlg", "0");
        }
        params.put("returnUrl", returnUrl);

        // 编码请求参数
        String encoded = RequestEncoder.encode(JsonUtil.toJson(params));

        // 加密数据
        String encrypted = DataCrypto.encrypt(encryptor.decryptDate("C2240020FE76FA8D83AB73D3C988DDE3"), encoded);

        // Only "data" is posted.
        params.clear();
        params.put("data", encrypted);

        // 发出请求
        HttpClient.post("gateway/tran/zspagepay", JsonUtil.toJson(params), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("00002", "网络连接异常/请求服务失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Non-200 or body-less replies become "00002".
                if (response.code() == 200 && response.body() != null) {
                    // 解析响应
                    CmbRechargeVo resultVo = JsonUtil.fromJson(response.body().string(), CmbRechargeVo.class);
                    // Parsed as CmbRechargeVo, and a non-empty body is required.
                    if ("00000".equals(resultVo.getResultCode())&& resultVo.getBody() != null && resultVo.getBody().size() > 0) {
                        // The first element is delivered in the same shape as the recharge
                        // methods.
                        listener.onSuccess("00000", "银行卡重新支付成功", resultVo.getBody().get(0));
                    } else {
                        listener.onFail(resultVo.getResultCode(), "银行卡重新支付失败");
                    }
                } else {
                    // Closes the unread body.
                    closeBody(response);
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                }
            }
        });
    }

    /**
     * 招行申请免密签约
     */
    public void zsPageSign(String uid, String orgCode, String appKey, String returnUrl, final OnAccountCodeListener listener) {
        // 请求参数
        Map<String, String> params = new HashMap<>();
        // Posts returnUrl and orgCode to gateway/agentsign/zspagesign. Unlike alipayPageSign, it
        // returns the first element to the caller instead of launching anything.
        params.put("userId", uid);
        params.put("appKey", appKey);
        params.put("returnUrl", returnUrl);
        params.put("orgCode", orgCode);

        // 编码请求参数
        String encoded = RequestEncoder.encode(JsonUtil.toJson(params));

        // 加密数据
        String encrypted = DataCrypto.encrypt(encryptor.decryptDate("C2240020FE76FA8D83AB73D3C988DDE3"), encoded);

        // The envelope replaces the plain fields.
        params.clear();
        params.put("data", encrypted);

        // 发出请求
        HttpClient.post("gateway/agentsign/zspagesign", JsonUtil.toJson(params), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("00002", "网络连接异常/请求服务失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Non-200 or body-less replies become "00002".
                if (response.code() == 200 && response.body() != null) {
                    // 解析响应
                    CmbRechargeVo resultVo = JsonUtil.fromJson(response.body().string(), CmbRechargeVo.class);
                    // The reply is parsed as CmbRechargeVo, the same type as the zs recharge
                    // calls.
                    if ("00000".equals(resultVo.getResultCode())&& resultVo.getBody() != null && resultVo.getBody().size() > 0) {
                        // The caller receives the first element and decides how to open it.
                        listener.onSuccess("00000", "申请免密签约成功", resultVo.getBody().get(0));
                    } else {
                        listener.onFail(resultVo.getResultCode(), "申请免密签约失败");
                    }
                } else {
                    // Closes the unread body.
                    closeBody(response);
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                }
            }
        });
    }

    /**
     * 支付宝页面重新支付
     */
    public void alipayPagePay(String uid, String appKey, String tranSno, final OnAccountCodeListener listener) {
        // 请求参数
        Map<String, String> params = new HashMap<>();
        // Retries payment for tranSno at gateway/tran/alipaypagepay and delivers the first
        // CommonVo body element.
        params.put("userId", uid);
        params.put("appKey", appKey);
        params.put("tranSno", tranSno);

        // 编码请求参数
        String encoded = RequestEncoder.encode(JsonUtil.toJson(params));

        // 加密数据
        String encrypted = DataCrypto.encrypt(encryptor.decryptDate("C2240020FE76FA8D83AB73D3C988DDE3"), encoded);

        // Only "data" is posted.
        params.clear();
        params.put("data", encrypted);

        // 发出请求
        HttpClient.post("gateway/tran/alipaypagepay", JsonUtil.toJson(params), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("00002", "网络连接异常/请求服务失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Non-200 or body-less replies become "00002".
                if (response.code() == 200 && response.body() != null) {
                    // 解析响应
                    CommonVo resultVo = JsonUtil.fromJson(response.body().string(), CommonVo.class);
                    // A non-empty body is required.
                    if ("00000".equals(resultVo.getResultCode())&& resultVo.getBody() != null && resultVo.getBody().size() > 0) {
                        // The first element is passed as a String, unopened.
                        listener.onSuccess("00000", "重新支付成功", resultVo.getBody().get(0));
                    } else {
                        listener.onFail(resultVo.getResultCode(), "重新支付失败");
                    }
                } else {
                    // Closes the unread body.
                    closeBody(response);
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                }
            }
        });
    }

    /**
     * 微信页面重新支付
     */
    public void wechatPagePay(String uid, String appKey, String tranSno, final OnAccountCodeListener listener) {
        // 请求参数
        Map<String, String> params = new HashMap<>();
        // Retries payment for tranSno at gateway/tran/wechatpagepay; it sends no tradeType, unlike
        // wechatPagePayH5.
        params.put("userId", uid);
        params.put("appKey", appKey);
        params.put("tranSno", tranSno);

        // 编码请求参数
        String encoded = RequestEncoder.encode(JsonUtil.toJson(params));

        // 加密数据
        String encrypted = DataCrypto.encrypt(encryptor.decryptDate("C2240020FE76FA8D83AB73D3C988DDE3"), encoded);

        // Only the envelope is posted.
        params.clear();
        params.put("data", encrypted);

        // 发出请求
        HttpClient.post("gateway/tran/wechatpagepay", JsonUtil.toJson(params), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("00002", "网络连接异常/请求服务失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Non-200 or body-less replies become "00002".
                if (response.code() == 200 && response.body() != null) {
                    // 解析响应
                    WeiXinRechargeVo resultVo = JsonUtil.fromJson(response.body().string(), WeiXinRechargeVo.class);
                    // Parsed as WeiXinRechargeVo, and a non-empty body is required.
                    if ("00000".equals(resultVo.getResultCode()) && resultVo.getBody() != null && resultVo.getBody().size() > 0) {
                        // The first element object is delivered whole.
                        listener.onSuccess("00000", "重新支付成功", resultVo.getBody().get(0));
                    } else {
                        listener.onFail(resultVo.getResultCode(), "重新支付失败");
                    }
                } else {
                    // Closes the unread body.
                    closeBody(response);
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                }
            }
        });
    }

    /**
     * 微信H5页面重新支付
     */
    public void wechatPagePayH5(String uid, String appKey, String tranSno, final OnAccountCodeListener listener) {
        // 请求参数
        Map<String, String> params = new HashMap<>();
        // The H5 retry adds the fixed tradeType "MWEB" and appType "android" to tranSno.
        params.put("userId", uid);
        params.put("appKey", appKey);
        params.put("tranSno", tranSno);
        params.put("tradeType", "MWEB");
        params.put("appType", "android");

        // 编码请求参数
        String encoded = RequestEncoder.encode(JsonUtil.toJson(params));

        // 加密数据
        String encrypted = DataCrypto.encrypt(encryptor.decryptDate("C2240020FE76FA8D83AB73D3C988DDE3"), encoded);

        // Only "data" is posted to gateway/tran/wechatpagepayh5.
        params.clear();
        params.put("data", encrypted);

        // 发出请求
        HttpClient.post("gateway/tran/wechatpagepayh5", JsonUtil.toJson(params), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("00002", "网络连接异常/请求服务失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Non-200 or body-less replies become "00002".
                if (response.code() == 200 && response.body() != null) {
                    // 解析响应
                    WeiXinRechargeH5Vo resultVo = JsonUtil.fromJson(response.body().string(), WeiXinRechargeH5Vo.class);
                    // The first WeiXinRechargeH5Vo element must exist before getMwebUrl is read.
                    if ("00000".equals(resultVo.getResultCode())&& resultVo.getBody() != null && resultVo.getBody().size() > 0) {
                        // Only the mweb URL string is delivered.
                        listener.onSuccess("00000", "重新支付成功", resultVo.getBody().get(0).getMwebUrl());
                    } else {
                        listener.onFail(resultVo.getResultCode(), "重新支付失败");
                    }
                } else {
                    // Closes the unread body.
                    closeBody(response);
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                }
            }
        });
    }

    /**
     * 微信申请免密签约
     */
    public void wxPageSign(String uid,String orgCode,String appKey,String idcardNo,final OnAccountCodeListener listener){
        // 请求参数
        Map<String, String> params = new HashMap<>();
        // appType is fixed to android.
        params.put("userId", uid);
        // Posts to gateway/agentsign/wxPageSign; the first body element is returned to the caller
        // as is.
        params.put("appKey", appKey);
        params.put("orgCode", orgCode);
        params.put("appType", "android");

        // 编码请求参数
        String encoded = RequestEncoder.encode(JsonUtil.toJson(params));

        // 加密数据
        String encrypted = DataCrypto.encrypt(encryptor.decryptDate("C2240020FE76FA8D83AB73D3C988DDE3"), encoded);

        // Only "data" is sent.
        params.clear();
        params.put("data", encrypted);

        // 发出请求
        HttpClient.post("gateway/agentsign/wxPageSign", JsonUtil.toJson(params), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("00002", "网络连接异常/请求服务失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Non-200 or body-less replies become "00002".
                if (response.code() == 200 && response.body() != null) {
                    // 解析响应
                    CommonVo resultVo = JsonUtil.fromJson(response.body().string(), CommonVo.class);
                    // A non-empty body is required, because its first element is the result.
                    if ("00000".equals(resultVo.getResultCode()) && resultVo.getBody() != null && resultVo.getBody().size() > 0) {
                        // The element is delivered unopened, unlike wxPageSignH5, which fetches it
                        // first.
                        listener.onSuccess("00000", "申请免密签约成功", resultVo.getBody().get(0));
                    } else {
                        listener.onFail(resultVo.getResultCode(), "申请免密签约失败");
                    }
                } else {
                    // Closes the unread body.
                    closeBody(response);
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                }
            }
        });
    }

    /**
     * 微信申请免密签约H5
     */
    public void wxPageSignH5(String uid,String orgCode,String appKey,final OnAccountCodeListener listener){
        // 请求参数
        Map<String, String> params = new HashMap<>();
        // Same fields as wxPageSign, but this posts to gateway/agentsign/wxPageSignh5 and then
        // needs a second request to reach the final redirect URL.
        params.put("userId", uid);
        params.put("appKey", appKey);
        params.put("orgCode", orgCode);
        params.put("appType", "android");

        // 编码请求参数
        String encoded = RequestEncoder.encode(JsonUtil.toJson(params));

        // 加密数据
        String encrypted = DataCrypto.encrypt(encryptor.decryptDate("C2240020FE76FA8D83AB73D3C988DDE3"), encoded);

        // The envelope replaces the plain fields.
        params.clear();
        params.put("data", encrypted);

        // 发出请求
        HttpClient.post("gateway/agentsign/wxPageSignh5", JsonUtil.toJson(params), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("00002", "网络连接异常/请求服务失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Non-200 or body-less replies from the first request become "00002".
                if (response.code() == 200 && response.body() != null) {
                    // 解析响应
                    CommonVo resultVo = JsonUtil.fromJson(response.body().string(), CommonVo.class);
                    // The first body element must exist, because it is the URL for the second
                    // request.
                    if ("00000".equals(resultVo.getResultCode()) && resultVo.getBody() != null && resultVo.getBody().size() > 0) {
                        // Copied into a final local so that the anonymous Runnable below can
                        // capture it.
                        final String nUrl = resultVo.getBody().get(0);
                        // 请求返回的地址，从结果中取出跳转地址
                        new Thread(new Runnable() {
                            // The thread only builds the request and enqueues it; enqueue returns
                            // at once and OkHttp runs the call on its own dispatcher thread.
                            @Override
                            public void run() {
                                // A new OkHttpClient with default settings is created for this
                                // single follow-up GET, separate from whatever client HttpClient
                                // uses.
                                OkHttpClient client = new OkHttpClient();
                                // A plain GET to the URL returned by the gateway, with no envelope
                                // or extra headers.
                                Request req = new Request.Builder().url(nUrl).get().build();
                                // The listener is called from the callbacks of this second call,
                                // so exactly one outcome still reaches the caller for the whole
                                // flow.
                                client.newCall(req).enqueue(new Callback() {
                                    @Override
                                    public void onFailure(Call call, IOException e) {
                                        // A transport failure on the follow-up GET is reported
                                        // with the same "00002" code as the first request.
                                        listener.onFail("00002", "网络连接异常/请求服务失败");
                                    }

                                    @Override
                                    public void onResponse(Call call, Response response) throws IOException {
                                        // The body is read as text regardless of the status code;
                                        // the status is not checked here.
                                        String result = response.body().string();
                                        // This params is a new local inside the callback, separate
                                        // from the request map of the enclosing method.
                                        Map<String, String> params = null;
                                        try {
                                            // The response text is parsed by UrlParamParser into
                                            // name/value pairs, and the redirect_url value is
                                            // delivered. If that key is missing, Map.get returns
                                            // null and onSuccess receives null.
                                            params = UrlParamParser.parse(result);
                                            listener.onSuccess("00000", "申请免密签约成功", params.get("redirect_url"));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            // Any exception from parsing or lookup is reported as
                                            // "99999" with the sign failure message.
                                            listener.onFail("99999", "申请免密签约失败");
                                        }
                                    }
                                });
                            }
                        }).start();
                    } else {
                        // A non-"00000" code or an empty body from the first request fails without
                        // starting the thread.
                        listener.onFail(resultVo.getResultCode(), "申请免密签约失败");
                    }
                } else {
                    // Closes the unread body of the first request.
                    closeBody(response);
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                }
            }
        });

    }

    /**
     * 微信申请免密解约
     */
    public void wxAgreeUnsign(String uid, String orgCode, String appKey, final OnAccountCodeListener listener) {
        // 请求参数
        Map<String, String> params = new HashMap<>();
        // Success sends CARD_ISSUING_INFO.
        params.put("userId", uid);
        // Sends only userId and appKey to gateway/agentsign/wxunsign.
        params.put("appKey", appKey);

        // 编码请求参数
        String encoded = RequestEncoder.encode(JsonUtil.toJson(params));

        // 加密数据
        String encrypted = DataCrypto.encrypt(encryptor.decryptDate("C2240020FE76FA8D83AB73D3C988DDE3"), encoded);

        // Only "data" is posted.
        params.clear();
        params.put("data", encrypted);

        // 发出请求
        HttpClient.post("gateway/agentsign/wxunsign", JsonUtil.toJson(params), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("00002", "网络连接异常/请求服务失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Non-200 or body-less replies become "00002".
                if (response.code() == 200 && response.body() != null) {
                    // 解析响应
                    CommonVo resultVo = JsonUtil.fromJson(response.body().string(), CommonVo.class);
                    // resultCode alone decides success; the body is not read.
                    if ("00000".equals(resultVo.getResultCode())) {
                        // Broadcast before the listener, as in the other unsign methods.
                        CardInfoSender.send("CARD_ISSUING_INFO", "", context);
                        listener.onSuccess("00000", "免密解约成功", "");
                    } else {
                        listener.onFail(resultVo.getResultCode(), "免密解约失败");
                    }
                } else {
                    // Closes the unread body.
                    closeBody(response);
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                }
            }
        });
    }

    /**
     * 购买营销券支付宝页面
     */
    public void alipayPageCoupon(String uid,String orgCode, String appKey,String orderNo,String tranAmt, final OnAccountCodeListener listener) {
        // 请求参数
        Map<String, String> params = new HashMap<>();
        // Posts tranAmt, orderNo and orgCode to gateway/coupon/alipaypagecoupon; the caller
        // receives the first CommonVo element.
        params.put("userId", uid);
        params.put("appKey", appKey);
        params.put("tranAmt", tranAmt);
        params.put("orderNo",orderNo);
        params.put("orgCode", orgCode);

        // 编码请求参数
        String encoded = RequestEncoder.encode(JsonUtil.toJson(params));

        // 加密数据
        String encrypted = DataCrypto.encrypt(encryptor.decryptDate("C2240020FE76FA8D83AB73D3C988DDE3"), encoded);

        // Only the envelope is sent.
        params.clear();
        params.put("data", encrypted);

        // 发出请求
        HttpClient.post("gateway/coupon/alipaypagecoupon", JsonUtil.toJson(params), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("00002", "网络连接异常/请求服务失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Non-200 or body-less replies become "00002".
                if (response.code() == 200 && response.body() != null) {
                    // 解析响应
                    CommonVo resultVo = JsonUtil.fromJson(response.body().string(), CommonVo.class);
                    // A non-empty body is required.
                    if ("00000".equals(resultVo.getResultCode()) && resultVo.getBody() != null && resultVo.getBody().size() > 0) {
                        // The first element is delivered as a String, the same shape as
                        // alipayPageRecharge.
                        listener.onSuccess("00000", "购买营销券订单申请成功", resultVo.getBody().get(0));
                    } else {
                        listener.onFail(resultVo.getResultCode(), "购买营销券订单申请失败");
                    }
                } else {
                    // Closes the unread body.
                    closeBody(response);
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                }
            }
        });
    }

    /**
     * 支付宝页面充值(无返回地址)
     */
    public void alipayPageRechargeNoReturn(String uid,String orgCode,String appKey,String tranAmt, final OnAccountCodeListener listener) {
        // 请求参数
        Map<String, String> params = new HashMap<>();
        // Shares gateway/recharge/alipaypagerecharge with alipayPageRecharge but sends no orderNo
        // or notifyUrl.
        params.put("userId", uid);
        params.put("appKey", appKey);
        params.put("tranAmt", tranAmt);
        // returnUrl is present but always the empty string, so the field exists in the JSON with
        // no value.
        params.put("returnUrl","");
        params.put("orgCode", orgCode);

        // 编码请求参数
        String encoded = RequestEncoder.encode(JsonUtil.toJson(params));

        // 加密数据
        String encrypted = DataCrypto.encrypt(encryptor.decryptDate("C2240020FE76FA8D83AB73D3C988DDE3"), encoded);

        // Only "data" is posted.
        params.clear();
        params.put("data", encrypted);

        // 发出请求
        HttpClient.post("gateway/recharge/alipaypagerecharge", JsonUtil.toJson(params), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("00002", "网络连接异常/请求服务失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Non-200 or body-less replies become "00002".
                if (response.code() == 200 && response.body() != null) {
                    // 解析响应
                    CommonVo resultVo = JsonUtil.fromJson(response.body().string(), CommonVo.class);
                    // A non-empty body is required.
                    if ("00000".equals(resultVo.getResultCode()) && resultVo.getBody() != null && resultVo.getBody().size() > 0) {
                        // The first element is delivered as is.
                        listener.onSuccess("00000", "充值余额订单申请成功", resultVo.getBody().get(0));
                    } else {
                        listener.onFail(resultVo.getResultCode(), "充值余额订单申请失败");
                    }
                } else {
                    // Closes the unread body.
                    closeBody(response);
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                }
            }
        });
    }

    /**
     * 获取账户信息
     */
    public void getAccountInfo(String uid, String orgCode, String appKey, final OnAccountCodeListener listener) {
        // 请求参数
        Map<String, String> params = new HashMap<>();
        // Queries gateway/cust/getaccountinfo; the first AccountInfoBody is both checked for a
        // broadcast and returned.
        params.put("userId", uid);
        params.put("appKey", appKey);
        params.put("orgCode", orgCode);

        // 编码请求参数
        String encoded = RequestEncoder.encode(JsonUtil.toJson(params));

        // 加密数据
        String encrypted = DataCrypto.encrypt(encryptor.decryptDate("C2240020FE76FA8D83AB73D3C988DDE3"), encoded);

        // Only "data" is sent.
        params.clear();
        params.put("data", encrypted);

        // 发出请求
        HttpClient.post("gateway/cust/getaccountinfo", JsonUtil.toJson(params), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("00002", "网络连接异常/请求服务失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Non-200 or body-less replies become "00002".
                if (response.code() == 200 && response.body() != null) {
                    // 解析响应
                    AccountInfoVo resultVo = JsonUtil.fromJson(response.body().string(), AccountInfoVo.class);
                    // A non-empty body is required before the first element is used.
                    if ("00000".equals(resultVo.getResultCode()) && resultVo.getBody() != null && resultVo.getBody().size() > 0) {
                        // Only the first AccountInfoBody is considered; any further elements are
                        // ignored.
                        AccountInfoBody body = resultVo.getBody().get(0);
                        // The && short-circuits, so the balance is parsed only when payConf is
                        // "0". For example, payConf "0" with balance "12.50" gives 12.5 > 0 and
                        // broadcasts; balance "0.00" gives 0.0 and does not; payConf "1" skips the
                        // parse entirely.
                        if ("0".equals(body.getPayConf()) && Float.parseFloat(body.getBalance()) > 0.0F) {
                            CardInfoSender.send("CARD_ISSUING_INFO", "", context);
                        }
                        // The body is delivered whether or not the broadcast was sent.
                        listener.onSuccess("00000", "获取账户信息成功", body);
                    } else {
                        listener.onFail(resultVo.getResultCode(), "获取账户信息失败");
                    }
                } else {
                    // Closes the unread body.
                    closeBody(response);
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                }
            }
        });
    }

    /**
     * 微信H5充值(无订单号)
     */
    public void wechatPageRechargeH5NoOrder(String uid, String orgCode, String appKey, String tranAmt, final OnAccountCodeListener listener) {
        // 请求参数
        Map<String, String> params = new HashMap<>();
        // Shares gateway/recharge/wechatpagerechargeh5 with wechatPageRechargeH5 but sends no
        // orderNo or notifyUrl; tradeType and appType are fixed as there.
        params.put("userId", uid);
        params.put("appKey", appKey);
        params.put("orgCode", orgCode);
        params.put("tranAmt", tranAmt);
        params.put("tradeType", "MWEB");
        params.put("appType", "android");

        // 编码请求参数
        String encoded = RequestEncoder.encode(JsonUtil.toJson(params));

        // 加密数据
        String encrypted = DataCrypto.encrypt(encryptor.decryptDate("C2240020FE76FA8D83AB73D3C988DDE3"), encoded);

        // Only the envelope is posted.
        params.clear();
        params.put("data", encrypted);

        // 发出请求
        HttpClient.post("gateway/recharge/wechatpagerechargeh5", JsonUtil.toJson(params), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("00002", "网络连接异常/请求服务失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Non-200 or body-less replies become "00002".
                if (response.code() == 200 && response.body() != null) {
                    // 解析响应
                    WeiXinRechargeH5Vo resultVo = JsonUtil.fromJson(response.body().string(), WeiXinRechargeH5Vo.class);
                    // The first WeiXinRechargeH5Vo element must exist before getMwebUrl is read.
                    if ("00000".equals(resultVo.getResultCode()) && resultVo.getBody() != null && resultVo.getBody().size() > 0) {
                        // Only the mweb URL string is delivered.
                        listener.onSuccess("00000", "充值余额订单申请成功", resultVo.getBody().get(0).getMwebUrl());
                    } else {
                        listener.onFail(resultVo.getResultCode(), "充值余额订单申请失败");
                    }
                } else {
                    // Closes the unread body.
                    closeBody(response);
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                }
            }
        });
    }

    /**
     * 购买营销券招行页面
     */
    public void zsPageCoupon(String uid, String orgCode, String appKey, String orderNo, String tranAmt, String returnUrl, final OnAccountCodeListener listener) {
        // 请求参数
        Map<String, String> params = new HashMap<>();
        // The zs coupon purchase sends orderNo and returnUrl with zsEnvFlg to
        // gateway/coupon/zspagecoupon.
        params.put("userId", uid);
        params.put("appKey", appKey);
        params.put("tranAmt", tranAmt);
        // "1" or "0" from EnvChecker.isZsEnv, set on every call.
        if (EnvChecker.isZsEnv(context)) {
            params.put("zsEnvFlg", "1");
        } else {
            params.put("zsEnvFlg", "0");
        }
        params.put("returnUrl", returnUrl);
        params.put("orderNo", orderNo);
        params.put("orgCode", orgCode);

        // 编码请求参数
        String encoded = RequestEncoder.encode(JsonUtil.toJson(params));

        // 加密数据
        String encrypted = DataCrypto.encrypt(encryptor.decryptDate("C2240020FE76FA8D83AB73D3C988DDE3"), encoded);

        // Only "data" is sent.
        params.clear();
        params.put("data", encrypted);

        // 发出请求
        HttpClient.post("gateway/coupon/zspagecoupon", JsonUtil.toJson(params), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("00002", "网络连接异常/请求服务失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Non-200 or body-less replies become "00002".
                if (response.code() == 200 && response.body() != null) {
                    // 解析响应
                    CmbRechargeVo resultVo = JsonUtil.fromJson(response.body().string(), CmbRechargeVo.class);
                    // Parsed as CmbRechargeVo, and a non-empty body is required.
                    if ("00000".equals(resultVo.getResultCode()) && resultVo.getBody() != null && resultVo.getBody().size() > 0) {
                        // The first element is delivered, the same shape as zsPageRecharge.
                        listener.onSuccess("00000", "购买营销券订单申请成功", resultVo.getBody().get(0));
                    } else {
                        listener.onFail(resultVo.getResultCode(), "购买营销券订单申请失败");
                    }
                } else {
                    // Closes the unread body.
                    closeBody(response);
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                }
            }
        });
    }

    /**
     * 申请退款(指定渠道)
     */
    public void applyChannelRefund(String uid, String appKey, String orgCode, String channel, final OnAccountCodeListener listener) {
        // 请求参数
        Map<String, String> params = new HashMap<>();
        // Same path as applyRefund, with channelId but no orderNo or notifyUrl.
        params.put("userId", uid);
        params.put("appKey", appKey);
        params.put("orgCode", orgCode);
        params.put("channelId", channel);

        // 编码请求参数
        String encoded = RequestEncoder.encode(JsonUtil.toJson(params));

        // 加密数据
        String encrypted = DataCrypto.encrypt(encryptor.decryptDate("C2240020FE76FA8D83AB73D3C988DDE3"), encoded);

        // Only the envelope is posted.
        params.clear();
        params.put("data", encrypted);

        // 发出请求
        HttpClient.post("gateway/refund/v2/refund", JsonUtil.toJson(params), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("00002", "网络连接异常/请求服务失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Non-200 or body-less replies become "00002".
                if (response.code() == 200 && response.body() != null) {
                    // 解析响应
                    CommonVo resultVo = JsonUtil.fromJson(response.body().string(), CommonVo.class);
                    // resultCode alone decides success.
                    if ("00000".equals(resultVo.getResultCode())) {
                        // As in applyRefund, the broadcast comes before onSuccess.
                        CardInfoSender.send("CARD_ISSUING_INFO", "", context);
                        listener.onSuccess("00000", "申请退款成功", "");
                    } else {
                        listener.onFail(resultVo.getResultCode(), "申请退款失败");
                    }
                } else {
                    // Closes the unread body.
                    closeBody(response);
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                }
            }
        });
    }

    /**
     * 获取支付宝账号
     */
    public void findAlipayNo(String uid, String orgCode, String appKey, final OnAccountCodeListener listener) {
        // 请求参数
        Map<String, String> params = new HashMap<>();
        // Sends userId and appKey to gateway/thirdpay/findalipayno; the account value is the first
        // CommonVo element.
        params.put("userId", uid);
        params.put("appKey", appKey);

        // 编码请求参数
        String encoded = RequestEncoder.encode(JsonUtil.toJson(params));

        // 加密数据
        String encrypted = DataCrypto.encrypt(encryptor.decryptDate("C2240020FE76FA8D83AB73D3C988DDE3"), encoded);

        // Only "data" is posted.
        params.clear();
        params.put("data", encrypted);

        // 发出请求
        HttpClient.post("gateway/thirdpay/findalipayno", JsonUtil.toJson(params), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("00002", "网络连接异常/请求服务失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Non-200 or body-less replies become "00002".
                if (response.code() == 200 && response.body() != null) {
                    // 解析响应
                    CommonVo resultVo = JsonUtil.fromJson(response.body().string(), CommonVo.class);
                    // An empty body means no bound account was returned and is reported as
                    // failure.
                    if ("00000".equals(resultVo.getResultCode()) && resultVo.getBody() != null && resultVo.getBody().size() > 0) {
                        // The first element is passed as the account value.
                        listener.onSuccess("00000", "获取支付宝账号成功", resultVo.getBody().get(0));
                    } else {
                        listener.onFail(resultVo.getResultCode(), "获取支付宝账号失败");
                    }
                } else {
                    // Closes the unread body.
                    closeBody(response);
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                }
            }
        });
    }

    /**
     * 解绑支付宝账号
     */
    public void unbindAlipayNo(String uid, String orgCode, String appKey, final OnAccountCodeListener listener) {
        // 请求参数
        Map<String, String> params = new HashMap<>();
        // Sends userId and appKey to gateway/thirdpay/unbindalipayno; unlike the unsign methods,
        // success sends no broadcast.
        params.put("userId", uid);
        params.put("appKey", appKey);

        // 编码请求参数
        String encoded = RequestEncoder.encode(JsonUtil.toJson(params));

        // 加密数据
        String encrypted = DataCrypto.encrypt(encryptor.decryptDate("C2240020FE76FA8D83AB73D3C988DDE3"), encoded);

        // Only the envelope is posted.
        params.clear();
        params.put("data", encrypted);

        // 发出请求
        HttpClient.post("gateway/thirdpay/unbindalipayno", JsonUtil.toJson(params), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("00002", "网络连接异常/请求服务失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Non-200 or body-less replies become "00002".
                if (response.code() == 200 && response.body() != null) {
                    // 解析响应
                    CommonVo resultVo = JsonUtil.fromJson(response.body().string(), CommonVo.class);
                    // resultCode alone decides success.
                    if ("00000".equals(resultVo.getResultCode())) {
                        listener.onSuccess("00000", "解绑支付宝成功", "");
                    } else {
                        listener.onFail(resultVo.getResultCode(), "解绑支付宝失败");
                    }
                } else {
                    // Closes the unread body.
                    closeBody(response);
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                }
            }
        });
    }

    /**
     * 撤销退款
     */
    public void cancelRefund(String uid, String appKey, String orgCode, final OnAccountCodeListener listener) {
        // 请求参数
        Map<String, String> params = new HashMap<>();
        // The argument order is uid, appKey, orgCode. Unlike applyRefund, success here sends no
        // CARD_ISSUING_INFO.
        params.put("userId", uid);
        // Posts userId, appKey and orgCode to gateway/refund/v2/refundallbackout, with no channel
        // or order fields.
        params.put("appKey", appKey);
        params.put("orgCode", orgCode);

        // 编码请求参数
        String encoded = RequestEncoder.encode(JsonUtil.toJson(params));

        // 加密数据
        String encrypted = DataCrypto.encrypt(encryptor.decryptDate("C2240020FE76FA8D83AB73D3C988DDE3"), encoded);

        // Only "data" is sent.
        params.clear();
        params.put("data", encrypted);

        // 发出请求
        HttpClient.post("gateway/refund/v2/refundallbackout", JsonUtil.toJson(params), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("00002", "网络连接异常/请求服务失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Non-200 or body-less replies become "00002".
                if (response.code() == 200 && response.body() != null) {
                    // 解析响应
                    CommonVo resultVo = JsonUtil.fromJson(response.body().string(), CommonVo.class);
                    // resultCode alone decides success; the body is not read.
                    if ("00000".equals(resultVo.getResultCode())) {
                        listener.onSuccess("00000", "撤销退款成功", "");
                    } else {
                        listener.onFail(resultVo.getResultCode(), "撤销退款失败");
                    }
                } else {
                    // Closes the unread body.
                    closeBody(response);
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                }
            }
        });
    }

}
