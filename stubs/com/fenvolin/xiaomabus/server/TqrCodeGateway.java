package com.fenvolin.xiaomabus.server;

import com.fenvolin.xiaomabus.server.ReplacementServer.Failure;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.CryptoException;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithID;
import org.bouncycastle.crypto.signers.DSAEncoding;
import org.bouncycastle.crypto.signers.PlainDSAEncoding;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.bouncycastle.crypto.signers.StandardDSAEncoding;
import org.bouncycastle.util.encoders.Hex;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import static com.fenvolin.xiaomabus.server.ReplacementServer.now;

/**
 * The TQR riding-code server of the replacement server (paths under /tqr/code/). It registers code
 * users and issues card-issuer data: the user's public key, the command the app asked for, an
 * issue time, a code count and an expiry, certified with the server's SM2 key, whose public half
 * the manifest carries. The bus reader's call (reader/scan) checks a riding code against that
 * data and the user's own signature, and charges the fare to the user's TQR account. Replies are
 * the gateway envelope {resultCode, resultMsg, body:[...]}.
 */
public class TqrCodeGateway implements ReplacementServer.Gateway {

    static final String PUBLIC_KEY = "0123513ED914E005D1481C7B0D11C0EE5143D3AD6C218A4F9F5C070EA1DBC070"
            + "E50BB632406DD8DAA76BE2C7229462F37B5A61BB860593AFB0B52C496ABEC942";
    private static final BigInteger PRIVATE_KEY = new BigInteger("DD7ED4653E15288B6F92500CEF1D8A7D67AB78209D7DBDF1C491A08EEA5AB6AE", 16);
    private static final byte[] USER_ID = "1234567812345678".getBytes(StandardCharsets.US_ASCII);
    private static final X9ECParameters CURVE = GMNamedCurves.getByName("sm2p256v1");
    private static final ECDomainParameters DOMAIN = new ECDomainParameters(CURVE.getCurve(), CURVE.getG(), CURVE.getN(), CURVE.getH());
    public static final int CODE_COUNT = 100;
    public static final long CARD_LIFE_S = 24 * 3600;
    /** A code is taken for this long after it was made. */
    public static final long CODE_LIFE_S = 5 * 60;
    public static final int INFO_LENGTH = 570;
    private static final int CERTIFIED_LENGTH = 442;

    private final ReplacementServer server;
    private final TqrAccountGateway accounts;
    private final Map<String, String> codeUsers = new HashMap<>();
    private final Set<String> usedCodes = new HashSet<>();

    TqrCodeGateway(ReplacementServer server, TqrAccountGateway accounts) {
        this.server = server;
        this.accounts = accounts;
    }

    @Override
    public void serve(HttpExchange exchange, String path, byte[] body) throws IOException {
        Map<String, String> request = TqrAccountGateway.params(body);
        JsonObject reply;
        synchronized (server) {
            try {
                reply = answer(path.substring(path.indexOf("/code/") + 6), request);
            } catch (Failure r) {
                reply = TqrAccountGateway.envelope(r.code, r.getMessage(), null);
            }
        }
        TqrAccountGateway.send(exchange, path, reply);
    }

    private JsonObject answer(String path, Map<String, String> request) {
        switch (path) {
            case "cust/register": {
                String userId = user(request);
                checkIssuer(hex(userId + request.get("appKey") + request.get("tranTime")), request);
                String serverTime = time();
                String codeUserId = codeUser(userId);
                return reply("注册成功", body(codeUserId, serverTime, sign(hex(codeUserId + serverTime), false)));
            }
            case "security/signWithCustom":
                return issue(request);
            case "reader/scan":
                return scan(request);
            default:
                throw new Failure("00011", "接口不存在: " + path);
        }
    }

