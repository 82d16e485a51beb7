/* Stand-in for AMap search SDK 6.9.2 (com.amap.api.services; its servers can't be had here): a line search. */
package com.amap.api.services.busline;

public class BusLineQuery {
    final String query;
    final String city;
    int pageSize = 20;

    /** Lines are searched by name whatever the type. */
    public BusLineQuery(String query, SearchType type, String city) {
        this.query = query;
        this.city = city;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public enum SearchType {
        BY_LINE_NAME
    }
}
