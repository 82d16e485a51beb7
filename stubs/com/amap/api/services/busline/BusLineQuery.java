/* Stand-in for AMap search SDK 6.9.2 (com.amap.api.services; its servers can't be had here): a line search. */
package com.amap.api.services.busline;

public class BusLineQuery {
    final String query;
    final SearchType type;
    final String city;
    int pageSize = 20;

    public BusLineQuery(String query, SearchType type, String city) {
        this.query = query;
        this.type = type;
        this.city = city;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public enum SearchType {
        BY_LINE_NAME
    }
}
