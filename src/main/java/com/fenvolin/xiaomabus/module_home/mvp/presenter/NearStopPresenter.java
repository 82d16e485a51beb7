/*
 * Turns a position into map markers for nearby stops. loadNearbyStops works out a square query box
 * around the position. It then runs an RxJava chain that fires once, unwraps a fixed JSON response
 * and converts its stop array into NearStopBean objects through BusDataConverter. Each bean then
 * becomes an AMap MarkerOptions. The parsing and marker steps run on the io scheduler, and the
 * finished list reaches the MarkerView on the Android main thread through a ProgressSubscriber.
 * The presenter holds no fields. The view is fetched with getView() only when the list arrives,
 * with no null check.
 */
package com.fenvolin.xiaomabus.module_home.mvp.presenter;

import android.content.Context;

import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvolin.xiaomabus.architecture.bean.RequestResult;
import com.fenvolin.xiaomabus.architecture.mvp.BasePresenter;
import com.fenvolin.xiaomabus.commonres.http.ProgressSubscriber;
import com.fenvolin.xiaomabus.commonres.http.RequestParams;
import com.fenvolin.xiaomabus.module_home.R;
import com.fenvolin.xiaomabus.module_home.converter.BusDataConverter;
import com.fenvolin.xiaomabus.module_home.mvp.entity.NearStopBean;
import com.fenvolin.xiaomabus.module_home.mvp.view.MarkerView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class NearStopPresenter extends BasePresenter<MarkerView> {

    public NearStopPresenter(Context context) {
        super(context);
    }

    /**
     * Arguments come longitude first, then latitude. Both are in degrees.
     */
    public void loadNearbyStops(double curr_longitude, double curr_latitude) {
        // Half the side of the search box, in degrees
        double gap = 1000 * 0.00001;
        HashMap<String, Object> paramsMap = RequestParams.create();
        // The box corners are the position minus and plus gap on each axis. For example, latitude
        // 38.02 and longitude 114.47 give xlatitude 38.01, xlongitude 114.46, ylatitude 38.03 and
        // ylongitude 114.48.
        paramsMap.put("xlatitude", curr_latitude - gap);
        paramsMap.put("xlongitude", curr_longitude - gap);
        paramsMap.put("ylatitude", curr_latitude + gap);
        paramsMap.put("ylongitude", curr_longitude + gap);
        // Gson serialises the HashMap from RequestParams.create() plus the four corner keys into a
        // flat JSON object.
        String json = new Gson().toJson(paramsMap);

        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody postBody = RequestBody.create(mediaType, json);

        // Emits once after a second and answers with a fixed response
        Observable.interval(1, 0, TimeUnit.SECONDS).take(1).map(new Function<Long, String>() {
            @Override
            public String apply(Long aLong) throws Exception {
                // The response has two layers. The outer object holds msg, success and a data
                // field whose value is itself an escaped JSON string. That inner string holds
                // resultCode, resultDes and a data array of objects keyed i, n, j and w.
                String jsonData = "{\"msg\":{\"code\":\"20000\",\"message\":\"请求成功\"},\"data\":\"{\\\"resultCode\\\":\\\"1\\\",\\\"resultDes\\\":\\\"\\\",\\\"data\\\":[{\\\"i\\\":\\\"1301001044780526369771520\\\",\\\"n\\\":\\\"支农路农贸市场\\\",\\\"j\\\":114.47047083177878,\\\"w\\\":38.02744973729056},{\\\"i\\\":\\\"1301001044780535886647296\\\",\\\"n\\\":\\\"广平街北口\\\",\\\"j\\\":114.4797081948371,\\\"w\\\":38.02528580342037},{\\\"i\\\":\\\"1301001044780541720924160\\\",\\\"n\\\":\\\"恒丰大酒店\\\",\\\"j\\\":114.48339887140509,\\\"w\\\":38.020742823604856},{\\\"i\\\":\\\"1301001044780528185905152\\\",\\\"n\\\":\\\"爱尔眼科医院\\\",\\\"j\\\":114.48370185091147,\\\"w\\\":38.026395752988044},{\\\"i\\\":\\\"1301001044780549673324544\\\",\\\"n\\\":\\\"西三教村委\\\",\\\"j\\\":114.47943540410753,\\\"w\\\":38.01743959609124},{\\\"i\\\":\\\"1301001044780527862943744\\\",\\\"n\\\":\\\"西三教\\\",\\\"j\\\":114.47891655719289,\\\"w\\\":38.014255697296846},{\\\"i\\\":\\\"1301001044780541376991232\\\",\\\"n\\\":\\\"春江花月小区\\\",\\\"j\\\":114.4766237094499,\\\"w\\\":38.01465448885297},{\\\"i\\\":\\\"1301001044780527858749441\\\",\\\"n\\\":\\\"春江花月\\\",\\\"j\\\":114.47503920590967,\\\"w\\\":38.01422478006495},{\\\"i\\\":\\\"1301001044780527858749440\\\",\\\"n\\\":\\\"西三教西口\\\",\\\"j\\\":114.47690292227047,\\\"w\\\":38.02005074444032},{\\\"i\\\":\\\"1301001044780528181710849\\\",\\\"n\\\":\\\"保龙仓购物广场\\\",\\\"j\\\":114.48372682815999,\\\"w\\\":38.03137149797112},{\\\"i\\\":\\\"1301001044780527867138048\\\",\\\"n\\\":\\\"供电局\\\",\\\"j\\\":114.48371874874233,\\\"w\\\":38.01377004338282},{\\\"i\\\":\\\"1301001044780527850360833\\\",\\\"n\\\":\\\"维明水湾\\\",\\\"j\\\":114.47696271898329,\\\"w\\\":38.0295373924858},{\\\"i\\\":\\\"1301001044780549677518848\\\",\\\"n\\\":\\\"广平小区\\\",\\\"j\\\":114.47934123021182,\\\"w\\\":38.022176074933},{\\\"i\\\":\\\"1301001044780528190099456\\\",\\\"n\\\":\\\"一江大厦●三千成果画院(居然丽家)\\\",\\\"j\\\":114.48365578244808,\\\"w\\\":38.02033558865513},{\\\"i\\\":\\\"1301001044780529330950144\\\",\\\"n\\\":\\\"育星幼儿园\\\",\\\"j\\\":114.47055017219023,\\\"w\\\":38.01430795979845},{\\\"i\\\":\\\"1301001044780526495600640\\\",\\\"n\\\":\\\"电业小区\\\",\\\"j\\\":114.47229534618974,\\\"w\\\":38.028812275978375},{\\\"i\\\":\\\"1301001044780527854555136\\\",\\\"n\\\":\\\"恒大华府\\\",\\\"j\\\":114.47699287057442,\\\"w\\\":38.02264917090967},{\\\"i\\\":\\\"1301001044780526491406336\\\",\\\"n\\\":\\\"丽都花园\\\",\\\"j\\\":114.46792034035694,\\\"w\\\":38.02328059203093},{\\\"i\\\":\\\"1301001044780526491406337\\\",\\\"n\\\":\\\"师范街南口\\\",\\\"j\\\":114.47153984857972,\\\"w\\\":38.025302472390834},{\\\"i\\\":\\\"1301001044780528194293760\\\",\\\"n\\\":\\\"西三教东\\\",\\\"j\\\":114.4836400891128,\\\"w\\\":38.0168711523058}]}\",\"success\":true}";

                // The anonymous TypeToken subclass keeps the generic argument at runtime. Because
                // of that, Gson binds the outer data field as a String instead of parsing it into
                // a map.
                Type type = new TypeToken<RequestResult<String>>() {
                }.getType();

                RequestResult<String> requestResult = new Gson().fromJson(jsonData, type);
                // The result is the inner JSON text with one level of escaping removed. The next
                // map step parses it again.
                return requestResult.getData();
            }
        }).map(new Function<String, List<NearStopBean>>() {
            @Override
            public List<NearStopBean> apply(String s) throws Exception {
                JSONObject jsonObject = new JSONObject(s);
                // getJSONArray throws JSONException when the key is missing or is not an array.
                // Thrown from apply, that ends the stream in the subscriber's onError, and no
                // markers are shown.
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                List<NearStopBean> nearbyStops = BusDataConverter.parseNearStops(jsonArray);
                return nearbyStops;
            }
        }).map(new Function<List<NearStopBean>, List<MarkerOptions>>() {
            @Override
            public List<MarkerOptions> apply(List<NearStopBean> nearbyStops) throws Exception {
                List<MarkerOptions> markerOptionsList = new ArrayList<>();
                for (NearStopBean nearStop : nearbyStops) {
                    // AMap's LatLng takes latitude first. getWeidu therefore fills the latitude
                    // slot and getJingdu the longitude slot.
                    LatLng maggerLatLng = new LatLng(nearStop.getWeidu(), nearStop.getJingdu());
                    MarkerOptions markerOptions = new MarkerOptions();
                    // BitmapDescriptorFactory.fromResource is called once per stop, so every
                    // marker gets its own descriptor for the same mipmap.
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_mark));
                    markerOptions.title(nearStop.getStopName());
                    markerOptions.position(maggerLatLng);
                    markerOptionsList.add(markerOptions);
                }
                return markerOptionsList;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ProgressSubscriber<List<MarkerOptions>>(getContext(), false) {

            // onNext goes through showMarkerList, so the base class's handling and the view update
            // stay together in one place.
            @Override
            public void onNext(List<MarkerOptions> s) {
                showMarkerList(s);
            }

            public void showMarkerList(List<MarkerOptions> list) {
                // The ProgressSubscriber's own onNext runs before the view receives the markers.
                super.onNext(list);
                NearStopPresenter.this.getView().showMarkerList(list);
            }
        });
    }

}
