package com.fenvolin.xiaomabus.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The replacement server's card-package and riding-record calls (the app's CardApi): the ride
 * cards and coupons issued to each user and the rides they took, kept per account. The self card
 * is listed while PayEndpoints counts it open (every user until it is returned); issueCard adds
 * the gold card PayEndpoints opens, issueCoupon the coupons of a ShellEndpoints order the gold
 * gateway's pay page marks paid, recordRide the rides the TQR reader call charges, paid once
 * the TQR account gateway's fare is paid again (tests call them too, to set up other cards,
 * coupons and rides).
 */
public class CommonEndpoints {

    static final String RIDE_OK = "80000";
    static final String SELF_CARD = "SELF_CARD_001";
    static final String GOLD_CARD = "GOLD_CARD_001";
    private static final int PAGE_SIZE = 10;
    private static CommonEndpoints instance;

    private final ReplacementServer server;
    private final Map<String, List<JsonObject>> cards = new HashMap<>();
    private final Map<String, List<JsonObject>> coupons = new HashMap<>();
    private final Map<String, List<JsonObject>> rides = new HashMap<>();
    private int serial;

    CommonEndpoints(ReplacementServer server) {
        this.server = server;
        instance = this;
    }

    void register(Map<String, ReplacementServer.Handler> routes) {
        routes.put("/app/v2/qrcode/card/list", this::cardList);
        routes.put("/app/v2/qrcode/card/orderList", this::orderList);
        routes.put("/app/v2/activity/coupon/couponList", this::couponList);
    }

    /**
     * Issues a ride card of the type to the user (account id or phone) unless they hold one of that
     * type, and returns its number: cardNo, or a new one when null. Status 1: in use.
     */
    public static String issueCard(String user, String cardType, String cardName, String cardNo) {
        CommonEndpoints self = instance();
        synchronized (self.server) {
            List<JsonObject> list = self.list(self.cards, user);
            for (JsonObject card : list) {
                if (card.get("cardType").getAsString().equals(cardType)) {
                    return card.get("cardNo").getAsString();
                }
            }
            JsonObject card = new JsonObject();
            card.addProperty("cardType", cardType);
            card.addProperty("cardName", cardName);
            card.addProperty("cardNo", cardNo != null ? cardNo : String.format("3101%012d", ++self.serial));
            card.addProperty("cardStatus", 1);
            list.add(card);
            return card.get("cardNo").getAsString();
        }
    }

    /** Issues a coupon valid from now for the given days; returns its id. */
    public static String issueCoupon(String user, String couponKind, String couponName, String faceValueDesc,
                                     int times, int days) {
        CommonEndpoints self = instance();
        synchronized (self.server) {
            long now = new Date().getTime();
            JsonObject coupon = new JsonObject();
            coupon.addProperty("couponId", "CP" + (++self.serial));
            coupon.addProperty("couponName", couponName);
            coupon.addProperty("couponKind", couponKind);
            coupon.addProperty("faceValueDesc", faceValueDesc);
            coupon.addProperty("startTime", String.valueOf(now));
            coupon.addProperty("endTime", String.valueOf(now + days * 86400000L));
            coupon.addProperty("effectiveTimes", String.valueOf(times));
            self.list(self.coupons, user).add(coupon);
            return coupon.get("couponId").getAsString();
        }
    }

    /**
     * Records a ride the user paid with their card of cardType at the time (ms): the line's fare in
     * cents, less the discount taken with one use of the user's first usable coupon (there must be
     * one); a deduction that failed has status 13 (SELF_CARD_PAY_FAIL) and its trade code until
     * ridePaid. Returns the ride's outTradeNo.
     */
    public static String recordRide(String user, String cardType, String lineName, String stationName, long time,
                                    int orderPrice, int discount, int payType, boolean paid) {
        CommonEndpoints self = instance();
        synchronized (self.server) {
            String at = ReplacementServer.formatTime("yyyy-MM-dd HH:mm:ss", time);
            JsonObject ride = new JsonObject();
            ride.addProperty("cardType", cardType);
            ride.addProperty("lineName", lineName);
            ride.addProperty("stationName", stationName);
            ride.addProperty("createTime", at);
            ride.addProperty("actualOrderTime", at);
            ride.addProperty("orderPrice", orderPrice);
            ride.addProperty("payPrice", orderPrice - discount);
            ride.addProperty("payType", payType);
            ride.addProperty("status", paid ? 100 : 13);
            ride.addProperty("outTradeNo", String.format("RD%d%06d", time / 1000, ++self.serial));
            ride.addProperty("tradeCode", paid ? RIDE_OK : "80001");
            ride.addProperty("tradeMessage", paid ? "扣款成功" : "余额不足");
            JsonArray coupList = new JsonArray();
            if (discount > 0) {
                JsonObject used = null;
                for (JsonObject coupon : self.list(self.coupons, user)) {
                    if (used == null && Long.parseLong(coupon.get("endTime").getAsString()) > new Date().getTime()
                            && Integer.parseInt(coupon.get("effectiveTimes").getAsString()) > 0) {
                        used = coupon;
                    }
                }
                if (used == null) {
                    throw new IllegalArgumentException("no usable coupon for the discount: " + user);
                }
                used.addProperty("effectiveTimes", String.valueOf(Integer.parseInt(used.get("effectiveTimes").getAsString()) - 1));
                JsonObject coup = new JsonObject();
                coup.addProperty("verificationAmt", discount);
                coup.addProperty("verificationType", "1");
                coup.addProperty("marketingId", used.get("couponId").getAsString());
                coup.addProperty("marketingName", used.get("couponName").getAsString());
                coupList.add(coup);
            }
            ride.add("coupList", coupList);
            self.list(self.rides, user).add(ride);
            return ride.get("outTradeNo").getAsString();
        }
    }

