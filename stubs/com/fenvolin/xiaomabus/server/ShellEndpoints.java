package com.fenvolin.xiaomabus.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * The replacement server's coupon-sale calls (the app's CouponApi, used by the coupon H5 page's
 * purchase): the price of a coupon activity on each pay channel, and the coupon order whose
 * payment goes to the gold gateway (its gatewayOrderNo), signed as the app checks it; once the
 * gateway takes the payment the buyer gets the coupon (CommonEndpoints.issueCoupon). State: the
 * orders placed, per account.
 */
public class ShellEndpoints {

    static final String GATEWAY_ID = "BELRIFEN";
    private static final long ORDER_LIFE_MS = 15 * 60 * 1000L;
    private static final int COUPON_DAYS = 30;
    /** Coupon activities on sale: id -> {name, unit price in cents}. */
    static final Map<String, Object[]> ACTIVITIES = new LinkedHashMap<>();
    /** Pay channels: id -> {name, price rate in percent, sale text}. */
    static final Map<String, Object[]> CHANNELS = new LinkedHashMap<>();

    static {
        ACTIVITIES.put("A1001", new Object[]{"公交乘车券10次卡", 200});
        ACTIVITIES.put("A1002", new Object[]{"公交周末畅行券", 100});
        CHANNELS.put("1", new Object[]{"支付宝", 100, ""});
        CHANNELS.put("2", new Object[]{"微信", 100, ""});
        CHANNELS.put("3", new Object[]{"一网通银行卡", 90, "招行一网通九折"});
    }

    private static ShellEndpoints instance;
    private final List<JsonObject> orders = new ArrayList<>();
    private int serial;

    ShellEndpoints() {
        instance = this;
    }

    void register(Map<String, ReplacementServer.Handler> routes) {
        routes.put("/app/v2/activity/coupon/salePriceList", this::salePriceList);
        routes.put("/app/v2/activity/coupon/buyCoupon", this::buyCoupon);
    }

    /** The activity's price for saleNum coupons on each channel, in yuan. */
    private Object salePriceList(ReplacementServer.Call call) {
        call.user(true);
        Object[] activity = activity(call.str("activityId"));
        long count = call.num("saleNum");
        if (count <= 0) {
            throw new ReplacementServer.Failure(ReplacementServer.FAIL, "购买数量有误");
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Object[]> channel : CHANNELS.entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("payChannelId", channel.getKey());
            item.addProperty("payChannelName", (String) channel.getValue()[0]);
            item.addProperty("salePrice", yuan(price(activity, count, channel.getKey())));
            item.addProperty("saleDesc", (String) channel.getValue()[2]);
            item.addProperty("gatewayId", GATEWAY_ID);
            list.add(item);
        }
        return list;
    }

    /**
     * An order for buyNumber coupons paid on the channel; tranAmt (cents) must be the channel's
     * price. The gold gateway takes its payment under gatewayOrderNo.
     */
    private Object buyCoupon(ReplacementServer.Call call) {
        ReplacementServer.User user = call.user(true);
        Object[] activity = activity(call.str("activityId"));
        String channel = call.str("payChannelId");
        long count = call.num("buyNumber");
        if (!CHANNELS.containsKey(channel)) {
            throw new ReplacementServer.Failure(ReplacementServer.FAIL, "不支持该支付渠道");
        }
        if (count <= 0 || call.num("tranAmt") != price(activity, count, channel)) {
            throw new ReplacementServer.Failure(ReplacementServer.FAIL, "订单金额有误");
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        long now = new Date().getTime();
        JsonObject order = new JsonObject();
        order.addProperty("orderNo", String.format("CO%d%04d", now / 1000, ++serial));
        order.addProperty("orderExpiredTime", format.format(new Date(now + ORDER_LIFE_MS)));
        order.addProperty("tranAmt", yuan(call.num("tranAmt")));
        order.addProperty("gatewayId", GATEWAY_ID);
        order.addProperty("gatewayOrderNo", String.format("GC%d%04d", now / 1000, serial));
        order.addProperty("signature", md5(order.get("orderNo").getAsString() + order.get("gatewayOrderNo").getAsString()
                + order.get("orderExpiredTime").getAsString() + order.get("tranAmt").getAsString() + GATEWAY_ID));
        JsonObject kept = order.deepCopy();
        kept.addProperty("accountId", user.accountId);
        kept.addProperty("activityId", call.str("activityId"));
        kept.addProperty("buyNumber", count);
        kept.addProperty("payChannelId", channel);
        orders.add(kept);
        return order;
    }

    /** The orders placed by the account, oldest first (for tests and the gateway). */
    public static List<JsonObject> orders(String accountId) {
        ReplacementServer server = ReplacementServer.start();
        List<JsonObject> list = new ArrayList<>();
        synchronized (server) {
            for (JsonObject order : instance.orders) {
                if (order.get("accountId").getAsString().equals(accountId)) {
                    list.add(order);
                }
            }
        }
        return list;
    }

    /**
     * The gold gateway took the payment of the order with this gatewayOrderNo: the buyer gets the
     * activity's coupon, usable buyNumber times for COUPON_DAYS days.
     */
    static void paid(String gatewayOrderNo) {
        synchronized (ReplacementServer.start()) {
            for (JsonObject order : instance.orders) {
                if (order.get("gatewayOrderNo").getAsString().equals(gatewayOrderNo)) {
                    Object[] activity = ACTIVITIES.get(order.get("activityId").getAsString());
                    CommonEndpoints.issueCoupon(order.get("accountId").getAsString(), "1", (String) activity[0],
                            yuan((Integer) activity[1]) + "元", order.get("buyNumber").getAsInt(), COUPON_DAYS);
                }
            }
        }
    }

    private static Object[] activity(String id) {
        Object[] activity = ACTIVITIES.get(id);
        if (activity == null) {
            throw new ReplacementServer.Failure(ReplacementServer.FAIL, "活动不存在或已结束");
        }
        return activity;
    }

    /** Cents: count x unit price x the channel's rate, rounded half up. */
    static long price(Object[] activity, long count, String channel) {
        return BigDecimal.valueOf(count * (Integer) activity[1] * (Integer) CHANNELS.get(channel)[1])
                .divide(BigDecimal.valueOf(100), 0, RoundingMode.HALF_UP).longValue();
    }

    static String yuan(long cents) {
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
