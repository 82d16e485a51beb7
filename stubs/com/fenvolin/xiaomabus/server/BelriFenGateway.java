/*
 * Answers PREFIX paths as a payment gateway, riding-code server and pay pages, keeping orders and
 * per-account gold records in maps used under this object's lock. page/ paths get HTML or a 302
 * redirect; others get 200 with {resultCode, resultMsg, body}, a thrown Failure giving the code
 * and message. Non-code requests carry SM4-encrypted hex in "data"; code/ requests are plain JSON
 * whose signature must verify against the key pair made at class load, which issuerSign uses.
 * Paying via page/cmb/pay or page/wx/pay marks an order paid and tells ShellEndpoints once.
 * code/cust/register must come first; code/security/sign also needs the key from updateKey, a
 * passed realName and card/open.
 */
package com.fenvolin.xiaomabus.server;

import com.fenvolin.xiaomabus.server.ReplacementServer.Failure;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.jalrodex.TQR.ridingcodelib.crypto.RidingCodeCrypto;
import com.jalrodex.TQR.ridingcodelib.crypto.core.ByteCodec;
import com.jalrodex.TQR.ridingcodelib.ecc.core.RidingCodeClient;
import com.sun.net.httpserver.HttpExchange;

import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import static com.fenvolin.xiaomabus.server.ReplacementServer.str;

/**
 * Stands in for the belrifen gold-code backend, under /belrifen/: the payment gateway (gateway/...),
 * the gold riding-code server (code/...) and the CMB / WeChat pay pages its orders point at
 * (page/...). Gateway requests are {"data": SM4(hex(json))} with the key material GatewayClient
 * passes; riding-code requests are the parameters with the signature of the app's backend
 * (issuerSign), and their replies carry this server's SM2 signature (its public key is the
 * manifest's com.belrifen.lib.serverkey). Replies: {resultCode, resultMsg, body: [...]}.
 * State: orders, and per account its gold registration, key, real-name record and card.
 */
public class BelriFenGateway implements ReplacementServer.Gateway {

    static final String PREFIX = "/belrifen/";
    private static final String DATA_KEY = "C2240020FE76FA8D83AB73D3C988DDE3";
    private static final String SERVER_KEY = "FCE81BC1ED4579B27C635BDDE2E08F4D276C022DD120EA34F51A6E98A951A266";
    private static final String[] ISSUER = newKeyPair();
    private static final int CODE_COUNT = 20;
    private static final long CARD_LIFE_S = 24 * 3600;
    private static final RidingCodeCrypto crypto = new RidingCodeCrypto();
    private static final Gson gson = new Gson();

    private final ReplacementServer server;
    private final Map<String, Order> orders = new HashMap<>();
    private final Map<String, GoldUser> goldUsers = new HashMap<>();
    private int serial;

    BelriFenGateway(ReplacementServer server) {
        this.server = server;
    }

    /**
     * The app backend's signature over a gold riding-code sign body (hex), which this server checks.
     */
    public static String issuerSign(String signBody) {
        return crypto.sign(signBody, ISSUER[0]);
    }

    private static String[] newKeyPair() {
        AsymmetricCipherKeyPair pair = RidingCodeClient.getInstance().keyPairGenerator.generateKeyPair();
        ECPublicKeyParameters pub = (ECPublicKeyParameters) pair.getPublic();
        return new String[]{ByteCodec.toHexString(((ECPrivateKeyParameters) pair.getPrivate()).getD().toByteArray()),
                ByteCodec.toHexString(pub.getQ().getAffineXCoord().getEncoded())
                        + ByteCodec.toHexString(pub.getQ().getAffineYCoord().getEncoded())};
    }

    @Override
    public void serve(HttpExchange exchange, String path, byte[] body) throws IOException {
        String rel = path.substring(PREFIX.length());
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        String text = new String(body, StandardCharsets.UTF_8);
        if (rel.startsWith("page/")) {
            String query = exchange.getRequestURI().getRawQuery();
            Map<String, String> form = form(rel.equals("page/cmb") ? "" : (query == null ? "" : query) + "&" + text);
            String[] page;
            synchronized (this) {
                page = page(rel, form, text, exchange.getRequestHeaders().getFirst("Referer"));
            }
            if (page[0] != null) {
                exchange.getResponseHeaders().set("Location", page[0]);
                send(exchange, 302, "text/html; charset=utf-8", "");
            } else {
                send(exchange, 200, "text/html; charset=utf-8", page[1]);
            }
            return;
        }
        JsonObject reply = new JsonObject();
        JsonArray list = new JsonArray();
        try {
            JsonObject params = params(rel, text);
            synchronized (this) {
                list.add(rel.startsWith("code/") ? code(rel, params) : order(rel, params, base));
            }
            reply.addProperty("resultCode", ReplacementServer.OK);
            reply.addProperty("resultMsg", "成功");
        } catch (Failure f) {
            reply.addProperty("resultCode", f.code);
            reply.addProperty("resultMsg", f.getMessage());
        }
        reply.add("body", list);
        System.out.println("[BELRIFEN] " + rel + " -> " + reply.get("resultCode").getAsString());
        send(exchange, 200, "application/json; charset=utf-8", gson.toJson(reply));
    }

