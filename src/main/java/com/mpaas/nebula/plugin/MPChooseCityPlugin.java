/*
 * H5 bridge plugin that handles two web calls. getCities opens CitySelectActivity and answers the
 * web page with the picked city. setLocatedCity confirms a located city and broadcasts it. On the
 * first getCities call it registers an activity-result listener and a local broadcast receiver;
 * onRelease unregisters both. While a getCities call is pending, location broadcasts are forwarded
 * to the page as locatedComplete events. The id from the latest broadcast is kept so that
 * setLocatedCity accepts only that id.
 */
package com.mpaas.nebula.plugin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.activity.H5ActivityResultManager;
import com.alipay.mobile.nebula.activity.OnH5ActivityResult;
import com.mpaas.mas.adapter.api.MPLogger;
import com.mpaas.nebula.view.City;
import com.mpaas.nebula.view.CitySelectActivity;

import java.util.UUID;

public class MPChooseCityPlugin extends H5SimplePlugin {

    /**
     * Local broadcast action that locationChangeReceiver listens for.
     */
    public static final String ACTION_LOCATION_COMPLETE = "com.mpaas.internal.location.complete";

    private LocalBroadcastManager broadcastManager;

    private static final String TAG = "MPChooseCityPlugin";

    /**
     * 获取城市列表/基础城市信息
     */
    public static final String GET_CITIES = "getCities";

    /**
     * 更新定位信息
     */
    public static final String SET_LOCATED_CITY = "setLocatedCity";

    public static final String LOCATED_CITY_ID = "locatedCityId";
    public static final String LOCATED_CITY_NAME = "locatedCityName";
    public static final String LOCATED_CITY_AD_CODE = "locatedCityAdCode";

    /**
     * Context of the pending getCities call; it is null when no call is pending, and the listener
     * and receiver only act while it is set.
     */
    private H5BridgeContext bridge;

    /**
     * Makes sure the listener and receiver are registered at most once per plugin, until
     * onRelease.
     */
    private boolean isRegistered = false;

    /**
     * Short random id passed to CitySelectActivity so it can tell which plugin instance opened it.
     */
    private String serviceId;

    /**
     * Id from the most recent location broadcast; it stays null until one arrives.
     */
    private String lastSavedCityId;

    public MPChooseCityPlugin() {
        // Keeps the first 8 characters of a random UUID, which is the first hex group.
        serviceId = UUID.randomUUID().toString().substring(0, 8);
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        filter.addAction(GET_CITIES);
        filter.addAction(SET_LOCATED_CITY);
    }

    @Override
    public void onRelease() {
        super.onRelease();
        this.bridge = null;
        // Undoes the registration from handleEvent; skipped if getCities never registered
        // anything.
        if (isRegistered) {
            H5ActivityResultManager.getInstance().remove(mResultListener);
            broadcastManager.unregisterReceiver(locationChangeReceiver);
            broadcastManager = null;
            isRegistered = false;
        }
    }

    /**
     * Answers the pending getCities call once, with either the picked city or an error, then
     * clears bridge so a later result cannot answer it again.
     */
    private OnH5ActivityResult mResultListener = new OnH5ActivityResult() {
        @Override
        public void onGetResult(int requestCode, int resultCode, Intent data) {
            if (bridge == null) {
                MPLogger.warn(TAG, "bridge is null.");
                return;
            }
            // Any result other than RESULT_OK, including a cancel, is reported as UNKNOWN_ERROR
            // with an empty message.
            if (resultCode != Activity.RESULT_OK) {
                bridge.sendError(H5Event.Error.UNKNOWN_ERROR.ordinal(), "");
            } else {
                // The picked City comes from the "data" extra; coordinates are added to the reply
                // only when they are non-null.
                City city = (City) data.getSerializableExtra("data");
                JSONObject bridgeResult = new JSONObject();
                bridgeResult.put("city", city.name);
                bridgeResult.put("adCode", city.adcode);
                if (city.longitude != null) {
                    bridgeResult.put("longitude", city.longitude);
                }
                if (city.latitude != null) {
                    bridgeResult.put("latitude", city.latitude);
                }
                bridge.sendBridgeResult(bridgeResult);
            }
            bridge = null;
        }
    };

