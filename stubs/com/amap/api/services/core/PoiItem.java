/* Stand-in for AMap search SDK 6.9.2 (com.amap.api.services; its servers can't be had here): one place a POI search found. */
package com.amap.api.services.core;

public class PoiItem extends SerialParcelable {
    private final String poiId;
    private final LatLonPoint latLonPoint;
    private final String title;
    private final String snippet;
    private final String typeDes;
    private final String adCode;
    private final String adName;
    private final String cityName;
    private final String provinceName;

    /**
     * Takes every field at once, while the SDK's PoiItem constructor takes only the id, point,
     * title and snippet and leaves the other fields to setters.
     */
    public PoiItem(String poiId, LatLonPoint latLonPoint, String title, String snippet, String typeDes,
                   String adCode, String adName, String cityName, String provinceName) {
        this.poiId = poiId;
        this.latLonPoint = latLonPoint;
        this.title = title;
        this.snippet = snippet;
        this.typeDes = typeDes;
        this.adCode = adCode;
        this.adName = adName;
        this.cityName = cityName;
        this.provinceName = provinceName;
    }

    public String getPoiId() {
        return poiId;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getTypeDes() {
        return typeDes;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getAdName() {
        return adName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getProvinceName() {
        return provinceName;
    }
}
