/*
 * Integer item-type codes for search list entries: history, clear and result labels, a divider, a
 * more entry, and line, station, POI and history results, with -1 marking an invalid type.
 */
package com.fenvolin.xiaomabus.module_home.interfaces;

public interface BusSearchMultipleItem extends MultipleItem{
    int TYPE_INVALID=-1;
    int TYPE_SEARCH_HISTORY_LABEL=2;
    int TYPE_CLEAR_HISTORY_LABEL=3;
    int TYPE_SEARCH_RESULT_LABEL=4;
    int TYPE_SEARCH_RESULT_DIVIDER=5;
    int TYPE_SEARCH_RESULT_MORE=6;
    int TYPE_LINE_RESULT=7;
    int TYPE_STATION_RESULT=8;
    int TYPE_POI_RESULT=9;
    int TYPE_HISTORY_RESULT=10;
}
