/* Stand-in for AMap search SDK 6.9.2 (com.amap.api.services; its servers can't be had here): line search by name over the lines
 * of the made-up city (CityData): each line whose name holds the query, both directions, answered
 * on the main thread like the SDK's callbacks. */
package com.amap.api.services.busline;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.CityData;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BusLineSearch {
    private final BusLineQuery query;
    private OnBusLineSearchListener listener;

    public BusLineSearch(Context context, BusLineQuery query) {
        this.query = query;
    }

    public void setOnBusLineSearchListener(OnBusLineSearchListener listener) {
        this.listener = listener;
    }

    public void searchBusLineAsyn() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onBusLineSearched(new BusLineResult(search()), 1000);
            }
        });
    }

    private List<BusLineItem> search() {
        List<BusLineItem> found = new ArrayList<>();
        String key = query.query == null ? "" : query.query.trim();
        if (key.isEmpty() || !CityData.inCity(query.city)) {
            return found;
        }
        for (JsonObject line : CityData.list("lines")) {
            String name = line.get("name").getAsString();
            if (name.contains(key)) {
                List<BusStationItem> stations = CityData.stations(line);
                for (int direction = 0; direction < 2 && found.size() < query.pageSize; direction++) {
                    found.add(new BusLineItem(name + "(" + stations.get(0).getBusStationName() + "--"
                            + stations.get(stations.size() - 1).getBusStationName() + ")", "普通公交", stations));
                    Collections.reverse(stations);
                }
            }
        }
        return found;
    }

    public interface OnBusLineSearchListener {
        void onBusLineSearched(BusLineResult result, int rCode);
    }
}
