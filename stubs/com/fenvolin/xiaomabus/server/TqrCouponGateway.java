package com.fenvolin.xiaomabus.server;

import com.fenvolin.xiaomabus.server.ReplacementServer.Failure;
import com.fenvolin.xiaomabus.server.ReplacementServer.User;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import org.bouncycastle.util.encoders.Hex;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.fenvolin.xiaomabus.server.ReplacementServer.FAIL;

/**
 * The TQR coupon server of the replacement server: the paths the coupon library's CouponServiceImpl
 * calls, under the TQR server's /tqr/ (registered after the account gateway and the riding-code
 * server, it takes the /tqr/ paths they leave). It sells the coupon sale's activities
 * (ShellEndpoints: names, unit prices, pay channels and their rates), STOCK of each, alone or in a
 * group template (groupSize buyers of an activity at a group price), and keeps the orders per
 * buyer: buy records with their coupon ids, refunds of group coupons, praises of a coupon. GET
 * parameters come in the query, POST ones as a JSON object. A reply is {code, msg, data}; a
 * refused request answers {code, msg} with status 400, which BaseRequest hands to onFailed. Buy
 * and refund replies are the library's ResultData: data {signature, signTranTime}, the SM2
 * signature of the sign time's text with the riding-code server's key (the manifest's
 * com.jalrodex.TQR.ridingcodelib.serverkey), which SignUtils verifies with the key the caller hands in.
 * Calls (parameters, [optional]) and their data; an activity is {activityId, activityName, price,
 * stock}, a template the activity's plus {groupTemplateId, groupSize, groupPrice, memberNum}:
 * activityInfo/activityInfoList () [activity]; activityInfo/activityInfoDetail (activityId)
 * activity + {groupTemplates}; payChannel/payList (activityId, buyNumber, [groupTemplateId])
 * [{payChannelId, payChannelName, salePrice, saleDesc}]; coupon/buy (userId, activityId,
 * payChannelId, buyNumber, tranAmt, [groupTemplateId]) signed; coupon/buyRecord (userId) the
 * buyer's [{orderNo, couponId, activityId, activityName, groupTemplateId, buyNumber, tranAmt,
 * payChannelId, buyTime, status 1 bought / 2 refunded}], newest first; couponcoupon/getOneCouponId
 * (userId, orderNo) {couponId}; coupon/groupCouponRefund (userId, couponId) signed;
 * groupTemplate/list (userId) the [template] the user can join; template/info (groupTemplateId)
 * template; parameter/groupTemplateRule (groupTemplateId) {groupTemplateId, rule};
 * groupTemplate/userlist (groupTemplateId) [{userId, nickName, joinTime, praiseNum}];
 * groupTemplate/userGroupTemplateDetail (userId, groupTemplateId) template + {orderNo, couponId,
 * joinTime}; groupTemplate/userIsCoupon (userId, groupTemplateId) {isCoupon};
 * coupon/getCouponIdByGroup (userId, groupTemplateId) {couponId};
 * praiseTemplate/praiseCouponByUserId (userId, couponId) {couponId, praiseNum}.
 */
class TqrCouponGateway implements ReplacementServer.Gateway {

    static final String PREFIX = "/tqr/";
    private static final int STOCK = 100;
    /** Group templates: id -> {activity id, group size, group price of a coupon in cents}. */
    private static final Map<String, Object[]> TEMPLATES = new LinkedHashMap<>();
    private static final Gson gson = new Gson();

    static {
        TEMPLATES.put("G2001", new Object[]{"A1001", 3, 150});
        TEMPLATES.put("G2002", new Object[]{"A1002", 2, 80});
    }

    private final ReplacementServer server;
    private final List<Order> orders = new ArrayList<>();
    private int serial;

    TqrCouponGateway(ReplacementServer server) {
        this.server = server;
    }

    private static class Order {
        final String orderNo;
        final String couponId;
        final String accountId;
        final String activityId;
        final String templateId;
        final String channelId;
        final long count;
        final long fen;
        final long time = ReplacementServer.now();
        final Set<String> praisers = new HashSet<>();
        boolean refunded;

        Order(String orderNo, String couponId, String accountId, String activityId, String templateId,
              String channelId, long count, long fen) {
            this.orderNo = orderNo;
            this.couponId = couponId;
            this.accountId = accountId;
            this.activityId = activityId;
            this.templateId = templateId;
            this.channelId = channelId;
            this.count = count;
            this.fen = fen;
        }
    }

