package com.fenvolin.xiaomabus.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The replacement server's pay-tab calls (the app's PayApi). The app backend is the issuer of both
 * ride codes: selfAuth and goldAuth sign the riding-code libraries' sign bodies with the issuer
 * keys the TQR and belrifen servers check. It opens the self card (a user whose card was returned
 * has none until selfOpenCard; the TQR riding-code server then refuses to issue codes with 20000)
 * and keeps each user's gold registration, certified real name and gold card number.
 */
public class PayEndpoints {

    static final String NOT_OPENED = "20000";
    private static PayEndpoints instance;

    private final ReplacementServer server;
    private final Set<String> withoutSelfCard = new HashSet<>();
    private final Map<String, Map<String, String>> gold = new HashMap<>();

    PayEndpoints(ReplacementServer server) {
        this.server = server;
        instance = this;
    }

    /**
     * The app API's routes, and a check in front of the TQR riding-code server's issuing call
     * (first in the gateway order, so it sees the request before the server does).
     */
    void register(Map<String, ReplacementServer.Handler> routes, Map<String, ReplacementServer.Gateway> gateways) {
        routes.put("/app/v2/qrcode/user/selfAuth", this::selfAuth);
        routes.put("/app/v2/qrcode/user/selfOpenCard", this::selfOpenCard);
        routes.put("/app/v2/qrcode/user/goldAuth", this::goldAuth);
        routes.put("/app/common/v2/gold/registration", this::goldRegistration);
        routes.put("/app/common/v2/gold/certification", this::goldCertification);
        routes.put("/app/v2/qrcode/gold/card/open", this::goldCardOpen);
        Map<String, ReplacementServer.Gateway> rest = new LinkedHashMap<>(gateways);
        ReplacementServer.Gateway code = rest.get("/tqr/code/");
        gateways.clear();
        gateways.put("/tqr/code/security/signWithCustom", (exchange, path, body) -> issue(exchange, path, body, code));
        gateways.putAll(rest);
    }

    /** The user (account id or phone) has returned the self card: no ride codes until it is opened again. */
    public static void returnSelfCard(String user) {
        PayEndpoints self = instance();
        synchronized (self.server) {
            self.withoutSelfCard.add(self.server.findUser(user).accountId);
        }
    }

    /** Whether the user (account id) holds the self card: every user does until it is returned. */
    static boolean holdsSelfCard(String accountId) {
        PayEndpoints self = instance();
        synchronized (self.server) {
            return !self.withoutSelfCard.contains(accountId);
        }
    }

    /** What the server keeps of the user's gold code: codeUserId, name, idCardNo, phone, cardNo. */
    public static Map<String, String> gold(String user) {
        PayEndpoints self = instance();
        synchronized (self.server) {
            return new HashMap<>(self.goldOf(self.server.findUser(user)));
        }
    }

    private static PayEndpoints instance() {
        if (instance == null) {
            ReplacementServer.start();
        }
        return instance;
    }

    private void issue(HttpExchange exchange, String path, byte[] body, ReplacementServer.Gateway code) throws IOException {
        String userId = TqrAccountGateway.params(body).get("userId");
        ReplacementServer.User user = userId == null ? null : server.findUser(userId);
        boolean opened;
        synchronized (server) {
            opened = user == null || !withoutSelfCard.contains(user.accountId);
        }
        if (opened) {
            code.serve(exchange, path, body);
        } else {
            TqrAccountGateway.send(exchange, path, TqrAccountGateway.envelope(NOT_OPENED, "暂未领卡，请领卡后使用", null));
        }
    }

    // ---- self code ----

    private Object selfAuth(ReplacementServer.Call call) {
        return signed(TqrCodeGateway.issuerSign(signBody(call)));
    }

    private Object selfOpenCard(ReplacementServer.Call call) {
        ReplacementServer.User user = self(call);
        if (!user.phone.equals(call.str("mobile"))) {
            throw new ReplacementServer.Failure(ReplacementServer.FAIL, "手机号与账号不符");
        }
        if (!withoutSelfCard.remove(user.accountId)) {
            throw new ReplacementServer.Failure(ReplacementServer.FAIL, "已领卡，无需重复领取");
        }
        JsonObject card = new JsonObject();
        card.addProperty("userId", user.accountId);
        return card;
    }

    // ---- gold code ----

    private Object goldAuth(ReplacementServer.Call call) {
        return signed(BelriFenGateway.issuerSign(signBody(call)));
    }

    private Object goldRegistration(ReplacementServer.Call call) {
        String codeUserId = required(call, "codeUserId");
        goldOf(call.user(true)).put("codeUserId", codeUserId);
        JsonObject reply = new JsonObject();
        reply.addProperty("codeUserId", codeUserId);
        return reply;
    }

    private Object goldCertification(ReplacementServer.Call call) {
        Map<String, String> mine = goldOf(call.user(true));
        for (String key : new String[]{"name", "idCardNo", "phone", "codeUserId"}) {
            mine.put(key, required(call, key));
        }
        return true;
    }

    /**
     * A gold card is recorded, and put in the user's card package, only for a user whose real name
     * the backend has certified.
     */
    private Object goldCardOpen(ReplacementServer.Call call) {
        ReplacementServer.User user = call.user(true);
        Map<String, String> mine = goldOf(user);
        if (mine.get("idCardNo") == null) {
            throw new ReplacementServer.Failure(ReplacementServer.FAIL, "请先完成实名认证");
        }
        mine.put("cardNo", required(call, "belriFenCardNo"));
        mine.put("thirdUserId", call.str("thridUserId"));
        CommonEndpoints.issueCard(user.accountId, CommonEndpoints.GOLD_CARD, "金卡", mine.get("cardNo"));
        JsonObject reply = new JsonObject();
        reply.addProperty("belriFenCardNo", mine.get("cardNo"));
        return reply;
    }

    private Map<String, String> goldOf(ReplacementServer.User user) {
        Map<String, String> mine = gold.get(user.accountId);
        if (mine == null) {
            mine = new HashMap<>();
            gold.put(user.accountId, mine);
        }
        return mine;
    }

    /** The logged-in user, who must be the userId the request names. */
    private static ReplacementServer.User self(ReplacementServer.Call call) {
        ReplacementServer.User user = call.user(true);
        if (!user.accountId.equals(call.str("userId"))) {
            throw new ReplacementServer.Failure(ReplacementServer.FAIL, "用户不符");
        }
        return user;
    }

    private static String signBody(ReplacementServer.Call call) {
        self(call);
        String body = call.str("body");
        if (!body.matches("([0-9A-Fa-f]{2})+")) {
            throw new ReplacementServer.Failure(ReplacementServer.FAIL, "待签名数据不合法");
        }
        return body;
    }

    private static Object signed(String sign) {
        JsonObject reply = new JsonObject();
        reply.addProperty("sign", sign);
        return reply;
    }

    private static String required(ReplacementServer.Call call, String key) {
        String value = call.str(key).trim();
        if (value.isEmpty()) {
            throw new ReplacementServer.Failure(ReplacementServer.FAIL, "参数缺失: " + key);
        }
        return value;
    }
}
