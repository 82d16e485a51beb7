/*
 * Holds the card product code, the card ids, and the client and channel type values; clientType is
 * sent in MiniAppPlugin's user-info reply.
 */
package com.fenvolin.xiaomabus.commonres.helper;

public class CardConstants {
    public static  String productCode = "T0130100";
    public static  String selfCardCode = "SELF_CARD_001";
    public static  String goldCardCode = "GOLD_CARD_001";
    public static  Integer clientType = 1;
    public static  Integer channelType = 1;
}
