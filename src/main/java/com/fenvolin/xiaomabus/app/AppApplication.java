/*
 * Starts the application. It first runs the parent setup. It then initializes the helper, coupon,
 * crash-reporting, analytics and H5 plugin pieces in a fixed order, and clears the riding-code
 * cache. After that it replays two pending gold-account requests whose inputs were saved in
 * LoginPreferences. Each request is serialized to JSON with Gson, sent through PayApiProvider on
 * an IO thread and handled on the main thread. A saved value is cleared only inside that request's
 * onNext, so a failed or interrupted call leaves it stored and the request is sent again on the
 * next launch.
 */
package com.fenvolin.xiaomabus.app;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.mobile.nebula.provider.H5AppCenterPresetProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.google.gson.Gson;
import com.belrifen.lib.RidingCode;
import com.fenvolin.xiaomabus.architecture.bean.RequestResult;
import com.fenvolin.xiaomabus.commonres.net.RetrofitProvider;
import com.fenvolin.xiaomabus.commonres.account.LoginPreferences;
import com.fenvolin.xiaomabus.commonres.app.CommonApplication;
import com.fenvolin.xiaomabus.commonres.http.ProgressSubscriber;
import com.fenvolin.xiaomabus.commonres.http.RequestParams;
import com.fenvolin.xiaomabus.commonres.util.AppHelper;
import com.fenvolin.xiaomabus.coupon.CouponBuyPlugin;
import com.fenvolin.xiaomabus.coupon.H5AppCenterProvider;
import com.fenvolin.xiaomabus.coupon.MiniAppPlugin;
import com.fenvolin.xiaomabus.module_pay.api.PayApiProvider;
import com.fenvolin.xiaomabus.module_pay.mvp.entity.GoldOpenCardBean;
import com.fenvolin.xiaomabus.module_pay.mvp.entity.GoldSynRegisterBean;
import com.fenvolin.xiaomabus.sdk_code_self.coupon.CouponManager;
import com.leon.channel.helper.ChannelReaderUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class AppApplication extends CommonApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        AppHelper.init(this);
        initJPush();
        initCrashReport();
        initUMeng();
        initCrashHandler();
        RidingCode.getInstance(this).cleanCache();
        // A non-empty stored registration id means an earlier registration never got a response
        // delivered. It is resent here, and registerGoldUser clears the id once a response
        // arrives.
        if (!TextUtils.isEmpty(LoginPreferences.getInstance().getRegisterGoldId())) {
            registerGoldUser(LoginPreferences.getInstance().getRegisterGoldId());
        }
        // Likewise, a stored card number triggers the card-opening request, paired with the stored
        // gold user id as thridUserId. Both requests start here independently, so neither waits
        // for the other.
        if (!TextUtils.isEmpty(LoginPreferences.getInstance().getRegisterGoldCardNo())) {
            openGoldCard(LoginPreferences.getInstance().getRegisterGoldCardNo(), LoginPreferences.getInstance().getGoldUserId());
        }
    }

    private void initJPush() {
        // Only the coupon manager singleton is initialized here, with the application as its
        // context.
        CouponManager.getInstance().init(this);
    }

    private void initCrashReport() {
        // The channel read from the installed package may be empty, in which case "busapp" is
        // used, so the crash-report strategy always gets a non-empty channel.
        String channel = ChannelReaderUtil.getChannel(getApplicationContext());
        if (TextUtils.isEmpty(channel)) {
            channel = "busapp";
        }
        // 获取当前包名
        String packageName = getPackageName();
        Context context = getApplicationContext();
        CrashReport.setIsDevelopmentDevice(context, false);

// 通过该方法自定义渠道标识
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        strategy.setAppChannel(channel);
// 设置应用包名
        strategy.setAppPackageName(packageName);
// 通过该方法设置应用版本
        strategy.setAppVersion("3.1.7");
// 设置Bugly Crash上报的回调
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            @Override
            public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType,
                                                                       String errorMessage, String errorStackTrace) {
                LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
                map.put("Key", "Value");
                return map;
            }

            @Override
            public synchronized byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType,
                                                                        String errorMessage, String errorStackTrace) {
                // getBytes with a charset name declares the checked UnsupportedEncodingException,
                // so the catch returns null instead of propagating it.
                try {
                    return "Extra data.".getBytes("UTF-8");
                } catch (Exception e) {
                    return null;
                }
            }
        });