    @Override
    public void serve(HttpExchange exchange, String path, byte[] body) throws IOException {
        JsonObject reply = new JsonObject();
        int status = 200;
        synchronized (server) {
            try {
                JsonElement data = answer(path.substring(PREFIX.length()), params(exchange.getRequestURI().getRawQuery(), body));
                reply.addProperty("code", ReplacementServer.OK);
                reply.addProperty("msg", "成功");
                reply.add("data", data);
            } catch (Failure f) {
                status = f.code.equals("404") ? 404 : 400;
                reply.addProperty("code", f.code);
                reply.addProperty("msg", f.getMessage());
            }
        }
        System.out.println("[COUPON] " + path + " -> " + reply.get("code").getAsString());
        ReplacementServer.send(exchange, status, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private JsonElement answer(String name, Map<String, String> p) {
        switch (name) {
            case "activityInfo/activityInfoList": {
                JsonArray list = new JsonArray();
                for (String id : ShellEndpoints.ACTIVITIES.keySet()) {
                    list.add(activity(id));
                }
                return list;
            }
            case "activityInfo/activityInfoDetail": {
                JsonObject detail = activity(p.get("activityId"));
                JsonArray templates = new JsonArray();
                for (Map.Entry<String, Object[]> t : TEMPLATES.entrySet()) {
                    if (t.getValue()[0].equals(p.get("activityId"))) {
                        templates.add(template(t.getKey()));
                    }
                }
                detail.add("groupTemplates", templates);
                return detail;
            }
            case "payChannel/payList":
                return payList(p);
            case "coupon/buy":
                return buy(p);
            case "coupon/buyRecord":
                return records(user(p));
            case "couponcoupon/getOneCouponId":
                return couponId(find(user(p), null, String.valueOf(p.get("orderNo"))));
            case "coupon/groupCouponRefund": {
                User user = user(p);
                for (Order order : orders) {
                    if (order.accountId.equals(user.accountId) && order.couponId.equals(p.get("couponId"))
                            && order.templateId != null && !order.refunded) {
                        order.refunded = true;
                        return signed();
                    }
                }
                throw new Failure(FAIL, "未购买该团购券或已退款");
            }
            case "groupTemplate/list": {
                User user = user(p);
                JsonArray list = new JsonArray();
                for (String id : TEMPLATES.keySet()) {
                    if (members(id).size() < (Integer) TEMPLATES.get(id)[1] && find(user, id, null) == null) {
                        list.add(template(id));
                    }
                }
                return list;
            }
            case "template/info":
                return template(p.get("groupTemplateId"));
            case "parameter/groupTemplateRule": {
                JsonObject t = template(p.get("groupTemplateId"));
                JsonObject rule = new JsonObject();
                rule.addProperty("groupTemplateId", p.get("groupTemplateId"));
                rule.addProperty("rule", String.format("%s拼团：满%s人成团，每张%s元（原价%s元），已有%s人参团",
                        ReplacementServer.str(t, "activityName"), ReplacementServer.str(t, "groupSize"),
                        ReplacementServer.str(t, "groupPrice"), ReplacementServer.str(t, "price"), ReplacementServer.str(t, "memberNum")));
                return rule;
            }
            case "groupTemplate/userlist": {
                template(p.get("groupTemplateId"));
                JsonArray list = new JsonArray();
                for (Order order : members(p.get("groupTemplateId"))) {
                    JsonObject member = new JsonObject();
                    member.addProperty("userId", order.accountId);
                    member.addProperty("nickName", server.findUser(order.accountId).nickName);
                    member.addProperty("joinTime", ReplacementServer.formatTime("yyyy-MM-dd HH:mm:ss", order.time));
                    member.addProperty("praiseNum", order.praisers.size());
                    list.add(member);
                }
                return list;
            }
            case "groupTemplate/userGroupTemplateDetail": {
                JsonObject detail = template(p.get("groupTemplateId"));
                Order order = member(p);
                detail.addProperty("orderNo", order.orderNo);
                detail.addProperty("couponId", order.couponId);
                detail.addProperty("joinTime", ReplacementServer.formatTime("yyyy-MM-dd HH:mm:ss", order.time));
                return detail;
            }
            case "groupTemplate/userIsCoupon": {
                template(p.get("groupTemplateId"));
                JsonObject answer = new JsonObject();
                answer.addProperty("isCoupon", find(user(p), p.get("groupTemplateId"), null) != null);
                return answer;
            }
            case "coupon/getCouponIdByGroup":
                return couponId(member(p));
            case "praiseTemplate/praiseCouponByUserId":
                return praise(user(p), p.get("couponId"));
            default:
                throw new Failure("404", "接口不存在: " + PREFIX + name);
        }
    }

    /** Each pay channel's price of buyNumber coupons of the activity, or of the group template. */
    private JsonArray payList(Map<String, String> p) {
        Object[] priced = priced(p);
        long count = count(p);
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Object[]> channel : ShellEndpoints.CHANNELS.entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("payChannelId", channel.getKey());
            item.addProperty("payChannelName", (String) channel.getValue()[0]);
            item.addProperty("salePrice", ShellEndpoints.yuan(ShellEndpoints.price(priced, count, channel.getKey())));
            item.addProperty("saleDesc", (String) channel.getValue()[2]);
            list.add(item);
        }
        return list;
    }

    /**
     * An order of buyNumber coupons (one in a group template) within the activity's stock; tranAmt
     * (yuan) must be the channel's price. A group member joins a group that is not full once.
     */
    private JsonObject buy(Map<String, String> p) {
        User user = user(p);
        Object[] priced = priced(p);
        String templateId = p.get("groupTemplateId");
        String channel = p.get("payChannelId");
        long count = count(p);
        if (!ShellEndpoints.CHANNELS.containsKey(channel)) {
            throw new Failure(FAIL, "不支持该支付渠道");
        }
        if (count > stock(p.get("activityId"))) {
            throw new Failure(FAIL, "库存不足");
        }
        if (templateId != null && (count != 1 || find(user, templateId, null) != null
                || members(templateId).size() >= (Integer) TEMPLATES.get(templateId)[1])) {
            throw new Failure(FAIL, "该团已满或已参团，每人限购一张");
        }
        long fen = ShellEndpoints.price(priced, count, channel);
        try {
            if (new BigDecimal(p.get("tranAmt")).compareTo(BigDecimal.valueOf(fen, 2)) != 0) {
                throw new NumberFormatException();
            }
        } catch (RuntimeException e) {
            throw new Failure(FAIL, "订单金额有误");
        }
        serial++;
        orders.add(new Order(String.format("TC%d%04d", ReplacementServer.now() / 1000, serial), "TQ" + (100000 + serial),
                user.accountId, p.get("activityId"), templateId, channel, count, fen));
        return signed();
    }

    /** The user's orders, newest first. */
    private JsonArray records(User user) {
        JsonArray list = new JsonArray();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order order = orders.get(i);
            if (order.accountId.equals(user.accountId)) {
                JsonObject record = new JsonObject();
                record.addProperty("orderNo", order.orderNo);
                record.addProperty("couponId", order.couponId);
                record.addProperty("activityId", order.activityId);
                record.addProperty("activityName", (String) ShellEndpoints.ACTIVITIES.get(order.activityId)[0]);
                record.addProperty("groupTemplateId", order.templateId);
                record.addProperty("buyNumber", order.count);
                record.addProperty("tranAmt", ShellEndpoints.yuan(order.fen));
                record.addProperty("payChannelId", order.channelId);
                record.addProperty("buyTime", ReplacementServer.formatTime("yyyy-MM-dd HH:mm:ss", order.time));
                record.addProperty("status", order.refunded ? "2" : "1");
                list.add(record);
            }
        }
        return list;
    }