    /**
     * Card-issuer data for the user's new key: the app backend (the issuer) signed the request
     * body; the command must carry a right CRC-8; none while a withdrawal is pending or a fare is
     * unpaid (TqrAccountGateway.checkCodes).
     */
    private JsonObject issue(Map<String, String> request) {
        String userId = user(request);
        String publicKey = request.get("publicKey");
        String custom = request.get("customContent");
        checkIssuer(hex(userId) + publicKey + hex(request.get("appKey")) + custom + hex(request.get("tranTime")), request);
        accounts.checkCodes(userId);
        if (publicKey == null || !publicKey.matches("0[23][0-9A-Fa-f]{64}") || point(publicKey) == null) {
            throw new Failure("00011", "用户公钥不合法");
        }
        if (!commandValid(custom)) {
            throw new Failure("00011", "指令校验失败");
        }
        long now = now() / 1000;
        String codeUserId = codeUser(userId);
        StringBuilder info = new StringBuilder("01").append(codeUserId).append(publicKey.toUpperCase())
                .append(custom.toUpperCase()).append(String.format("%08X", now)).append(String.format("%04X", CODE_COUNT));
        pad(info, 376).append(String.format("%08X", now + CARD_LIFE_S));
        pad(info, CERTIFIED_LENGTH).append(sign(info.toString(), true));
        String count = String.valueOf(CODE_COUNT);
        String serverTime = time();
        JsonObject body = body(codeUserId, serverTime, sign(info + hex(codeUserId + serverTime + count), false));
        body.addProperty("signData", info.toString());
        body.addProperty("signEffectiveCount", count);
        return reply("更新发卡机构签名信息成功", body);
    }

    /**
     * The bus reader's call: a good code is taken once and the fare (tranAmt, yuan) is charged; the
     * ride (at lineName / stationName, now, paid from the self card's balance or failed) goes to
     * the user's riding records.
     */
    private JsonObject scan(Map<String, String> request) {
        String code = String.valueOf(request.get("ridingCode"));
        String result = verify(code, now() / 1000);
        if (!"00000".equals(result)) {
            throw new Failure(result, "乘车码无效");
        }
        if (!usedCodes.add(code.substring(586))) {
            throw new Failure("00014", "乘车码已使用");
        }
        String codeUserId = code.substring(8, 24);
        String userId = null;
        for (Map.Entry<String, String> each : codeUsers.entrySet()) {
            if (each.getValue().equals(codeUserId)) {
                userId = each.getKey();
            }
        }
        if (userId == null) {
            throw new Failure("00004", "乘车码用户不存在");
        }
        JsonObject body = accounts.charge(userId, request.get("tranAmt"), request.get("lineName"), request.get("stationName"));
        return reply(body.get("tranStat").getAsString().equals("2") ? "扣款成功" : "扣款失败，待补缴", body);
    }

    /**
     * The reader's check of a riding code ("700169" ‖ issuer data ‖ time ‖ "15" ‖ the user's DER
     * signature) at the given second: its result code, "00000" when it is taken.
     */
    public static String verify(String code, long nowS) {
        if (code.length() != 728 || !code.startsWith("700169") || !code.startsWith("15", 584)) {
            return "00007";
        }
        String info = code.substring(6, 6 + INFO_LENGTH);
        if (!verify(PUBLIC_KEY, info.substring(0, CERTIFIED_LENGTH), info.substring(CERTIFIED_LENGTH), true)) {
            return "00006";
        }
        long made = Long.parseLong(code.substring(576, 584), 16);
        if (Long.parseLong(info.substring(376, 384), 16) <= nowS) {
            return "00013";
        }
        if (made > nowS + 60 || made < nowS - CODE_LIFE_S) {
            return "00015";
        }
        return verify(info.substring(18, 84), code.substring(0, 584), code.substring(586), false) ? "00000" : "00006";
    }

    private void checkIssuer(String signedHex, Map<String, String> request) {
        String signature = request.get("signature");
        if (signature == null || !signature.matches("([0-9A-Fa-f]{2})+") || !verify(PUBLIC_KEY, signedHex, signature, false)) {
            throw new Failure("00006", "发行方签名验证失败");
        }
    }

