package com.fenvolin.xiaomabus.server;

import com.fenvolin.xiaomabus.server.ReplacementServer.Failure;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;

import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.util.encoders.Hex;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.fenvolin.xiaomabus.server.ReplacementServer.now;

/**
 * The TQR account gateway of the replacement server (paths under /tqr/gateway/). Requests carry
 * {"data": SM4(key, hex(JSON))} as AccountCodeApi sends them. Each user's account is computed from
 * the orders kept here: recharges (unpaid until the payment side reports them on recharge/notify),
 * fares charged by the riding-code server's reader call (from the balance, or failed and paid
 * again later: tran/payagain, then the payment side's report), and withdrawals of the whole
 * balance (in progress until recalled or until WITHDRAW_DAYS have passed). Times are UTC+8.
 */
class TqrAccountGateway implements ReplacementServer.Gateway {

    static final String KEY = "11111111111111111111111111111111";
    static final long WITHDRAW_DAYS = 1;
    private static final Gson gson = new Gson();

    private final ReplacementServer server;
    private final Map<String, List<Order>> orders = new HashMap<>();
    private int serial;

    TqrAccountGateway(ReplacementServer server) {
        this.server = server;
    }

    static class Order {
        final String kind;
        final String tranSno;
        final long fen;
        final long created = now();
        final String channelId;
        final String subject;
        String stat = "1";
        String buyerLogonId = "";
        boolean fromBalance;
        String rideNo;

        Order(String kind, String tranSno, long fen, String channelId, String subject) {
            this.kind = kind;
            this.tranSno = tranSno;
            this.fen = fen;
            this.channelId = channelId;
            this.subject = subject;
        }
    }

    @Override
    public void serve(HttpExchange exchange, String path, byte[] body) throws IOException {
        String name = path.substring(path.indexOf("/gateway/") + 9);
        JsonObject reply;
        synchronized (server) {
            try {
                if (name.equals("recharge/notify")) {
                    reply = notify(form(new String(body, StandardCharsets.UTF_8)));
                } else {
                    Map<String, String> request = params(body);
                    String data = request.get("data");
                    if (data == null) {
                        throw new Failure("00011", "请求数据缺失");
                    }
                    reply = answer(name, decrypt(data));
                }
            } catch (Failure r) {
                reply = envelope(r.code, r.getMessage(), null);
            }
        }
        send(exchange, path, reply);
    }

