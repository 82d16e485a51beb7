/*
 * Loads the nearby-bus list for a refreshable recycler view. loadNearbyBuses runs an RxJava chain
 * that fires once and unwraps a fixed JSON response. It parses the stop array with
 * BusDataConverter.parseNearbyStops against a fixed reference position. When that parsing throws,
 * or yields nothing, it substitutes a single placeholder NearbyBean of type "100". The work runs
 * on the io scheduler, and the list reaches NearbyListView.showData on the main thread through a
 * ProgressSubscriber. The subscriber's flag is read from the view's isLoading() when the chain is
 * subscribed, not when data arrives.
 */
package com.fenvolin.xiaomabus.module_home.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvolin.xiaomabus.architecture.bean.RequestResult;
import com.fenvolin.xiaomabus.architecture.mvp.refresh.RecyclerRefreshPresenter;
import com.fenvolin.xiaomabus.commonres.http.ProgressSubscriber;
import com.fenvolin.xiaomabus.module_home.R;
import com.fenvolin.xiaomabus.module_home.converter.BusDataConverter;
import com.fenvolin.xiaomabus.module_home.mvp.entity.NearbyBean;
import com.fenvolin.xiaomabus.module_home.mvp.view.NearbyListView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class NearbyPresenter extends RecyclerRefreshPresenter<NearbyBean, NearbyListView> {

    public NearbyPresenter(Context context) {
        super(context);
    }

    public void loadNearbyBuses() {
        // Emits once after a second and answers with a fixed response
        Observable.interval(1, 0, TimeUnit.SECONDS).take(1).map(new Function<Long, String>() {
            @Override
            public String apply(Long aLong) throws Exception {
                // The response has the same two-layer shape as the stop query: an outer object
                // whose data field is an escaped JSON string. Here only the first stop object
                // carries an extra l array of line entries, and the other stops have just i, n, j
                // and w.
                String jsonData = "{\"msg\":{\"code\":\"20000\",\"message\":\"请求成功\"},\"data\":\"{\\\"resultCode\\\":\\\"1\\\",\\\"resultDes\\\":\\\"\\\",\\\"data\\\":[{\\\"i\\\":\\\"1301001044780527854555136\\\",\\\"n\\\":\\\"恒大华府\\\",\\\"j\\\":114.47699287057442,\\\"w\\\":38.02264917090967,\\\"l\\\":[{\\\"n\\\":\\\"100路\\\",\\\"0i\\\":\\\"130100-51071-0\\\",\\\"0ns\\\":\\\"维明水湾\\\",\\\"0es\\\":\\\"新百广场西\\\",\\\"0nb\\\":3,\\\"1i\\\":\\\"130100-51071-1\\\",\\\"1ns\\\":\\\"西三教西口\\\",\\\"1es\\\":\\\"恒向驾校\\\",\\\"1nb\\\":1},{\\\"n\\\":\\\"59路\\\",\\\"0i\\\":\\\"130100-593-0\\\",\\\"0ns\\\":\\\"维明水湾\\\",\\\"0es\\\":\\\"益友百货\\\",\\\"0nb\\\":5,\\\"1i\\\":\\\"130100-593-1\\\",\\\"1ns\\\":\\\"西三教西口\\\",\\\"1es\\\":\\\"南焦客运站\\\",\\\"1nb\\\":5},{\\\"n\\\":\\\"78路\\\",\\\"0i\\\":\\\"130100-781-0\\\",\\\"0ns\\\":\\\"维明水湾\\\",\\\"0es\\\":\\\"北站\\\",\\\"0nb\\\":11,\\\"1i\\\":\\\"130100-781-1\\\",\\\"1ns\\\":\\\"西三教西口\\\",\\\"1es\\\":\\\"西二环新石中路\\\",\\\"1nb\\\":0}]},{\\\"i\\\":\\\"1301001044780549677518848\\\",\\\"n\\\":\\\"广平小区\\\",\\\"j\\\":114.47934123021182,\\\"w\\\":38.022176074933},{\\\"i\\\":\\\"1301001044780527858749440\\\",\\\"n\\\":\\\"西三教西口\\\",\\\"j\\\":114.47690292227047,\\\"w\\\":38.02005074444032},{\\\"i\\\":\\\"1301001044780535886647296\\\",\\\"n\\\":\\\"广平街北口\\\",\\\"j\\\":114.4797081948371,\\\"w\\\":38.02528580342037},{\\\"i\\\":\\\"1301001044780549673324544\\\",\\\"n\\\":\\\"西三教村委\\\",\\\"j\\\":114.47943540410753,\\\"w\\\":38.01743959609124}]}\",\"success\":true}";

                // TypeToken keeps RequestResult<String> past erasure, so the outer data field is
                // read as raw JSON text.
                Type type = new TypeToken<RequestResult<String>>() {
                }.getType();

                RequestResult<String> requestResult = new Gson().fromJson(jsonData, type);
                return requestResult.getData();
            }
        }).map(new Function<String, List<NearbyBean>>() {
            @Override
            public List<NearbyBean> apply(String s) throws Exception {
                JSONObject jsonObject = new JSONObject(s);
                // A JSONException from here or from the JSONObject constructor is not caught
                // below. It fails the stream into onError instead of producing a placeholder row.
                JSONArray jsonArray = jsonObject.getJSONArray("data");

                List<NearbyBean> nearbyBuses = new ArrayList<>();
                try {
                    // A fixed reference position is handed to the converter together with the stop
                    // array.
                    double mLongitude = 114.477496147200;
                    double mLatitude = 38.0217257819;
                    nearbyBuses = BusDataConverter.parseNearbyStops(jsonArray, mLongitude, mLatitude);
                } catch (Exception e) {
                    String str_location_fail = getContext().getResources().getString(R.string.location_fail);
                    NearbyBean bean = new NearbyBean();
                    // Type "100" marks a message row rather than a bus entry. The no-data row in
                    // the next step uses the same type.
                    bean.setType("100");
                    bean.setLineName(str_location_fail);
                    nearbyBuses = new ArrayList<>();
                    nearbyBuses.add(bean);
                }

                return nearbyBuses;
            }
        }).map(new Function<List<NearbyBean>, List<NearbyBean>>() {
            @Override
            public List<NearbyBean> apply(List<NearbyBean> nearbyBeans) throws Exception {

                // This check catches both a null and an empty result. A converter that returns
                // zero entries therefore still shows one row with the nearby_bus_no_data text. The
                // one-row location-fail list has size 1, so it passes through unchanged.
                if (nearbyBeans == null || nearbyBeans.size() == 0) {
                    String str_no_data = getContext().getResources().getString(R.string.nearby_bus_no_data);
                    NearbyBean nullBean = new NearbyBean();
                    nullBean.setType("100");
                    nullBean.setLineName(str_no_data);
                    nearbyBeans = new ArrayList<>();
                    nearbyBeans.add(nullBean);
                }
                return nearbyBeans;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ProgressSubscriber<List<NearbyBean>>(getContext(), getView().isLoading()) {

            @Override
            public void onNext(List<NearbyBean> nearbyBeans) {
                showData(nearbyBeans);
            }

            // The override only delegates to ProgressSubscriber's own error handling.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            public void showData(List<NearbyBean> nearbyBeans) {
                // The base onNext runs first, and then the view is handed the list, which may be a
                // single placeholder row.
                super.onNext(nearbyBeans);
                NearbyPresenter.this.getView().showData(nearbyBeans);
            }
        });
    }

}
