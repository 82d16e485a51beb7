/* Stand-in for AMap search SDK 6.9.2 (com.amap.api.services; its servers can't be had here): keyword search over the stops
 * and named places of the made-up city (CityData); a match has the keyword in its name or address. */
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.CityData;
import com.amap.api.services.core.PoiItem;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private final Query query;

    /**
     * The context is ignored here, unlike the SDK, which needs it to reach its search service.
     */
    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    /** Page 1 of the matches, pageSize at most. */
    public PoiResult searchPOI() throws AMapException {
        String key = query.query == null ? "" : query.query.trim();
        if (key.isEmpty()) {
            throw new AMapException("无效的参数 - IllegalArgumentException");
        }
        List<PoiItem> all = new ArrayList<>();
        if (!query.cityLimit || CityData.inCity(query.city)) {
            String adcode = CityData.city("adcode");
            String city = CityData.city("name");
            String province = CityData.city("province");
            for (BusStationItem s : CityData.stations().values()) {
                all.add(new PoiItem(s.getBusStationId(), s.getLatLonPoint(), s.getBusStationName() + "(公交站)",
                        CityData.linesAt(s.getBusStationId()), "交通设施服务;公交车站;公交车站相关", adcode, "", city, province));
            }
            for (JsonObject p : CityData.list("places")) {
                all.add(new PoiItem(p.get("id").getAsString(), CityData.point(p), p.get("name").getAsString(),
                        p.get("address").getAsString(), p.get("type").getAsString(), p.get("adcode").getAsString(),
                        p.get("district").getAsString(), city, province));
            }
        }
        ArrayList<PoiItem> found = new ArrayList<>();
        int total = 0;
        for (PoiItem poi : all) {
            if ((poi.getTitle().contains(key) || poi.getSnippet().contains(key))
                    && (query.category == null || poi.getTypeDes().contains(query.category))) {
                if (total++ < query.pageSize) {
                    found.add(poi);
                }
            }
        }
        return new PoiResult(query, found, (total + query.pageSize - 1) / query.pageSize);
    }

    public static class Query {
        final String query;
        final String category;
        final String city;
        int pageSize = 20;
        boolean cityLimit;

        public Query(String query, String category, String city) {
            this.query = query;
            this.category = category;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setCityLimit(boolean cityLimit) {
            this.cityLimit = cityLimit;
        }
    }

    /** The area a search is held to; keyword searches here have none. */
    public static class SearchBound {
    }
}