    /** Another user's praise of a coupon held (not refunded), once each: the praise count. */
    private JsonObject praise(User user, String couponId) {
        for (Order order : orders) {
            if (order.couponId.equals(couponId) && !order.refunded) {
                if (order.accountId.equals(user.accountId) || !order.praisers.add(user.accountId)) {
                    throw new Failure(FAIL, "不能给自己的券点赞，每人限点一次");
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("couponId", couponId);
                answer.addProperty("praiseNum", order.praisers.size());
                return answer;
            }
        }
        throw new Failure(FAIL, "优惠券不存在");
    }

    private JsonObject activity(String id) {
        Object[] activity = ShellEndpoints.ACTIVITIES.get(id);
        if (activity == null) {
            throw new Failure(FAIL, "活动不存在或已结束");
        }
        JsonObject item = new JsonObject();
        item.addProperty("activityId", id);
        item.addProperty("activityName", (String) activity[0]);
        item.addProperty("price", ShellEndpoints.yuan((Integer) activity[1]));
        item.addProperty("stock", stock(id));
        return item;
    }

    private JsonObject template(String id) {
        Object[] t = TEMPLATES.get(id);
        if (t == null) {
            throw new Failure(FAIL, "团购模板不存在");
        }
        JsonObject item = activity((String) t[0]);
        item.addProperty("groupTemplateId", id);
        item.addProperty("groupSize", (Integer) t[1]);
        item.addProperty("groupPrice", ShellEndpoints.yuan((Integer) t[2]));
        item.addProperty("memberNum", members(id).size());
        return item;
    }

    /** {name, unit price in cents}: the activity's, or the group template's when one is named. */
    private Object[] priced(Map<String, String> p) {
        Object[] activity = ShellEndpoints.ACTIVITIES.get(p.get("activityId"));
        String templateId = p.get("groupTemplateId");
        if (activity == null) {
            throw new Failure(FAIL, "活动不存在或已结束");
        }
        if (templateId == null) {
            return activity;
        }
        if (!template(templateId).get("activityId").getAsString().equals(p.get("activityId"))) {
            throw new Failure(FAIL, "团购模板不属于该活动");
        }
        return new Object[]{activity[0], TEMPLATES.get(templateId)[2]};
    }

    private static long count(Map<String, String> p) {
        try {
            long count = Long.parseLong(p.get("buyNumber"));
            if (count > 0) {
                return count;
            }
        } catch (RuntimeException e) {
            // refused below
        }
        throw new Failure(FAIL, "购买数量有误");
    }

    /** STOCK less the coupons of the activity bought and not refunded. */
    private long stock(String activityId) {
        long left = STOCK;
        for (Order order : orders) {
            if (order.activityId.equals(activityId) && !order.refunded) {
                left -= order.count;
            }
        }
        return left;
    }

    /** The group template's members: its orders not refunded, in joining order. */
    private List<Order> members(String templateId) {
        List<Order> members = new ArrayList<>();
        for (Order order : orders) {
            if (templateId.equals(order.templateId) && !order.refunded) {
                members.add(order);
            }
        }
        return members;
    }

    /** The user's order in the named group, or refused. */
    private Order member(Map<String, String> p) {
        template(p.get("groupTemplateId"));
        Order order = find(user(p), p.get("groupTemplateId"), null);
        if (order == null) {
            throw new Failure(FAIL, "未参加该团");
        }
        return order;
    }

    /** The user's order not refunded in the group template or with the order number (null: any); null when none. */
    private Order find(User user, String templateId, String orderNo) {
        for (Order order : orders) {
            if (order.accountId.equals(user.accountId) && !order.refunded && (templateId == null || templateId.equals(order.templateId))
                    && (orderNo == null || orderNo.equals(order.orderNo))) {
                return order;
            }
        }
        return null;
    }

    private static JsonObject couponId(Order order) {
        if (order == null) {
            throw new Failure(FAIL, "订单不存在或已退款");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("couponId", order.couponId);
        return answer;
    }

    private User user(Map<String, String> p) {
        User user = server.findUser(String.valueOf(p.get("userId")));
        if (user == null) {
            throw new Failure(FAIL, "用户不存在");
        }
        return user;
    }

    /** ResultData's data: the sign time and the server's signature of its text. */
    private static JsonObject signed() {
        String time = ReplacementServer.formatTime("yyyyMMddHHmmss", ReplacementServer.now());
        JsonObject data = new JsonObject();
        data.addProperty("signature", TqrCodeGateway.sign(Hex.toHexString(time.getBytes(StandardCharsets.UTF_8)), false));
        data.addProperty("signTranTime", time);
        return data;
    }

    /** The query's parameters and a JSON object body's, as text. */
    private static Map<String, String> params(String query, byte[] body) {
        Map<String, String> p = new HashMap<>();
        try {
            for (String pair : query == null ? new String[0] : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            JsonObject json = body.length == 0 ? null : gson.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
            for (Map.Entry<String, JsonElement> e : json == null ? new JsonObject().entrySet() : json.entrySet()) {
                if (e.getValue().isJsonPrimitive()) {
                    p.put(e.getKey(), e.getValue().getAsString());
                }
            }
        } catch (IOException | RuntimeException e) {
            throw new Failure(FAIL, "请求格式错误");
        }
        if ("".equals(p.get("groupTemplateId"))) {
            p.remove("groupTemplateId");
        }
        return p;
    }
}