    /** The request's parameters; gateway and card requests decrypted as GatewayClient encrypts them. */
    private static JsonObject params(String rel, String text) {
        try {
            JsonObject json = gson.fromJson(text, JsonObject.class);
            if (json == null) {
                throw new Failure("00011", "传入参数不合法");
            }
            if (rel.startsWith("code/")) {
                return json;
            }
            PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new SM4Engine());
            cipher.init(false, new KeyParameter(ByteCodec.hexToBytes(DATA_KEY)));
            byte[] in = ByteCodec.hexToBytes(json.get("data").getAsString());
            byte[] out = new byte[cipher.getOutputSize(in.length)];
            int length = cipher.processBytes(in, 0, in.length, out, 0);
            length += cipher.doFinal(out, length);
            String plain = new String(out, 0, length, StandardCharsets.UTF_8);
            return gson.fromJson(plain, JsonObject.class);
        } catch (InvalidCipherTextException | RuntimeException e) {
            throw new Failure("00011", "请求数据解密失败");
        }
    }

    // ---- payment gateway ----

    /**
     * The five order calls: an Alipay order string, a WeChat mweb URL or a CMB page, each pointing
     * at the order placed here. A coupon order keeps the app's order number and is paid once.
     */
    private JsonElement order(String rel, JsonObject p, String base) {
        if (!rel.matches("gateway/(coupon/(alipaypagecoupon|wechatpagecouponh5|zspagecoupon)"
                + "|recharge/(wechatpagerechargeh5|zspagerecharge))")) {
            throw new Failure("00404", "接口不存在: " + rel);
        }
        if (server.findUser(str(p, "userId")) == null) {
            throw new Failure("30001", "用户不存在");
        }
        String amount = str(p, "tranAmt");
        try {
            if (new BigDecimal(amount).signum() <= 0) {
                throw new NumberFormatException();
            }
        } catch (NumberFormatException e) {
            throw new Failure("00011", "金额不合法");
        }
        boolean coupon = rel.startsWith("gateway/coupon/");
        String orderNo = coupon ? str(p, "orderNo")
                : "R" + ReplacementServer.formatTime("yyyyMMddHHmmss", ReplacementServer.now()) + String.format("%04d", ++serial);
        if (orderNo.isEmpty()) {
            throw new Failure("00011", "订单号为空");
        }
        Order order = orders.get(orderNo);
        if (order != null && (order.paid || !order.userId.equals(str(p, "userId")))) {
            throw new Failure("30057", "订单已支付或不属于该用户");
        }
        order = new Order(orderNo, str(p, "userId"), amount, str(p, "returnUrl"));
        orders.put(orderNo, order);
        if (rel.contains("alipay")) {
            // This order string has no sign or biz_content: out_trade_no, total_amount and subject
            // sit at top level, whereas a real alipay.trade.app.pay string is signed and holds
            // them inside biz_content.
            return new JsonPrimitive("app_id=" + str(p, "appKey") + "&method=alipay.trade.app.pay&out_trade_no="
                    + orderNo + "&total_amount=" + amount + "&subject=" + (coupon ? "营销券" : "账户充值"));
        }
        JsonObject item = new JsonObject();
        if (rel.contains("wechat")) {
            item.addProperty("mwebUrl", base + PREFIX + "page/wx?orderNo=" + orderNo);
        } else {
            JsonObject info = new JsonObject();
            info.addProperty("orderNo", orderNo);
            info.addProperty("tranAmt", amount);
            info.addProperty("returnUrl", order.returnUrl);
            item.addProperty("pageInfo", info.toString());
            item.addProperty("h5url", base + PREFIX + "page/cmb");
        }
        return item;
    }

    // ---- pay pages ----

    /**
     * {redirect, html}: the CMB page posted with jsonRequestData and its pay form; the WeChat mweb
     * page, which hands over to the WeChat app (weixin://wap/pay), and that app's payment report
     * (page/wx/pay).
     */
    private String[] page(String rel, Map<String, String> form, String text, String referer) {
        Order order;
        if (rel.equals("page/cmb")) {
            JsonObject info;
            try {
                info = gson.fromJson(text.substring(text.indexOf('=') + 1), JsonObject.class);
            } catch (JsonParseException | StringIndexOutOfBoundsException e) {
                info = null;
            }
            order = info == null ? null : orders.get(str(info, "orderNo"));
        } else {
            order = orders.get(form.get("orderNo"));
        }
        if (order == null) {
            return new String[]{null, html("订单不存在", "")};
        }
        if (rel.equals("page/cmb")) {
            return new String[]{null, html("招商银行一网通支付", "<p>订单号 " + order.orderNo + "</p><p>金额 ¥" + order.amount
                    + "</p>" + form(PREFIX + "page/cmb/pay", order.orderNo, "", "确认支付"))};
        }
        if (rel.equals("page/wx")) {
            if (referer == null || referer.isEmpty()) {
                return new String[]{null, html("商家参数格式有误，请联系商家解决", "")};
            }
            return new String[]{"weixin://wap/pay?prepayid=" + order.orderNo, null};
        }
        if (!rel.equals("page/cmb/pay") && !rel.equals("page/wx/pay")) {
            return new String[]{null, html("页面不存在", "")};
        }
        if (!order.paid) {
            ShellEndpoints.paid(order.orderNo);
        }
        order.paid = true;
        if (rel.equals("page/cmb/pay") && !order.returnUrl.isEmpty()) {
            return new String[]{order.returnUrl, null};
        }
        String redirect = form.get("redirect_url");
        if (redirect != null && !redirect.isEmpty()) {
            return new String[]{redirect, null};
        }
        return new String[]{null, html("支付成功", "<p>订单号 " + order.orderNo + "</p>")};
    }

    private static String form(String action, String orderNo, String redirect, String button) {
        return "<form method=\"post\" action=\"" + action + "\"><input type=\"hidden\" name=\"orderNo\" value=\"" + orderNo
                + "\"/><input type=\"hidden\" name=\"redirect_url\" value=\"" + redirect.replace("\"", "&quot;")
                + "\"/><button type=\"submit\">" + button + "</button></form>";
    }

    private static String html(String title, String content) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + content + "</body></html>";
    }

    private static Map<String, String> form(String text) {
        Map<String, String> form = new HashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (IOException | IllegalArgumentException e) {
                    form.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        return form;
    }

    // ---- gold riding-code server ----

    private JsonObject code(String rel, JsonObject p) {
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, JsonElement> e : p.entrySet()) {
            if (!"signature".equals(e.getKey())) {
                signed.append(ByteCodec.bytesToHex(e.getValue().getAsString().getBytes(StandardCharsets.UTF_8)));
            }
        }
        if (!verifies(signed.toString(), str(p, "signature"))) {
            throw new Failure("00006", "签名验证失败");
        }
        String accountId = str(p, "userId");
        JsonObject reply = new JsonObject();
        if (rel.equals("code/cust/register")) {
            if (server.findUser(accountId) == null) {
                throw new Failure("30001", "用户不存在");
            }
            GoldUser user = goldUser(accountId);
            if (user.codeUserId == null) {
                user.codeUserId = String.format("GC%014d", Long.parseLong(accountId.replaceAll("\\D", "0")));
            }
            return signed(userInfo(user));
        }
        GoldUser user = goldUsers.get(accountId);
        if (user == null || user.codeUserId == null) {
            throw new Failure("00019", "用户未注册");
        }
        reply.addProperty("codeUserId", user.codeUserId);
        switch (rel) {
            case "code/security/updateKey":
                if (!str(p, "publicKey").matches("[0-9A-F]{128}")) {
                    throw new Failure("00011", "公钥不合法");
                }
                user.publicKey = str(p, "publicKey");
                reply.addProperty("publicKey", user.publicKey);
                break;
            case "code/cust/realName":
                boolean passed = !str(p, "custName").trim().isEmpty() && str(p, "custPhone").matches("1\\d{10}")
                        && validIdNumber(str(p, "idNumber"));
                if (passed) {
                    user.custName = str(p, "custName").trim();
                    user.custPhone = str(p, "custPhone");
                    user.idNumber = str(p, "idNumber").toUpperCase();
                }
                JsonObject info = userInfo(user);
                if (!passed) {
                    info.addProperty("custName", str(p, "custName"));
                    info.addProperty("custPhone", str(p, "custPhone"));
                    info.addProperty("idNumber", str(p, "idNumber"));
                    info.addProperty("state", "0");
                }
                reply = info;
                break;
            case "code/card/open":
                if (user.idNumber == null) {
                    throw new Failure("30013", "用户未登记实名");
                }
                if (user.cardNo == null) {
                    user.cardNo = String.format("3140%016d", Long.parseLong(user.codeUserId.substring(2)));
                }
                reply.addProperty("cardNo", user.cardNo);
                break;
            case "code/security/sign":
                if (user.publicKey == null || !user.publicKey.equals(str(p, "publicKey"))) {
                    throw new Failure("00005", "用户级密钥无效");
                }
                if (user.idNumber == null) {
                    throw new Failure("30013", "用户未登记实名");
                }
                if (user.cardNo == null) {
                    throw new Failure("20000", "暂未领卡，请领卡后使用");
                }
                String custom = str(p, "customContent");
                if (!custom.matches("[0-9A-Fa-f]{0,64}")) {
                    throw new Failure("00011", "自定义内容不合法");
                }
                reply.addProperty("signData", issuingInfo(user, custom, str(p, "orgCode") + str(p, "marketingId")));
                reply.addProperty("signEffectiveCount", String.valueOf(CODE_COUNT));
                break;
            default:
                throw new Failure("00404", "接口不存在: " + rel);
        }
        return signed(reply);
    }

    private static boolean verifies(String data, String signature) {
        try {
            return crypto.verify(data, signature, ISSUER[1]);
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * The card-issuing info: version, card number, the user's public key, the custom content and
     * the issuer, then at hex [376, 384) the expiry in Unix seconds (where the code library reads
     * it), 568 hex characters in all.
     */
    private static String issuingInfo(GoldUser user, String custom, String issuer) {
        StringBuilder info = new StringBuilder("01").append(user.cardNo).append(user.publicKey)
                .append(pad(custom.toUpperCase(), 64))
                .append(pad(ByteCodec.bytesToHex(issuer.getBytes(StandardCharsets.UTF_8)), 16).substring(0, 16));
        info.append(pad("", 376 - info.length()));
        info.append(String.format("%08X", new Date().getTime() / 1000 + CARD_LIFE_S));
        return info.append(pad("", 568 - info.length())).toString();
    }

    private static String pad(String hex, int length) {
        StringBuilder b = new StringBuilder(hex);
        while (b.length() < length) {
            b.append('0');
        }
        return b.toString();
    }

    /** 18-character resident ID number with its ISO 7064 check character. */
    static boolean validIdNumber(String id) {
        if (!id.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    private static JsonObject userInfo(GoldUser user) {
        JsonObject info = new JsonObject();
        info.addProperty("codeUserId", user.codeUserId);
        info.addProperty("custName", user.custName == null ? "" : user.custName);
        info.addProperty("custPhone", user.custPhone == null ? "" : user.custPhone);
        info.addProperty("idNumber", user.idNumber == null ? "" : user.idNumber);
        info.addProperty("state", user.idNumber == null ? "0" : "1");
        return info;
    }

    /** Adds serverTime and this server's signature over the hex of all values in order. */
    private static JsonObject signed(JsonObject reply) {
        reply.addProperty("serverTime", ReplacementServer.formatTime("yyyyMMddHHmmss", ReplacementServer.now()));
        StringBuilder data = new StringBuilder();
        for (Map.Entry<String, JsonElement> e : reply.entrySet()) {
            data.append(e.getValue().getAsString());
        }
        reply.addProperty("signature", crypto.sign(ByteCodec.bytesToHex(data.toString().getBytes(StandardCharsets.UTF_8)), SERVER_KEY));
        return reply;
    }

    // ---- state ----

    private GoldUser goldUser(String accountId) {
        GoldUser user = goldUsers.get(accountId);
        if (user == null) {
            user = new GoldUser();
            goldUsers.put(accountId, user);
        }
        return user;
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            exchange.getResponseBody().write(bytes);
        }
    }

    private static class Order {
        final String orderNo;
        final String userId;
        final String amount;
        final String returnUrl;
        boolean paid;

        Order(String orderNo, String userId, String amount, String returnUrl) {
            this.orderNo = orderNo;
            this.userId = userId;
            this.amount = amount;
            this.returnUrl = returnUrl;
        }
    }

    private static class GoldUser {
        String codeUserId;
        String publicKey;
        String custName;
        String custPhone;
        String idNumber;
        String cardNo;
    }
}