    /**
     * 定位成功通知
     */
    private BroadcastReceiver locationChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Forwards the broadcast only while a getCities call is pending, and records its id
            // for a later setLocatedCity check.
            String action = intent.getAction();
            if (ACTION_LOCATION_COMPLETE.equals(action) && bridge != null) {
                JSONObject bridgeResult = new JSONObject();
                JSONObject data = new JSONObject();
                lastSavedCityId = intent.getStringExtra("id");
                data.put(LOCATED_CITY_ID, lastSavedCityId);
                // A missing coordinate extra is sent as 0.
                data.put("longitude", intent.getDoubleExtra("longitude", 0));
                data.put("latitude", intent.getDoubleExtra("latitude", 0));
                bridgeResult.put("data", data);
                bridge.sendToWeb("locatedComplete", bridgeResult, null);
            }
        }
    };

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        boolean result = false;
        String action = event.getAction();
        if (GET_CITIES.equals(action)) {
            Activity activity = context.getActivity();
            // Without an activity the event is reported as not handled.
            if (activity == null) {
                return false;
            }
            // The first getCities call registers the listener and receiver; later calls reuse
            // them.
            if (!isRegistered) {
                H5ActivityResultManager.getInstance().put(mResultListener);
                broadcastManager = LocalBroadcastManager.getInstance(activity);
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(ACTION_LOCATION_COMPLETE);
                broadcastManager.registerReceiver(locationChangeReceiver, intentFilter);
                isRegistered = true;
            }
            result = true;
            // A new call replaces any pending one, so the older caller gets no reply.
            bridge = context;
            JSONObject param = event.getParam();
            Intent intent = new Intent(activity, CitySelectActivity.class);
            intent.putExtra("serviceId", serviceId);

            // Hot cities are shown unless the param is exactly false: a missing key gives null, so
            // needHotCity is true.
            boolean needHotCity = !Boolean.FALSE.equals(param.getBoolean("needHotCity"));
            intent.putExtra("showHotCities", needHotCity);

            // Only the presence of the key counts, so {"currentCity": ""} still shows the located
            // city.
            boolean needCurrentCity = param.containsKey("currentCity");
            intent.putExtra("showLocatedCity", needCurrentCity);

            // hot cities
            if (param.containsKey("customHotCities")) {
                String hotCities = param.getString("customHotCities");
                intent.putExtra("hotCities", hotCities);
            }

            // cities
            if (param.containsKey("customCities")) {
                String cities = param.getString("customCities");
                intent.putExtra("cities", cities);
            }

            // is set locate
            if (param.containsKey("setLocatedCity")) {
                // fastjson's getBooleanValue returns false for a null value.
                boolean setLocatedCity = param.getBooleanValue("setLocatedCity");
                intent.putExtra("setLocatedCity", setLocatedCity);
            }

            // Request code 0; the result comes back through H5ActivityResultManager to
            // mResultListener.
            activity.startActivityForResult(intent, 0);

        } else if (SET_LOCATED_CITY.equals(action)) {
            // The event counts as handled even when an error is sent, since errors go back through
            // context.
            result = true;
            JSONObject param = event.getParam();
            Intent intent = new Intent();
            intent.setAction("com.mpaas.internal.setLocatedCity");
            String locatedCityId = param.getString(LOCATED_CITY_ID);
            String locatedCityName = param.getString(LOCATED_CITY_NAME);

            // Error 12 means the id or the name is missing or empty.
            if (TextUtils.isEmpty(locatedCityId) || TextUtils.isEmpty(locatedCityName)) {
                context.sendError(12, "");
            } else {

                // If no location broadcast has arrived yet, lastSavedCityId is null, so any id
                // gets error 13.
                if (!locatedCityId.equals(lastSavedCityId)) {
                    // locatedCityId与最近一次定位通知中的id不一致，无法更新
                    context.sendError(13, "");
                } else {

                    intent.putExtra(LOCATED_CITY_ID, locatedCityId);
                    intent.putExtra(LOCATED_CITY_NAME, locatedCityName);
                    intent.putExtra(LOCATED_CITY_AD_CODE, param.getString(LOCATED_CITY_AD_CODE));

                    // Broadcasts the confirmed city locally under the setLocatedCity action, then
                    // replies to the page with the name.
                    LocalBroadcastManager.getInstance(event.getActivity()).sendBroadcast(intent);
                    JSONObject bridgeResult = new JSONObject();
                    bridgeResult.put("locatedCityName", param.getString(LOCATED_CITY_NAME));
                    context.sendBridgeResult(bridgeResult);
                }
            }
        }

        return result;
    }
}