    /** The failed ride with this outTradeNo was paid again: it is paid (status 100). */
    static void ridePaid(String outTradeNo) {
        for (List<JsonObject> list : instance().rides.values()) {
            for (JsonObject ride : list) {
                if (ride.get("outTradeNo").getAsString().equals(outTradeNo)) {
                    ride.addProperty("status", 100);
                    ride.addProperty("tradeCode", RIDE_OK);
                    ride.addProperty("tradeMessage", "补缴成功");
                }
            }
        }
    }

    /** The push token the server holds for the user (account id or phone), or null. */
    public static String pushTokenOf(String user) {
        CommonEndpoints self = instance();
        synchronized (self.server) {
            ReplacementServer.User found = self.server.findUser(user);
            return found == null ? null : found.pushToken;
        }
    }

    private static CommonEndpoints instance() {
        if (instance == null) {
            ReplacementServer.start();
        }
        return instance;
    }

    private List<JsonObject> list(Map<String, List<JsonObject>> map, String user) {
        ReplacementServer.User found = server.findUser(user);
        if (found == null) {
            throw new IllegalArgumentException("no such user: " + user);
        }
        List<JsonObject> list = map.get(found.accountId);
        if (list == null) {
            list = new ArrayList<>();
            map.put(found.accountId, list);
        }
        return list;
    }

    // ---- CardApi ----

    /** The user's cards; the self card while the user holds it. */
    private Object cardList(ReplacementServer.Call call) {
        String account = call.user(true).accountId;
        boolean selfCard = PayEndpoints.holdsSelfCard(account);
        if (selfCard) {
            issueCard(account, SELF_CARD, "小马巴士乘车卡", null);
        }
        List<JsonObject> result = new ArrayList<>(list(cards, account));
        result.removeIf(card -> !selfCard && card.get("cardType").getAsString().equals(SELF_CARD));
        return result;
    }

    /**
     * The user's rides, newest first, PAGE_SIZE a page counted from 1; queryMonth ("yyyy-MM" or a
     * day of the month, "yyyy-MM-dd") keeps that month's rides, empty keeps all.
     */
    private Object orderList(ReplacementServer.Call call) {
        String month = call.str("queryMonth");
        if (!month.isEmpty() && !month.matches("\\d{4}-\\d{2}(-\\d{2})?")) {
            throw new ReplacementServer.Failure(ReplacementServer.FAIL, "查询月份格式错误");
        }
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject ride : list(rides, call.user(true).accountId)) {
            if (ride.get("createTime").getAsString().startsWith(month.length() > 7 ? month.substring(0, 7) : month)) {
                result.add(ride);
            }
        }
        result.sort((a, b) -> b.get("createTime").getAsString().compareTo(a.get("createTime").getAsString()));
        int from = (int) Math.max(0, (call.num("pageNum") - 1) * PAGE_SIZE);
        return new ArrayList<>(result.subList(Math.min(from, result.size()), Math.min(from + PAGE_SIZE, result.size())));
    }

    /**
     * The user's coupons of couponType (empty: all kinds); useFlag "1" keeps those still usable: not
     * expired and with uses left.
     */
    private Object couponList(ReplacementServer.Call call) {
        long now = new Date().getTime();
        String type = call.str("couponType");
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject coupon : list(coupons, call.user(true).accountId)) {
            boolean usable = Long.parseLong(coupon.get("endTime").getAsString()) > now
                    && Integer.parseInt(coupon.get("effectiveTimes").getAsString()) > 0;
            coupon.addProperty("isExpire", Long.parseLong(coupon.get("endTime").getAsString()) > now ? "0" : "1");
            if ((type.isEmpty() || type.equals(coupon.get("couponKind").getAsString()))
                    && (!"1".equals(call.str("useFlag")) || usable)) {
                result.add(coupon);
            }
        }
        return result;
    }
}
