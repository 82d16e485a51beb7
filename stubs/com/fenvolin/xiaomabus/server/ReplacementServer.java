package com.fenvolin.xiaomabus.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * The replacement server: stands in for the app's backend, which can't be reached here. A JDK
 * HttpServer on 127.0.0.1 that answers the app API under /app/ from its state (users by phone,
 * tokens, SMS codes, messages, push tokens, avatars) and the made-up data in data.json beside this
 * class. The SMS gateway can't be had either: each code it "sends" is printed as
 * "[SMS] phone code 123456" and kept (lastSmsCode). start() runs one server per class loader and
 * points the app at it through the system property busapp.server.
 */
public class ReplacementServer {

    static final String OK = "00000";
    static final String FAIL = "10001";
    static final String TOKEN_EXPIRED = "60001";
    static final String OTHER_DEVICE = "60003";
    private static final int PAGE_SIZE = 10;
    private static final long CODE_LIFE_MS = 5 * 60 * 1000L;

    private static final Gson gson = new Gson();
    private static ReplacementServer instance;
    private static JsonObject data;

    private final HttpServer http;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Gateway> gateways = new LinkedHashMap<>();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Set<String> replacedTokens = new HashSet<>();
    private final Map<String, SmsCode> smsCodes = new HashMap<>();
    private final Map<String, Part> files = new HashMap<>();
    private final Random random = new Random();
    private int nextAccountId = 10000001;
    private int serial;

    interface Handler {
        Object handle(Call call);
    }

    /**
     * A backend with its own envelope (account gateways, riding-code servers): it answers every
     * request under its path prefix itself.
     */
    interface Gateway {
        void serve(HttpExchange exchange, String path, byte[] body) throws IOException;
    }

    public static synchronized ReplacementServer start() {
        return start(0);
    }

    /**
     * Starts the server on the given port (0: a free one) unless it runs already, and sets
     * busapp.server to its address.
     */
    public static synchronized ReplacementServer start(int port) {
        if (instance == null) {
            try {
                instance = new ReplacementServer(port);
            } catch (IOException e) {
                throw new IllegalStateException("replacement server did not start", e);
            }
        }
        System.setProperty("busapp.server", instance.getUrl());
        return instance;
    }

    public static void main(String[] args) {
        ReplacementServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Replacement server on " + server.getUrl() + " (app API under " + server.getUrl() + "/app/)");
    }

    /**
     * The code last sent to the phone and still valid, or null.
     */
    public static String lastSmsCode(String phone) {
        ReplacementServer server = instance;
        if (server == null) {
            return null;
        }
        synchronized (server) {
            SmsCode code = server.smsCodes.get(phone);
            return code == null || code.expires < now() ? null : code.code;
        }
    }

    /**
     * The server's data (city, stops, lines, version, ads, notices), also for stand-ins that
     * compute from the same city.
     */
    public static synchronized JsonObject data() {
        if (data == null) {
            try (InputStream in = openData()) {
                data = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
            } catch (IOException e) {
                throw new IllegalStateException("data.json not readable", e);
            }
        }
        return data;
    }

    private static InputStream openData() throws IOException {
        InputStream in = ReplacementServer.class.getResourceAsStream("data.json");
        return in != null ? in : new FileInputStream("stubs/com/fenvolin/xiaomabus/server/data.json");
    }

