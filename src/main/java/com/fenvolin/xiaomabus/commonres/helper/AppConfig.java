/*
 * Holds shared app settings: map zoom and default coordinates, two delay lengths in milliseconds,
 * the city code, the customer-service page address and card ids.
 */
package com.fenvolin.xiaomabus.commonres.helper;

public class AppConfig {

    public static final Long mapZoomLevel = 3L;
    public static double defaultLongitude = 114.4774961472;
    public static double defaultLatitude = 38.0217257819;

    public static final Long shortDelayMs = 1000L;
    public static final Long longDelayMs = 2000L;

    public static String cityCode = "140";
    public static String customerServiceUrl="https://cschat-ccs.aliyun.com/index.htm?tntInstId=YOUR_TENANT_ID&scene=YOUR_SCENE_ID";

    /**
     * Same value as CardConstants.productCode. The non-final fields here can be reassigned at
     * runtime.
     */
    public static  String selfCardProductCode = "T0130100";
    public static  String selfCardId = "SELF_CARD_001";
    public static  String goldCardId = "GOLD_CARD_001";
}