    private String user(Map<String, String> request) {
        String userId = request.get("userId");
        if (userId == null || server.findUser(userId) == null) {
            throw new Failure("00011", "用户不存在");
        }
        return userId;
    }

    private String codeUser(String userId) {
        String codeUserId = codeUsers.get(userId);
        if (codeUserId == null) {
            codeUserId = String.format("%016d", 1400000000000001L + codeUsers.size());
            codeUsers.put(userId, codeUserId);
        }
        return codeUserId;
    }

    /** The command CommandBuilder makes: 02, length, content, CRC-8 of the content, zeros to 32 bytes. */
    static boolean commandValid(String command) {
        if (command == null || !command.matches("[0-9A-Fa-f]{64}")) {
            return false;
        }
        byte[] bytes = Hex.decode(command);
        int length = bytes[1] & 0xff;
        if (bytes[0] != 2 || length < 1 || length > 29) {
            return false;
        }
        int crc = 0;
        for (int i = 2; i < 1 + length; i++) {
            crc ^= bytes[i] & 0xff;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x80) != 0 ? ((crc << 1) ^ 0x07) & 0xff : (crc << 1) & 0xff;
            }
        }
        return crc == (bytes[1 + length] & 0xff);
    }

    /**
     * The issuer's signature of a sign body, as the app backend gives it (the server is the issuer
     * here too).
     */
    public static String issuerSign(String bodyHex) {
        return sign(bodyHex, false);
    }

    /** An SM2 signature (SM3, the default user id) with the server's key: raw r‖s or DER. */
    static String sign(String dataHex, boolean plain) {
        SM2Signer signer = new SM2Signer(plain ? PlainDSAEncoding.INSTANCE : StandardDSAEncoding.INSTANCE);
        signer.init(true, new ParametersWithID(new ECPrivateKeyParameters(PRIVATE_KEY, DOMAIN), USER_ID));
        byte[] data = Hex.decode(dataHex);
        signer.update(data, 0, data.length);
        try {
            return Hex.toHexString(signer.generateSignature()).toUpperCase();
        } catch (CryptoException e) {
            throw new IllegalStateException(e);
        }
    }

    static boolean verify(String publicKeyHex, String dataHex, String signatureHex, boolean plain) {
        ECPublicKeyParameters key = point(publicKeyHex);
        if (key == null) {
            return false;
        }
        DSAEncoding encoding = plain ? PlainDSAEncoding.INSTANCE : StandardDSAEncoding.INSTANCE;
        SM2Signer signer = new SM2Signer(encoding);
        signer.init(false, new ParametersWithID(key, USER_ID));
        byte[] data = Hex.decode(dataHex);
        signer.update(data, 0, data.length);
        return signer.verifySignature(Hex.decode(signatureHex));
    }

    /** A public key as X‖Y (128 hex) or a SEC1 point, or null. */
    private static ECPublicKeyParameters point(String hex) {
        try {
            byte[] bytes = Hex.decode(hex.length() == 128 ? "04" + hex : hex);
            return new ECPublicKeyParameters(DOMAIN.getCurve().decodePoint(bytes), DOMAIN);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static StringBuilder pad(StringBuilder text, int length) {
        char[] zeros = new char[length - text.length()];
        Arrays.fill(zeros, '0');
        return text.append(zeros);
    }

    private static String hex(String text) {
        return Hex.toHexString(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject body(String codeUserId, String serverTime, String signature) {
        JsonObject body = new JsonObject();
        body.addProperty("codeUserId", codeUserId);
        body.addProperty("serverTime", serverTime);
        body.addProperty("signature", signature);
        return body;
    }

    private JsonObject reply(String message, JsonObject body) {
        return TqrAccountGateway.envelope("00000", message, body);
    }

    private static String time() {
        return ReplacementServer.formatTime("yyyyMMddHHmmss", now());
    }
}