    private ReplacementServer(int port) throws IOException {
        data();
        routes.put("/app/common/v2/user/sendSmsCode", this::sendCode);
        routes.put("/app/common/v2/user/sendVerifyCode", this::sendCode);
        routes.put("/app/common/v2/user/login", this::login);
        routes.put("/app/common/v2/user/updateProfile", this::updateProfile);
        routes.put("/app/common/v2/user/uploadAvatar", this::uploadAvatar);
        routes.put("/app/common/v2/user/uploadPushToken", this::uploadPushToken);
        routes.put("/app/common/v2/user/messagePage", this::messagePage);
        routes.put("/app/common/v2/user/programAction", this::programAction);
        routes.put("/app/common/v2/user/getCommonMsgList", this::commonMessages);
        routes.put("/app/common/v2/app/checkVersion", this::checkVersion);
        new CommonEndpoints(this).register(routes);
        new ShellEndpoints().register(routes);
        gateways.put("/tqr/gateway/", new TqrAccountGateway(this));
        gateways.put("/tqr/code/", new TqrCodeGateway(this, (TqrAccountGateway) gateways.get("/tqr/gateway/")));
        gateways.put(BelriFenGateway.PREFIX, new BelriFenGateway(this));
        new HomeEndpoints().register(routes);
        new PayEndpoints(this).register(routes, gateways);
        // last: it takes the /tqr/ paths the gateways before it leave
        gateways.put(TqrCouponGateway.PREFIX, new TqrCouponGateway(this));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** The user with this account id or phone, or null. */
    synchronized User findUser(String id) {
        User user = users.get(id);
        if (user == null) {
            for (User each : users.values()) {
                if (each.accountId.equals(id)) {
                    return each;
                }
            }
        }
        return user;
    }

    // ---- app API ----

    /**
     * sendSmsCode and sendVerifyCode: a code stays the same while it is valid, so both calls made
     * for one login send the same code. sendVerifyCode answers whether the phone has an account.
     */
    private Object sendCode(Call call) {
        String phone = call.phone("mobile");
        SmsCode code = smsCodes.get(phone);
        if (code == null || code.expires < now()) {
            code = new SmsCode(String.format("%06d", random.nextInt(1000000)));
            smsCodes.put(phone, code);
        }
        code.expires = now() + CODE_LIFE_MS;
        System.out.println("[SMS] " + phone + " code " + code.code);
        if (call.path.endsWith("sendVerifyCode")) {
            return users.containsKey(phone);
        }
        return "SMS" + (++serial);
    }

    /**
     * Code login; the first login of a phone makes its account. A new login ends the session of
     * the account's earlier token.
     */
    private Object login(Call call) {
        String phone = call.phone("loginName");
        if (!"1".equals(call.str("verifyFlag"))) {
            throw new Failure(FAIL, "暂不支持该登录方式");
        }
        SmsCode code = smsCodes.get(phone);
        if (code == null || code.expires < now() || !code.code.equals(call.str("verifyCode"))) {
            throw new Failure(FAIL, "验证码错误或已过期");
        }
        smsCodes.remove(phone);
        User user = users.get(phone);
        if (user == null) {
            user = new User(String.valueOf(nextAccountId++), phone);
            long time = now();
            for (JsonElement e : data().getAsJsonArray("welcomeMessages")) {
                JsonObject m = e.getAsJsonObject();
                user.messages.add(new Message(data().getAsJsonObject("city").get("code").getAsString(),
                        time--, str(m, "title"), str(m, "description"), str(m, "detailUrl")));
            }
            users.put(phone, user);
        }
        if (user.token != null) {
            tokens.remove(user.token);
            replacedTokens.add(user.token);
        }
        user.token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(user.token, user);
        JsonObject info = new JsonObject();
        info.addProperty("loginToken", user.token);
        info.add("loginAccount", account(user));
        info.add("thridUserList", new JsonArray());
        return info;
    }

    private Object updateProfile(Call call) {
        User user = call.user(true);
        String nickName = call.str("nickName").trim();
        if (nickName.isEmpty()) {
            throw new Failure(FAIL, "昵称不能为空");
        }
        user.nickName = nickName;
        if (!call.str("avatar").isEmpty()) {
            user.avatar = call.str("avatar");
        }
        return nickName;
    }

    /**
     * Multipart form without a token: the account is named by loginAccountId and loginName. The
     * image is kept and served back at the URL returned.
     */
    private Object uploadAvatar(Call call) {
        User user = users.get(call.str("loginName"));
        if (user == null || !user.accountId.equals(call.str("loginAccountId"))) {
            throw new Failure(FAIL, "用户不存在");
        }
        Part image = call.parts.get("imageFile");
        if (image == null || image.bytes.length == 0) {
            throw new Failure(FAIL, "请选择头像图片");
        }
        String path = "/app/files/avatar/" + user.accountId + "-" + (++serial) + ".png";
        files.put(path, image);
        user.avatar = call.base + path;
        if (!call.str("nickName").trim().isEmpty()) {
            user.nickName = call.str("nickName").trim();
        }
        return user.avatar;
    }

    private Object uploadPushToken(Call call) {
        User user = call.user(true);
        if (call.str("pushToken").isEmpty()) {
            throw new Failure(FAIL, "推送标识为空");
        }
        user.pushToken = call.str("pushToken");
        return true;
    }

    /**
     * The notices of programTypeId plus, when logged in, the user's own messages, newest first,
     * PAGE_SIZE per page counted from 1; past the end an empty list.
     */
    private Object messagePage(Call call) {
        List<Message> all = messages(call.user(false), call.str("programTypeId"));
        int from = (int) Math.max(0, (call.num("page") - 1) * PAGE_SIZE);
        return all.subList(Math.min(from, all.size()), Math.min(from + PAGE_SIZE, all.size()));
    }

    /**
     * The count of messages of programTypeId newer than createTime (ms): the unread count.
     */
    private Object programAction(Call call) {
        long since = call.num("createTime");
        int count = 0;
        for (Message m : messages(call.user(false), call.str("programTypeId"))) {
            if (m.createTime > since) {
                count++;
            }
        }
        return count;
    }

    private Object commonMessages(Call call) {
        return ads(call, call.str("code"));
    }

    static JsonArray ads(Call call, String code) {
        JsonArray ads = new JsonArray();
        JsonElement list = data().getAsJsonObject("ads").get(code);
        if (list != null) {
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject ad = e.getAsJsonObject().deepCopy();
                ad.addProperty("bannerImageUrl", call.base + str(ad, "bannerImageUrl"));
                ads.add(ad);
            }
        }
        return ads;
    }

