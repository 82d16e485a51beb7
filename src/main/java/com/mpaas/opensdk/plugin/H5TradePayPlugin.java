/*
 * Starts an in-app payment from a page's tradePay bridge call. It uses a caller-supplied order
 * string, or builds one from a trade number. If forceUseApp is set and the required package is
 * missing, it shows a notice dialog and answers with code 9999 instead. Otherwise PayTask.payV2
 * runs on a background executor, and its result map is turned into a ResultInfo. The ResultInfo
 * code is then mapped to a JSON reply with a memo text.
 */
package com.mpaas.opensdk.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.sdk.app.PayTask;
import com.mpaas.opensdk.R;

import java.util.Map;

/**
 * 手机网页(H5)支付 plugin
 */
public class H5TradePayPlugin extends H5SimplePlugin {

	@Override
	public void onPrepare(H5EventFilter filter) {
		super.onPrepare(filter);
		// Registering the action is what makes the container deliver tradePay events to
		// handleEvent.
		filter.addAction("tradePay");
	}

	/**
	 * Example: with versionName 1.2.0 this returns appid=alipay^system=android^version=1.2.0. If
	 * the version lookup fails, the string ends with an empty version=.
	 */
	private static String getAppEnv(Context context) {
		String appEnv = "appid=alipay";
		appEnv += "^";
		appEnv += "system=android";
		appEnv += "^";
		String versionName = getAppVersion(context);
		appEnv += "version=" + versionName;
		return appEnv;
	}

	private static String getAppVersion(Context context) {
		String versionName = "";
		String packageName = context.getPackageName();
		try {
			// Any exception is printed and swallowed, so callers get an empty version instead of a
			// failure.
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName,
					PackageManager.GET_CONFIGURATIONS);
			versionName = packageInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * Each field is written as key="value", and fields are joined with &. The bizcontext field is
	 * added only for a non-empty url, and extern_token only for a non-empty token. Values are
	 * inserted exactly as given.
	 */
	private static String buildOrderInfo(String tradeNO, Context context, String url, String token) {
		/*
		 * app_name="alipay"
		 * &appenv="appid=alipay^system=android^version=xxxxxx"
		 * &trade_no="20180227110270003200320034528506"
		 * &bizcontext="{\"sc\":\"tinyapp\",\"tinyAppId\":\"20000021\"}"
		 * &biz_type="trade"
		 */
		String orderInfo = "";
		String key = "app_name";
		String value = "alipay";
		orderInfo += (key + "=\"" + value + "\"");

		orderInfo += "&";
		key = "appenv";
		value = getAppEnv(context);
		orderInfo += (key + "=\"" + value + "\"");

		orderInfo += "&";
		key = "trade_no";
		value = tradeNO;
		orderInfo += (key + "=\"" + value + "\"");

		if (!TextUtils.isEmpty(url)) {
			orderInfo += "&";
			key = "bizcontext";
			value = "{\"sc\":\"tinyapp\",\"tinyAppId\":\"" + url + "\"}";
			orderInfo += (key + "=\"" + value + "\"");
		}

		orderInfo += "&";
		key = "biz_type";
		value = "trade";
		orderInfo += (key + "=\"" + value + "\"");
		if (!TextUtils.isEmpty(token)) {
			orderInfo += "&";
			key = "extern_token";
			value = token;
			orderInfo += (key + "=\"" + value + "\"");
		}
		return orderInfo;
	}

	@Override
	public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
		JSONObject param = event.getParam();
		// The containsKey check keeps a missing key from being unboxed; an absent forceUseApp
		// counts as false.
		boolean forceUseApp = param.containsKey("forceUseApp") && param.getBoolean("forceUseApp");
		String orderStr = "";
		if (forceUseApp && !isPackageInstalled(event.getActivity(), "com.eg.android.AlipayGphone")) {
			// 如果强制使用app(forceUseApp=true), 且检查到手机没有安装支付宝, 弹出提示窗口
			showForbidDialog(event.getActivity());
			JSONObject rst = new JSONObject();
			// On this path no payment is started, and the reply carries only resultCode 9999.
			rst.put("resultCode", "9999");
			bridgeContext.sendBridgeResult(rst);
		} else {
			// 参数中有orderStr的，直接用orderStr
			if (!TextUtils.isEmpty(param.getString("orderStr"))) {
				orderStr = param.getString("orderStr");
			} else {
				// 没有orderStr，自动生成orderStr
				String tradeNO = param.getString("tradeNO");
				if (TextUtils.isEmpty(tradeNO)) {
					// The call still returns true because the bridge has been answered with an
					// error.
					bridgeContext.sendError(H5Event.Error.INVALID_PARAM.ordinal(), "参数错误");
					return true;
				}
				// 自动生成orderStr
				orderStr = buildOrderInfo(tradeNO, event.getActivity(), "", "");
			}

			// 启动支付
			final PayTask payTask = new PayTask(event.getActivity());
			final String finalOrderStr = orderStr;
			// payV2 is a blocking call, so it runs on the executor. The bridge reply is sent later
			// from that thread, after handleEvent has already returned.
			H5Utils.getExecutor("NORMAL").execute(new Runnable() {
				@Override
				public void run() {
					Map<String, String> rst = payTask.payV2(finalOrderStr, true);
					ResultInfo resultInfo = new ResultInfo(rst);
					JSONObject res = new JSONObject();
					res.put("resultCode", resultInfo.code);
					res.put("code", resultInfo.code);
					// A 9000 code with a null result gets no memo. Codes not listed here get only
					// resultCode and code.
					if ("9000".equals(resultInfo.code) && resultInfo.result != null) {
						res.put("memo", resultInfo.memo);
						res.put("result", resultInfo.result);
					} else if ("8000".equals(resultInfo.code)) {
						res.put("memo", "正在处理中");
					} else if ("6004".equals(resultInfo.code)) {
						res.put("memo", "未知支付结果");
					} else if ("6001".equals(resultInfo.code)) {
						res.put("memo", "取消支付");
					} else if ("4000".equals(resultInfo.code)) {
						res.put("memo", "支付订单失败");
					} else if ("6002".equals(resultInfo.code)) {
						res.put("memo", "网络连接出错");
					} else if ("4001".equals(resultInfo.code)) {
						res.put("memo", "支付参数错误");
					}
					bridgeContext.sendBridgeResult(res);
				}
			});
		}
		// Every branch answers the bridge, either immediately or from the executor, so the event
		// is always reported as handled.
		return true;
	}

	private void showForbidDialog(final Activity activity) {
		AUNoticeDialog dialog = new AUNoticeDialog(activity, activity.getString(R.string.trade_forbid_title),
				activity.getString(R.string.trade_forbid_content), activity.getString(R.string.trade_download),
				activity.getString(R.string.stay_here), false);
		// The positive button opens a web page through an ACTION_VIEW intent.
		dialog.setPositiveListener(new AUNoticeDialog.OnClickPositiveListener() {
			@Override
			public void onClick() {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("https://ds.alipay.com"));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(intent);
			}
		});
		dialog.show();
	}

	/**
	 * 是否已经安装指定包名的应用
	 */
	private static boolean isPackageInstalled(Context context, String packageName) {
		try {
			// Only NameNotFoundException is treated as not installed; any other exception
			// propagates to the caller.
			context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		return true;
	}
}