// 初始化Bugly并设置上下文、APPID、是否开启调试信息
        CrashReport.initCrashReport(context, "", false, strategy);
    }

    public static void initCrashHandler() {
        // Registers the H5 app-center provider under the preset provider's class name, then the
        // mini-app and coupon-buy plugins. Being static, it needs no instance, and onCreate calls
        // it after analytics setup.
        H5Utils.setProvider(H5AppCenterPresetProvider.class.getName(), new H5AppCenterProvider());
        MiniAppPlugin.registerPlugin();
        CouponBuyPlugin.register();

    }

    private void initUMeng() {

        String channel = ChannelReaderUtil.getChannel(getApplicationContext());
        if (TextUtils.isEmpty(channel)) {
            // An absent channel becomes an empty string rather than null before it is logged and
            // passed to UMConfigure.init.
            channel = "";
        }
        Log.d("initUMengChannel", "current channel:" + channel);
        Context ctx = getApplicationContext();
        UMConfigure.setLogEnabled(false);
        // Logging is turned off and encryption of analytics data is turned on, both before
        // UMConfigure.init runs.
        UMConfigure.setEncryptEnabled(true);
// 配置友盟SDK
        UMConfigure.init(ctx, "", channel, UMConfigure.DEVICE_TYPE_PHONE, "");
        // Turns off the analytics SDK's own uncaught-exception capture, leaving crash capture to
        // the reporter set up in initCrashReport.
        MobclickAgent.setCatchUncaughtExceptions(false);
    }

    private void registerGoldUser(String codeUserId) {
        // The base request parameters are extended with codeUserId, and the whole map is sent as
        // one JSON body, for example the base fields plus "codeUserId":"123".
        HashMap<String, Object> goldRegisterMap = RequestParams.getBaseParams();
        goldRegisterMap.put("codeUserId", codeUserId);
        Gson goldRegisterGson = new Gson();
        String goldRegisterJson = goldRegisterGson.toJson(goldRegisterMap);
        RequestBody requestBody = RequestBody
                .create(MediaType.parse("application/json; charset=utf-8"), goldRegisterJson);
        // The request goes to the full registration URL passed through RetrofitProvider.host. The
        // network call runs on the IO scheduler and the callbacks run on the main thread.
        PayApiProvider.getApi().registerGold(RetrofitProvider.host("https://api.busapp.example/app/common/v2/gold/registration"), requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber(this, false) {
                    @Override
                    public void onNext(Object o) {
                        // The cast checks only that the value is a RequestResult; the
                        // GoldSynRegisterBean type argument is not checked at runtime.
                        handleRegisterResult((RequestResult<GoldSynRegisterBean>) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    public void handleRegisterResult(RequestResult<GoldSynRegisterBean> goldRegisterBeanRequestResult) {
                        super.onNext(goldRegisterBeanRequestResult);

                        // Clearing the stored id after the parent's onNext stops the registration
                        // from being resent on the next launch. This happens for any delivered
                        // response, since the response code is not checked here.
                        LoginPreferences.getInstance().saveRegisterGoldId("");
                    }
                });
    }

    /**
     * Follows the same flow as registerGoldUser, with belriFenCardNo and thridUserId added to the
     * base parameters. This call uses the API method's own endpoint rather than a URL built
     * through RetrofitProvider.host.
     */
    private void openGoldCard(String belriFenCardNo, String thridUserId) {
        HashMap<String, Object> goldOpenCardMap = RequestParams.getBaseParams();
        goldOpenCardMap.put("belriFenCardNo", belriFenCardNo);
        goldOpenCardMap.put("thridUserId", thridUserId);
        Gson goldOpenCardGson = new Gson();
        String goldOpenCardJson = goldOpenCardGson.toJson(goldOpenCardMap);
        RequestBody requestBody = RequestBody
                .create(MediaType.parse("application/json; charset=utf-8"), goldOpenCardJson);
        PayApiProvider.getApi().openGoldCard(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber(this, false) {
                    @Override
                    public void onNext(Object o) {
                        handleOpenCardResult((RequestResult<GoldOpenCardBean>) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    public void handleOpenCardResult(RequestResult<GoldOpenCardBean> goldOpenCardBeanRequestResult) {
                        super.onNext(goldOpenCardBeanRequestResult);
                        // Clearing the stored card number ends the resend on later launches; the
                        // stored gold user id is left as it is.
                        LoginPreferences.getInstance().saveRegisterGoldCardNo("");
                    }
                });
    }
}