    /**
     * The version on offer when it is newer than the version sent, else no data.
     */
    private Object checkVersion(Call call) {
        JsonObject version = data().getAsJsonObject("version").deepCopy();
        if (version.get("version").getAsLong() <= call.num("version")) {
            return null;
        }
        version.addProperty("downloadUrl", call.base + str(version, "downloadUrl"));
        return version;
    }

    private List<Message> messages(User user, String programTypeId) {
        List<Message> list = new ArrayList<>();
        for (JsonElement e : data().getAsJsonArray("notices")) {
            JsonObject m = e.getAsJsonObject();
            list.add(new Message(str(m, "programTypeId"), time(str(m, "createTime")),
                    str(m, "title"), str(m, "description"), str(m, "detailUrl")));
        }
        if (user != null) {
            list.addAll(user.messages);
        }
        List<Message> result = new ArrayList<>();
        for (Message m : list) {
            if (m.programTypeId.equals(programTypeId)) {
                result.add(m);
            }
        }
        result.sort((a, b) -> Long.compare(b.createTime, a.createTime));
        return result;
    }

    private static JsonObject account(User user) {
        JsonObject account = new JsonObject();
        account.addProperty("loginAccountId", user.accountId);
        account.addProperty("loginName", user.phone);
        account.addProperty("nickName", user.nickName);
        account.addProperty("avatar", user.avatar);
        return account;
    }

