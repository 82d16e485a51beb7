/*
 * Shows a city picker: cities grouped under initial letters, optionally headed by a located-city
 * entry and hot cities, with a side letter bar for jumping to a section. onCreate reads flags and
 * city lists from the Intent and the bundled cities.json asset, then processCities builds the
 * adapter and letter bar, and location starts afterwards. The single locatedCity object is changed
 * in place by the location callback and by a local broadcast, each followed by
 * notifyDataSetChanged. Picking a city ends the activity with RESULT_OK and the City in the "data"
 * extra.
 */
package com.mpaas.nebula.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.ViewTreeObserver;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.nebula.util.H5Utils;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.mpaas.mas.adapter.api.MPLogger;
import com.mpaas.nebula.adapter.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class CitySelectActivity extends BaseFragmentActivity {

    public static final String ACTION_SET_LOCATED_CITY = "com.mpaas.internal.setLocatedCity";

    private static final String TAG = "CitySelectActivity";

    /**
     * Shared located-city entry; it is passed to the adapter and also compared by identity in
     * onCitySelected, so it is mutated in place and never replaced.
     */
    private City locatedCity = new City();

    // 分段字母，决定列表分段时遍历的内容
    private String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private boolean isShowHotCities = true;
    private boolean isShowLocatedCity = true;
    /**
     * When true, a successful location fix is broadcast through fireLocatedCompleteEvent.
     */
    private boolean canSetLocatedCity = false;

    private CityDataAdapter cityDataAdapter;
    private AMapLocationClient client;
    private ListView mListView;
    private String serviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_select);
        mListView = (ListView) findViewById(R.id.list);
        locatedCity.name = getString(R.string.locate_in_progress);

        // The adapter is attached here rather than in onCreate so the hot-city cell width is known
        // first; the width check keeps later layout passes from resetting the adapter. If no
        // adapter was built, the list stays empty.
        mListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int listViewWidth = mListView.getWidth();
                if (listViewWidth != currentListViewWidth) {
                    currentListViewWidth = listViewWidth;
                    // Leaves room for six 6dp gaps plus 16dp, then splits the rest into three
                    // cells; e.g. width 1080 with dip2px giving 18 and 48 yields (1080-108-48)/3 =
                    // 308.
                    int maxWidth = listViewWidth - H5Utils.dip2px(getApplicationContext(), 6)*6
                            - H5Utils.dip2px(getApplicationContext(), 16);
                    maxWidth /= 3;
                    if (cityDataAdapter != null) {
                        cityDataAdapter.setHotCityCellWidth(maxWidth);

                        mListView.setAdapter(cityDataAdapter);
                    }
                }
            }
        });

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_SET_LOCATED_CITY);
        // Registered before any city data is parsed; unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(setLocatedCityReceiver, intentFilter);

        Intent intent = getIntent();
        parseConfig(intent);
        serviceId = intent.getStringExtra("serviceId");
        JSONArray jHotCities = parseHotCities(intent);
        Map<String, List<City>> customCities = parseCities(intent);

        // read default data, may be overwritten/complemented by customCities
        String strCities = readString();
        if (!TextUtils.isEmpty(strCities)) {
            JSONObject citiesJson = JSON.parseObject(strCities);
            // Hot cities from the Intent win; the asset's "hot" array is used only when the Intent
            // gave none or it failed to parse.
            if (jHotCities == null && citiesJson.containsKey("hot")) {
                jHotCities = citiesJson.getJSONArray("hot");
            }
            // Nothing is shown when the asset is missing or empty, even if the Intent carried
            // cities.
            processCities(citiesJson, jHotCities, customCities);
        }

        if (isShowLocatedCity) {
            fetchCurrentLocation();
        }
    }

    /**
     * Last width seen by the layout listener; 0 makes the first real measurement apply.
     */
    private int currentListViewWidth = 0;

    /**
     * Returns null when the extra is absent or unparsable, which makes processCities fall back to
     * the asset lists.
     */
    private Map<String, List<City>> parseCities(Intent intent) {
        String jCities = null;
        if (intent != null) {
            jCities = intent.getStringExtra("cities");
        }
        if (jCities == null) {
            return null;
        }
        try {
            List<City> allCities = JSON.parseArray(jCities, City.class);
            // sort
            Collections.sort(allCities, new Comparator<City>() {
                @Override
                public int compare(City lhs, City rhs) {
                    // Cities with null pinyin sort first, but they are dropped during grouping
                    // below.
                    if (lhs.pinyin == null && rhs.pinyin == null) {
                        return 0;
                    }
                    if (lhs.pinyin == null) {
                        return -1;
                    }
                    if (rhs.pinyin == null) {
                        return 1;
                    }
                    return lhs.pinyin.compareToIgnoreCase(rhs.pinyin);
                }
            });
            // group
            Map<String, List<City>> customCities = new HashMap<String, List<City>>();
            for (City city : allCities) {
                if (city.pinyin == null || city.pinyin.isEmpty()) {
                    continue;
                }
                String pinyin = city.pinyin;
                // The section key is the uppercased first character, e.g. "beijing" goes under
                // "B"; keys outside A–Z are kept here but never shown, since processCities only
                // walks the letters array.
                String sectionKey = String.format("%c", pinyin.charAt(0)).toUpperCase();
                if (!customCities.containsKey(sectionKey)) {
                    customCities.put(sectionKey, new ArrayList<City>());
                }
                List<City> citiesInSection = customCities.get(sectionKey);
                citiesInSection.add(city);
            }
            return customCities;
        } catch (Exception e) {
            MPLogger.warn(TAG, "Error parsing cities");
        }

        return null;
    }

    private JSONArray parseHotCities(Intent intent) {
        // A malformed value is logged and yields null, same as a missing one.
        String jHotCities = intent.getStringExtra("hotCities");
        if (jHotCities == null) {
            return null;
        }
        JSONArray hotCities = null;
        try {
            hotCities = JSON.parseArray(jHotCities);
        } catch (Exception e) {
            MPLogger.warn(TAG, "Error parsing hotCities from Intent");
        }
        return hotCities;
    }

    private void parseConfig(Intent intent) {
        if (intent != null) {
            // Missing extras fall back to the field defaults: hot and located shown, setting
            // disabled.
            isShowHotCities = intent.getBooleanExtra("showHotCities", true);
            isShowLocatedCity = intent.getBooleanExtra("showLocatedCity", true);
            canSetLocatedCity = intent.getBooleanExtra("setLocatedCity", false);
        }
    }

    private void processCities(JSONObject citiesJson, JSONArray jHotCities, Map<String, List<City>> customCities) {
        List<String> letterList = new ArrayList<String>();
        // 获取数据
        Map<String, List<City>> cities = new HashMap<String, List<City>>();
        // Section order follows the letters array, not map order.
        for (String letter : letters) {
            // When custom cities exist they fully replace the asset lists; the continue skips the
            // asset for every letter, including letters the custom data lacks.
            if (customCities != null) {
                if (customCities.containsKey(letter)) {
                    List<City> cityList = customCities.get(letter);
                    cities.put(letter, cityList);
                    letterList.add(letter);
                }
                continue;
            }
            if (citiesJson.containsKey(letter)) {
                List<City> cityList = new ArrayList<City>();
                cities.put(letter, cityList);
                JSONArray jList = citiesJson.getJSONArray(letter);
                for (int i = 0; i < jList.size(); ++i) {
                    City city = jList.getObject(i, City.class);
                    cityList.add(city);
                }
                letterList.add(letter);
            }
        }
        List<City> hotCities = null;
        if (isShowHotCities && jHotCities != null && jHotCities.size() > 0) {
            hotCities = new ArrayList<City>();
            for (int i = 0; i < jHotCities.size(); ++i) {
                City city = jHotCities.getObject(i, City.class);
                hotCities.add(city);
            }
            // Inserted at index 0, then the located label is inserted at 0 after it, so with
            // letters [A,B] the result is [located, hot, A, B].
            letterList.add(0, "热门");
        }
        if (isShowLocatedCity) {
            letterList.add(0, "当前");
        }

        cityDataAdapter = new CityDataAdapter(this,
                isShowLocatedCity ? locatedCity : null,
                hotCities, letterList, cities);
        cityDataAdapter.setOnCitySelectedListener(new CityDataAdapter.OnCitySelectedListener() {
            @Override
            public void onCitySelected(City city) {
                // Tapping the located entry before any adcode is known retries location instead of
                // returning it.
                if (city == locatedCity && locatedCity.adcode == null) {
                    locatedCity.name = getString(R.string.locate_in_progress);
                    cityDataAdapter.notifyDataSetChanged();
                    fetchCurrentLocation();
                } else {
                    Intent intent = new Intent();
                    // Passing a City to putExtra requires City to be Serializable or Parcelable.
                    intent.putExtra("data", city);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        String allLetters[] = new String[letterList.size()];
        // The bar gets the same labels as the adapter sections, so every bar entry can be resolved
        // by getPositionFromSection.
        initBladeView(letterList.toArray(allLetters));
    }

    /**
     * 初始化右侧栏
     */
    private void initBladeView(String letters[]) {
        BladeView bladeView = (BladeView) findViewById(R.id.blade);
        bladeView.setLetters(letters);
        bladeView.setOnItemClickListener(new BladeView.OnItemClickListener() {
            @Override
            public void onItemClick(String letter) {
                int pos = cityDataAdapter.getPositionFromSection(letter);
                mListView.setSelection(pos);
            }
        });
    }


    private String readString() {
        InputStream input = null;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        String res = null;
        try {
            input = getAssets().open("cities.json");
            // Copies the asset in 8 KB chunks into memory before decoding.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                output.write(buffer, 0, n);
            }
            // The asset is UTF-8. On an IOException this returns null.
            res = output.toString("UTF-8");
        } catch (IOException e) {
            MPLogger.debug(TAG, "exception in reading cities data");
        } finally {
            // Both streams are closed even after a read failure; close errors are only logged.
            try {
                if (input != null) {
                    input.close();
                }
                output.close();
            } catch (Exception e) {
                MPLogger.debug(TAG, "exception in closing streams");
            }
        }
        return res;
    }

    private BroadcastReceiver setLocatedCityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            MPLogger.info(TAG, "received setLocatedCity event");
            String action = intent.getAction();
            // Only the located-city action is handled.
            if (ACTION_SET_LOCATED_CITY.equals(action)) {
                String locatedCityId = intent.getStringExtra("locatedCityId");
                // Requests without an id are ignored; the name is then replaced even when the name
                // extra is null.
                if (locatedCityId != null) {
                    locatedCity.name = intent.getStringExtra("locatedCityName");
                    String adcode = intent.getStringExtra("locatedCityAdCode");
                    // An empty adcode keeps the previous one, so an entry that already has an
                    // adcode still returns on tap instead of re-locating.
                    if (!TextUtils.isEmpty(adcode)) {
                        locatedCity.adcode = adcode;
                    }
                    cityDataAdapter.notifyDataSetChanged();
                } else {
                    MPLogger.info(TAG, "invalid locatedCityId " + locatedCityId);
                }
            }
        }
    };

    /**
     * Does nothing unless the "setLocatedCity" Intent flag was true.
     */
    private void fireLocatedCompleteEvent(City city) {
        if (!canSetLocatedCity) {
            MPLogger.info(TAG, "Not firing located complete event");
            return;
        }
        // A short request id: the first 8 characters of a random UUID.
        String id = UUID.randomUUID().toString().substring(0, 8);
        Intent intent = new Intent();
        intent.setAction("com.mpaas.internal.location.complete");
        intent.putExtra("id", id);
        intent.putExtra("adcode", city.adcode);
        intent.putExtra("longitude", city.longitude);
        intent.putExtra("latitude", city.latitude);
        intent.putExtra("serviceId", serviceId);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    // 进行定位
    private void fetchCurrentLocation() {
        // 一次定位即可
        AMapLocationClientOption option = new AMapLocationClientOption();
        // A single address-resolving fix in battery-saving mode.
        option.setOnceLocation(true);
        option.setNeedAddress(true);
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);

        // A retry from onCitySelected would otherwise leave the earlier client alive.
        if (client != null) {
            client.onDestroy();
        }
        client = new AMapLocationClient(this);
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Error code 0 means success; on success the adcode is set, so later taps on the
                // entry return it instead of re-locating.
                if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                    locatedCity.adcode = aMapLocation.getAdCode();
                    locatedCity.name = aMapLocation.getCity();
                    locatedCity.latitude = aMapLocation.getLatitude();
                    locatedCity.longitude = aMapLocation.getLongitude();

                    fireLocatedCompleteEvent(locatedCity);
                } else {
                    // On failure the adcode stays null, so tapping the entry retries.
                    locatedCity.name = getString(R.string.location_failure);
                }
                cityDataAdapter.notifyDataSetChanged();
                // The client is stopped after the first callback, success or failure.
                client.stopLocation();
            }
        });

        client.startLocation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and releases any location client left running, then drops the receiver registered
        // in onCreate.
        if (client != null) {
            client.stopLocation();
            client.onDestroy();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(setLocatedCityReceiver);
    }
}
