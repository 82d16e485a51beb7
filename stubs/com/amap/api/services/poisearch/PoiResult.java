/* Stand-in for AMap search SDK 6.9.2 (com.amap.api.services; its servers can't be had here): one page of POI matches. */
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PoiResult {
    private final PoiSearch.Query query;
    private final ArrayList<PoiItem> pois;
    private final int pageCount;

    PoiResult(PoiSearch.Query query, ArrayList<PoiItem> pois, int pageCount) {
        this.query = query;
        this.pois = pois;
        this.pageCount = pageCount;
    }

    public int getPageCount() {
        return pageCount;
    }

    public PoiSearch.SearchBound getBound() {
        return null;
    }

    public ArrayList<PoiItem> getPois() {
        return pois;
    }

    public PoiSearch.Query getQuery() {
        return query;
    }

    /** One city only: no other city to suggest. */
    public List<String> getSearchSuggestionCitys() {
        return Collections.emptyList();
    }

    public List<String> getSearchSuggestionKeywords() {
        return Collections.emptyList();
    }
}