    // ---- HTTP ----

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = readAll(exchange.getRequestBody());
            if (path.startsWith("/app/files/")) {
                serveFile(exchange, path);
                return;
            }
            for (Map.Entry<String, Gateway> gateway : gateways.entrySet()) {
                if (path.startsWith(gateway.getKey())) {
                    gateway.getValue().serve(exchange, path, body);
                    return;
                }
            }
            Handler handler = routes.get(path);
            JsonObject reply;
            if (handler == null) {
                reply = envelope("404", "接口不存在: " + path, null);
            } else {
                synchronized (this) {
                    try {
                        reply = envelope(OK, "成功", handler.handle(new Call(exchange, path, body)));
                    } catch (Failure f) {
                        reply = envelope(f.code, f.getMessage(), null);
                    }
                }
            }
            System.out.println("[SERVER] " + path + " -> " + reply.getAsJsonObject("msg").get("code").getAsString());
            send(exchange, handler == null ? 404 : 200, "application/json; charset=utf-8",
                    gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "application/json; charset=utf-8",
                    gson.toJson(envelope("500", "服务器错误", null)).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /**
     * Uploaded avatars as stored; ad images (files/ad/NAME.png) are plain placeholders, one solid
     * colour each.
     */
    private void serveFile(HttpExchange exchange, String path) throws IOException {
        Part file;
        synchronized (this) {
            file = files.get(path);
        }
        if (file != null) {
            send(exchange, 200, file.type == null ? "application/octet-stream" : file.type, file.bytes);
        } else if (path.startsWith("/app/files/ad/") && path.endsWith(".png")) {
            BufferedImage image = new BufferedImage(360, 640, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
            for (int y = 0; y < image.getHeight(); y++) {
                for (int x = 0; x < image.getWidth(); x++) {
                    image.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            send(exchange, 200, "image/png", out.toByteArray());
        } else {
            send(exchange, 404, "text/plain; charset=utf-8", ("no file " + path).getBytes(StandardCharsets.UTF_8));
        }
    }

    static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
    }

    private static JsonObject envelope(String code, String message, Object payload) {
        JsonObject msg = new JsonObject();
        msg.addProperty("code", code);
        msg.addProperty("message", message);
        JsonObject reply = new JsonObject();
        reply.add("msg", msg);
        if (payload != null) {
            reply.add("data", payload instanceof JsonElement ? (JsonElement) payload : gson.toJsonTree(payload));
        }
        return reply;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * multipart/form-data parts by name.
     */
    private static Map<String, Part> parseMultipart(String contentType, byte[] body) {
        Map<String, Part> parts = new HashMap<>();
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
        if (!b.find()) {
            throw new Failure(FAIL, "请求格式错误");
        }
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String chunk : all.split(Pattern.quote("--" + b.group(1)))) {
            int headEnd = chunk.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(headEnd < 0 ? "" : chunk.substring(0, headEnd));
            if (!name.find()) {
                continue;
            }
            Matcher type = Pattern.compile("(?i)content-type:\\s*([^\\s;]+)").matcher(chunk.substring(0, headEnd));
            String content = chunk.substring(headEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            parts.put(name.group(1), new Part(content.getBytes(StandardCharsets.ISO_8859_1), type.find() ? type.group(1) : null));
        }
        return parts;
    }

    /**
     * The wall clock. Inside a Robolectric sandbox System.currentTimeMillis is the fake clock;
     * Date reads the real one, as the app's own new Date() does.
     */
    static long now() {
        return new Date().getTime();
    }

    /** The time (ms) in the pattern, in the city's zone (UTC+8), as every backend here gives times. */
    static String formatTime(String pattern, long time) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        return format.format(new Date(time));
    }

    private static long time(String text) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        format.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        try {
            return format.parse(text).getTime();
        } catch (ParseException e) {
            throw new IllegalStateException("bad time in data.json: " + text);
        }
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    // ---- state ----

    /**
     * One request: its JSON body, or its form parts, and the server address it was sent to.
     */
    class Call {
        final String path;
        final String base;
        final JsonObject body;
        final Map<String, Part> parts;

        Call(HttpExchange exchange, String path, byte[] bytes) {
            this.path = path;
            base = "http://" + exchange.getRequestHeaders().getFirst("Host");
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) {
                parts = parseMultipart(type, bytes);
                body = new JsonObject();
            } else {
                parts = new HashMap<>();
                try {
                    JsonObject json = gson.fromJson(new String(bytes, StandardCharsets.UTF_8), JsonObject.class);
                    body = json == null ? new JsonObject() : json;
                } catch (JsonParseException e) {
                    throw new Failure(FAIL, "请求格式错误");
                }
            }
        }

        String str(String key) {
            Part part = parts.get(key);
            return part != null ? new String(part.bytes, StandardCharsets.UTF_8) : ReplacementServer.str(body, key);
        }

        long num(String key) {
            String text = str(key);
            try {
                return text.isEmpty() ? 0 : (long) Double.parseDouble(text);
            } catch (NumberFormatException e) {
                throw new Failure(FAIL, "参数错误: " + key);
            }
        }

        String phone(String key) {
            String phone = str(key);
            if (!phone.matches("1\\d{10}")) {
                throw new Failure(FAIL, "无效手机号");
            }
            return phone;
        }

        /**
         * The user of loginToken. Without a token: 60001 when required, else null. An unknown token
         * is 60001, one replaced by a later login 60003.
         */
        User user(boolean required) {
            String token = str("loginToken");
            if (token.isEmpty()) {
                if (required) {
                    throw new Failure(TOKEN_EXPIRED, "用户未登录");
                }
                return null;
            }
            User user = tokens.get(token);
            if (user == null) {
                throw replacedTokens.contains(token) ? new Failure(OTHER_DEVICE, "账号在其他设备登录")
                        : new Failure(TOKEN_EXPIRED, "登录已过期，请重新登录");
            }
            return user;
        }
    }

    static class User {
        final String accountId;
        final String phone;
        String nickName;
        String avatar = "";
        String token;
        String pushToken;
        final List<Message> messages = new ArrayList<>();

        User(String accountId, String phone) {
            this.accountId = accountId;
            this.phone = phone;
            nickName = "用户" + phone.substring(phone.length() - 4);
        }
    }

    /**
     * Serialised as the app's MsgDetail.
     */
    static class Message {
        final transient String programTypeId;
        final long createTime;
        final String title;
        final String description;
        final String detailUrl;

        Message(String programTypeId, long createTime, String title, String description, String detailUrl) {
            this.programTypeId = programTypeId;
            this.createTime = createTime;
            this.title = title;
            this.description = description;
            this.detailUrl = detailUrl;
        }
    }

    static class SmsCode {
        final String code;
        long expires;

        SmsCode(String code) {
            this.code = code;
        }
    }

    static class Part {
        final byte[] bytes;
        final String type;

        Part(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
        }
    }

    static class Failure extends RuntimeException {
        final String code;

        Failure(String code, String message) {
            super(message);
            this.code = code;
        }
    }
}