    /** The inner request of an encrypted one: the JSON text under SM4 with the gateway key. */
    static Map<String, String> decrypt(String data) {
        try {
            PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new SM4Engine());
            cipher.init(false, new KeyParameter(Hex.decode(KEY)));
            byte[] in = Hex.decode(data);
            byte[] out = new byte[cipher.getOutputSize(in.length)];
            int length = cipher.processBytes(in, 0, in.length, out, 0);
            length += cipher.doFinal(out, length);
            return params(Arrays.copyOf(out, length));
        } catch (InvalidCipherTextException | RuntimeException e) {
            throw new Failure("00011", "请求数据无法解密");
        }
    }

    private JsonObject answer(String name, Map<String, String> request) {
        String userId = request.get("userId");
        if (userId == null || server.findUser(userId) == null) {
            throw new Failure("00011", "用户不存在");
        }
        List<Order> mine = orders(userId);
        Order withdrawing = find(mine, "W", null, "1");
        switch (name) {
            case "cust/getaccountinfo": {
                JsonObject info = new JsonObject();
                info.addProperty("payConf", "1");
                info.addProperty("agentChannel", "0");
                info.addProperty("paymentStat", withdrawing != null ? "2" : "1");
                info.addProperty("ecardNo", String.format("3140%012d", Long.parseLong(server.findUser(userId).accountId)));
                info.addProperty("balance", yuan(balance(mine)));
                return envelope("00000", "获取账户信息成功", info);
            }
            case "channel/getchannels":
            case "channel/withdraw":
                return envelope("00000", "成功", gson.fromJson("{\"channelId\":\"1\"}", JsonObject.class));
            case "recharge/recharge": {
                long fen = fen(request.get("tranAmt"));
                if (withdrawing != null) {
                    throw new Failure("00016", "提现中，不能充值");
                }
                Order order = add(mine, "R", fen, channel(request), request.get("subject"));
                return envelope("00000", "下单成功", new JsonPrimitive(orderString(order, request.get("returnUrl"))));
            }
            case "tran/payagain": {
                Order order = find(mine, "F", request.get("tranSno"), null);
                if (order == null || order.stat.equals("2")) {
                    throw new Failure("00017", "订单不存在或已支付");
                }
                channel(request);
                return envelope("00000", "下单成功", new JsonPrimitive(orderString(order, request.get("returnUrl"))));
            }
            case "tran/gettraninfos":
            case "recharge/getrechargerefundinfos":
                return envelope("00000", "成功", page(mine, name.startsWith("tran/"), request));
            case "refund/getcustrefundacct": {
                JsonArray accounts = new JsonArray();
                for (String logonId : payers(mine, request.get("channelId"))) {
                    JsonObject account = new JsonObject();
                    account.addProperty("buyerLogonId", logonId);
                    accounts.add(account);
                }
                return envelope("00000", "成功", accounts);
            }
            case "refund/refundall": {
                long balance = balance(mine);
                if (withdrawing != null) {
                    throw new Failure("00018", "已有提现在处理中");
                }
                if (balance < 100 || fen(request.get("tranAmt")) != balance) {
                    throw new Failure("00019", "提现金额须为全部余额且不少于1元");
                }
                if (!payers(mine, request.get("channelId")).contains(request.get("buyerLogonId"))) {
                    throw new Failure("00020", "提现账号不是充值账号");
                }
                add(mine, "W", balance, request.get("channelId"), request.get("subject")).buyerLogonId = request.get("buyerLogonId");
                return envelope("00000", "发起提现成功", null);
            }
            case "refund/refundallbackout":
                if (withdrawing == null) {
                    throw new Failure("00021", "没有可撤销的提现");
                }
                withdrawing.stat = "3";
                return envelope("00000", "撤销提现成功", null);
            default:
                throw new Failure("00011", "接口不存在: " + name);
        }
    }

    /**
     * The payment side's report (form out_trade_no, trade_status, buyer_logon_id): a paid order of
     * the gateway becomes paid.
     */
    private JsonObject notify(Map<String, String> form) {
        for (List<Order> mine : orders.values()) {
            Order order = find(mine, null, form.get("out_trade_no"), null);
            if (order != null && !order.kind.equals("W") && "TRADE_SUCCESS".equals(form.get("trade_status"))) {
                order.stat = "2";
                order.buyerLogonId = String.valueOf(form.get("buyer_logon_id"));
                if (order.rideNo != null) {
                    CommonEndpoints.ridePaid(order.rideNo);
                }
                return envelope("00000", "success", null);
            }
        }
        throw new Failure("00017", "订单不存在");
    }

    /**
     * A fare the riding-code server charges for a ride: paid from the balance when it covers it,
     * else a failed order to pay again. The ride goes to the user's riding records.
     */
    JsonObject charge(String userId, String tranAmt, String lineName, String stationName) {
        List<Order> mine = orders(userId);
        long fen = fen(tranAmt);
        boolean covered = balance(mine) >= fen;
        Order fare = add(mine, "F", fen, "0", lineName == null ? "乘车" : lineName);
        fare.fromBalance = covered;
        fare.stat = fare.fromBalance ? "2" : "3";
        fare.rideNo = CommonEndpoints.recordRide(userId, CommonEndpoints.SELF_CARD, lineName, stationName, fare.created,
                (int) fen, 0, 7, covered);
        return info(fare, true);
    }

    /**
     * The riding-code server issues no card-issuer data while a withdrawal is pending (30002) or a
     * fare is unpaid (30052).
     */
    void checkCodes(String userId) {
        List<Order> mine = orders(userId);
        if (find(mine, "W", null, "1") != null) {
            throw new Failure("30002", "您已申请提现，暂无法使用二维码");
        }
        if (find(mine, "F", null, "3") != null) {
            throw new Failure("30052", "交易存在欠费情况");
        }
    }

    private List<Order> orders(String userId) {
        String accountId = server.findUser(userId).accountId;
        List<Order> mine = orders.get(accountId);
        if (mine == null) {
            mine = new ArrayList<>();
            orders.put(accountId, mine);
        }
        for (Order order : mine) {
            if (order.kind.equals("W") && order.stat.equals("1") && now() - order.created >= WITHDRAW_DAYS * 86400000L) {
                order.stat = "2";
            }
        }
        return mine;
    }

    private Order add(List<Order> mine, String kind, long fen, String channelId, String subject) {
        Order order = new Order(kind, String.format("%s%s%04d", kind, ReplacementServer.formatTime("yyyyMMddHHmmss", now()), ++serial % 10000), fen, channelId, subject);
        mine.add(0, order);
        return order;
    }

    private static Order find(List<Order> mine, String kind, String tranSno, String stat) {
        for (Order order : mine) {
            if ((kind == null || order.kind.equals(kind)) && (tranSno == null || order.tranSno.equals(tranSno))
                    && (stat == null || order.stat.equals(stat))) {
                return order;
            }
        }
        return null;
    }

    /** Paid recharges, less fares taken from the balance, less withdrawals not recalled. */
    private static long balance(List<Order> mine) {
        long fen = 0;
        for (Order order : mine) {
            if (order.kind.equals("R") && order.stat.equals("2")) {
                fen += order.fen;
            } else if (order.kind.equals("F") && order.fromBalance || order.kind.equals("W") && !order.stat.equals("3")) {
                fen -= order.fen;
            }
        }
        return fen;
    }

    private static Set<String> payers(List<Order> mine, String channelId) {
        Set<String> payers = new LinkedHashSet<>();
        for (Order order : mine) {
            if (order.kind.equals("R") && order.stat.equals("2") && order.channelId.equals(channelId)) {
                payers.add(order.buyerLogonId);
            }
        }
        return payers;
    }

    /** Fares (tranInfos), or recharges and withdrawals (rechargeInfos), newest first, by page. */
    private static JsonObject page(List<Order> mine, boolean fares, Map<String, String> request) {
        int pageNo = Math.max(1, number(request.get("pageNo"), 1));
        int pageSize = Math.max(1, number(request.get("pageSize"), 20));
        String stat = request.get("tranStat");
        JsonArray rows = new JsonArray();
        int skip = (pageNo - 1) * pageSize;
        for (Order order : mine) {
            if (order.kind.equals("F") == fares && (stat == null || stat.isEmpty() || stat.equals(order.stat))
                    && skip-- <= 0 && rows.size() < pageSize) {
                rows.add(info(order, fares));
            }
        }
        JsonObject page = new JsonObject();
        page.add(fares ? "tranInfos" : "rechargeInfos", rows);
        return page;
    }

    private static JsonObject info(Order order, boolean fare) {
        JsonObject info = new JsonObject();
        String time = ReplacementServer.formatTime("yyyy-MM-dd HH:mm:ss", order.created);
        info.addProperty("tranAmtYuan", yuan(order.fen));
        if (fare) {
            info.addProperty("tranSno", order.tranSno);
            info.addProperty("payChannel", order.fromBalance ? "0" : "1");
            info.addProperty("tranDate", time);
            info.addProperty("tranStat", order.stat);
        } else {
            info.addProperty("refundFlag", order.kind.equals("R") ? "1" : "2");
            info.addProperty("createTime", time);
            info.addProperty("orderStat", order.stat);
        }
        return info;
    }

    /** The order text the payment app is handed for an order. */
    private static String orderString(Order order, String returnUrl) {
        return "out_trade_no=" + order.tranSno + "&total_amount=" + yuan(order.fen) + "&subject="
                + (order.subject == null || order.subject.isEmpty() ? "余额充值" : order.subject)
                + "&return_url=" + (returnUrl == null ? "" : returnUrl);
    }

    private static String channel(Map<String, String> request) {
        if (!"1".equals(request.get("channelId"))) {
            throw new Failure("00022", "支付渠道不可用");
        }
        return "1";
    }

    static long fen(String yuan) {
        try {
            long fen = new BigDecimal(yuan.trim()).movePointRight(2).longValueExact();
            if (fen > 0) {
                return fen;
            }
        } catch (RuntimeException e) {
            // refused below
        }
        throw new Failure("00023", "金额不合法");
    }

    private static String yuan(long fen) {
        return BigDecimal.valueOf(fen, 2).toPlainString();
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    /** A flat JSON object of the request, values as text. */
    static Map<String, String> params(byte[] body) {
        try {
            Map<String, String> map = gson.fromJson(new String(body, StandardCharsets.UTF_8),
                    new TypeToken<Map<String, String>>() { }.getType());
            return map == null ? new HashMap<String, String>() : map;
        } catch (RuntimeException e) {
            throw new Failure("00011", "请求格式错误");
        }
    }

    private static Map<String, String> form(String text) {
        Map<String, String> form = new HashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            try {
                form.put(URLDecoder.decode(pair.substring(0, Math.max(eq, 0)), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException | RuntimeException e) {
                throw new Failure("00011", "请求格式错误");
            }
        }
        return form;
    }

    /** {resultCode, resultMsg, body}: body holds the one element given, or the elements of an array. */
    static JsonObject envelope(String code, String message, JsonElement element) {
        JsonObject reply = new JsonObject();
        reply.addProperty("resultCode", code);
        reply.addProperty("resultMsg", message);
        JsonArray body = element instanceof JsonArray ? (JsonArray) element : new JsonArray();
        if (element != null && !(element instanceof JsonArray)) {
            body.add(element);
        }
        reply.add("body", body);
        return reply;
    }

    static void send(HttpExchange exchange, String path, JsonObject reply) throws IOException {
        System.out.println("[TQR] " + path + " -> " + reply.get("resultCode").getAsString());
        ReplacementServer.send(exchange, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }
}
