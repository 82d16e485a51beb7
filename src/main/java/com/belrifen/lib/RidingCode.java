/*
 * Keeps the user's riding-code state in one preferences store: the user ids, the active key pair
 * and its expiry, a staged new key pair, the card-issuing info and a remaining code count. Each
 * server reply's handler writes its result into that store. riseRidingCode reads the store through
 * check, which also clears stale entries and spends one count for each code. The order matters:
 * register, update the key, then fetch the issuing info. Issuing sends the active public key, and
 * a key update drops any issuing info.
 */
package com.belrifen.lib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.belrifen.lib.model.info.GCUserInfo;
import com.belrifen.lib.model.info.ResultDataInfo;
import com.belrifen.lib.model.info.ResultRidingCode;
import com.belrifen.lib.util.CardInfoSender;
import com.belrifen.lib.util.HttpClient;
import com.belrifen.lib.util.JsonUtil;
import com.belrifen.lib.util.RequestEncoder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalrodex.TQR.ridingcodelib.crypto.RidingCodeCrypto;
import com.jalrodex.TQR.ridingcodelib.crypto.core.ByteCodec;
import com.jalrodex.TQR.ridingcodelib.ecc.core.RidingCodeClient;
import com.jalrodex.TQR.ridingcodelib.util.CommonUtil;
import com.jalrodex.TQR.ridingcodelib.util.HexUtil;

import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * The gold riding code, on the TQR riding-code library's pattern and crypto: each server call is
 * prepared by an xxxSignBodyData call (the request parameters and the hex body the app's backend
 * signs), then sent with that signature by xxx(param, sign, key, listener); the server's signed reply
 * is checked with the key given, or with the server key from the manifest setting
 * com.belrifen.lib.serverkey when that is present. Codes are made offline from the user's SM2 key
 * and the card-issuing info, in the TQR code layout.
 */
public class RidingCode {

    /**
     * Fixed leading field of every generated code, passed as it is to generateSignedCode.
     */
    private static final String QR_HEAD = "700169";
    /**
     * updateKeyData sets the effective time this many hours after the update, so an update at
     * 08:00 expires at 18:00.
     */
    private static final int KEY_VALID_HOURS = 10;

    @SuppressLint("StaticFieldLeak")
    private static RidingCode instance;
    private final Context context;
    /**
     * One crypto instance serves the singleton, both to sign codes and to verify server replies.
     */
    private final RidingCodeCrypto crypto = new RidingCodeCrypto();

    private RidingCode(Context context) {
        this.context = context;
    }

    public static synchronized RidingCode getInstance(Context context) {
        if (instance == null) {
            instance = new RidingCode(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Every key used below lives in the store that CardInfoSender.prefs returns.
     */
    private SharedPreferences prefs() {
        return CardInfoSender.prefs(context);
    }

    /**
     * Missing strings read as the empty string, so the presence checks below use isEmpty rather
     * than null.
     */
    private String get(String key) {
        return prefs().getString(key, "");
    }

    /** 清除缓存：用户、密钥、卡片与发卡信息 */
    public void cleanCache() {
        // commit writes synchronously, so a check right after sees the store empty. This also
        // drops PRODUCE_QR_COUNT and any staged new key.
        prefs().edit().clear().commit();
    }

    /**
     * 生码：用户级密钥与发卡信息齐全、未过期且仍有剩余次数时生成骑行码（十六进制）。
     */
    public synchronized ResultRidingCode riseRidingCode(String userId, String appId) {
        // check spends one count when it succeeds, so the count is already used before the code is
        // built.
        String resultCode = check(userId);
        ResultRidingCode result = new ResultRidingCode();
        result.setResultCode(resultCode);
        if (!"00000".equals(resultCode)) {
            result.setResultMsg("验证生码数据无效，生码失败！");
            result.setRidingCode("");
            return result;
        }
        // The public key's X and Y hex are joined by CommonUtil.buildCode and upper-cased, as are
        // the private key and the finished code.
        String pubKXY = CommonUtil.buildCode(get("USER_PUBLIC_KEY_X"), get("USER_PUBLIC_KEY_Y")).toUpperCase();
        // The time is in whole seconds, because the division by 1000 truncates the milliseconds.
        String issueTime = HexUtil.formatLong(System.currentTimeMillis() / 1000L, 16, 8).toUpperCase();
        result.setResultMsg("生码成功！");
        result.setRidingCode(crypto.generateSignedCode(QR_HEAD, issueTime, get("CARD_ISSUING_INFO"),
                get("USER_PRIVATE_KEY").toUpperCase(), pubKXY).toUpperCase());
        return result;
    }

    /**
     * Returns 00000 only when every gate passes, in this order: a user id is given, it is the same
     * app user, the user is registered, the key is complete, the key has not expired, issuing info
     * is present and still valid, and a count is left. Some failures also repair the store along
     * the way.
     */
    private String check(String userId) {
        if (userId == null || userId.isEmpty()) {
            return "00011";
        }
        // A different user means the cached keys belong to someone else. changeUser wipes the
        // store and records the new id, and this call fails with 00004, so the caller has to redo
        // registration and key setup.
        if (!userId.equals(get("APP_USER_ID"))) {
            changeUser(userId);
            return "00004";
        }
        if (get("CODE_USER_ID").isEmpty()) {
            return "00019";
        }
        if (get("USER_PUBLIC_KEY_X").isEmpty() || get("USER_PUBLIC_KEY_Y").isEmpty()
                || get("USER_PRIVATE_KEY").isEmpty() || get("KEY_EFFECTIVE_TIME").isEmpty()) {
            return "00005";
        }
        // Expiry removes the private key but keeps the public key, so later calls get 00005 until
        // a new key is set.
        if (!CommonUtil.isNotExpired(get("KEY_EFFECTIVE_TIME"))) {
            prefs().edit().remove("USER_PRIVATE_KEY").remove("KEY_EFFECTIVE_TIME").remove("CARD_ISSUING_INFO").commit();
            return "00016";
        }
        String issuingInfo = get("CARD_ISSUING_INFO");
        if (issuingInfo.isEmpty()) {
            return "00017";
        }
        // The issuing info can go stale while the key is still in force. When it does, the count
        // is zeroed along with it.
        if (!CommonUtil.isStillValid(issuingInfo)) {
            prefs().edit().remove("CARD_ISSUING_INFO").putInt("PRODUCE_QR_COUNT", 0).commit();
            return "00013";
        }
        int count = prefs().getInt("PRODUCE_QR_COUNT", 0);
        // With nothing left, the issuing info is dropped too, so the next call reports 00017
        // instead of 00010.
        if (count <= 0) {
            prefs().edit().remove("CARD_ISSUING_INFO").commit();
            return "00010";
        }
        // Example: a count of 3 allows three codes. The fourth call finds 0, returns 00010 and
        // removes the issuing info.
        prefs().edit().putInt("PRODUCE_QR_COUNT", count - 1).commit();
        return "00000";
    }

    private void changeUser(String userId) {
        if (!userId.equals(get("APP_USER_ID"))) {
            cleanCache();
            // The new id is recorded after the clear, so it survives the clear.
            CardInfoSender.send("APP_USER_ID", userId, context);
        }
    }

    /************************************ 用户注册 ************************************/

    /** 生成用户注册待签名数据 */
    public ResultDataInfo registerBelriFenSignBodyData(String userId) {
        // tranTime is taken at this moment, so the backend's signature covers this timestamp.
        return signBody(userId, "用户注册待签名数据成功！", "userId", userId, "tranTime", CommonUtil.currentTimestamp());
    }

    /** 用户注册：成功时返回 GCUserInfo */
    public void registerBelriFen(String param, String sign, String key, final OnRidingCodeListener listener) {
        submit("code/cust/register", param, sign, key, listener, new Reply() {
            @Override
            public void handle(JsonObject body) {
                // The server's codeUserId is kept, because check needs it before any code can be
                // made.
                CardInfoSender.send("CODE_USER_ID", str(body, "codeUserId"), context);
                listener.onSuccess("00000", "注册成功", JsonUtil.fromJson(body.toString(), GCUserInfo.class));
            }
        });
    }

    /************************************ 密钥更新 ************************************/

    /** 生成新的用户级密钥对，并生成上送其公钥的待签名数据；密钥在更新成功后启用 */
    public ResultDataInfo updateKeySignBodyData(String userId, String appId, String key) {
        // A null user or app id gives signBody's 00011 result, and no key is generated.
        if (userId == null || appId == null) {
            return signBody(null, "");
        }
        changeUser(userId);
        String d = "";
        String x = "";
        String y = "";
        // toByteArray adds a sign byte when the top bit is set and drops leading zero bytes, so
        // its length varies. The loop draws new pairs until the hex is exactly 64 characters.
        while (d.length() != 64) {
            AsymmetricCipherKeyPair keyPair = RidingCodeClient.getInstance().keyPairGenerator.generateKeyPair();
            d = ByteCodec.toHexString(((ECPrivateKeyParameters) keyPair.getPrivate()).getD().toByteArray());
            ECPublicKeyParameters publicKey = (ECPublicKeyParameters) keyPair.getPublic();
            x = ByteCodec.toHexString(publicKey.getQ().getAffineXCoord().getEncoded());
            y = ByteCodec.toHexString(publicKey.getQ().getAffineYCoord().getEncoded());
        }
        // The pair is staged under the NEW_ keys and the active key is left untouched. It becomes
        // active only when updateKeyData sees the server echo this public key.
        prefs().edit().putString("NEW_PUBLIC_KEY_X", x).putString("NEW_PUBLIC_KEY_Y", y)
                .putString("NEW_PRIVATE_KEY", d).commit();
        // publicKey is X followed by Y, the same join that updateKeyData compares with the reply.
        return signBody(userId, "更新用户密钥待签名数据成功！", "userId", userId, "appId", appId,
                "publicKey", x + y, "tranTime", CommonUtil.currentTimestamp());
    }

    /** 密钥更新：服务端登记新公钥后启用新密钥，已有的发卡信息作废 */
    public void updateKeyData(final String param, String sign, String key, final OnRidingCodeListener listener) {
        submit("code/security/updateKey", param, sign, key, listener, new Reply() {
            @Override
            public void handle(JsonObject body) {
                String x = get("NEW_PUBLIC_KEY_X");
                String y = get("NEW_PUBLIC_KEY_Y");
                // A reply for another key is refused and the active key is kept. This happens, for
                // example, after a second updateKeySignBodyData call has staged a new pair.
                if (!(x + y).equals(str(body, "publicKey"))) {
                    listener.onFail("00005", "更新密钥失败");
                    return;
                }
                // The rise and expiry times are local-time strings in this pattern.
                // KEY_EFFECTIVE_TIME is what check passes to CommonUtil.isNotExpired.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Calendar calendar = Calendar.getInstance();
                String riseTime = format.format(calendar.getTime());
                calendar.add(Calendar.HOUR_OF_DAY, KEY_VALID_HOURS);
                // One commit swaps in the new key and clears the staged copies. It also drops the
                // issuing info and the count, because the issuing request carried the old public
                // key.
                prefs().edit().putString("USER_PUBLIC_KEY_X", x).putString("USER_PUBLIC_KEY_Y", y)
                        .putString("USER_PRIVATE_KEY", get("NEW_PRIVATE_KEY"))
                        .putString("KEY_RISE_TIME", riseTime)
                        .putString("KEY_EFFECTIVE_TIME", format.format(calendar.getTime()))
                        .remove("NEW_PUBLIC_KEY_X").remove("NEW_PUBLIC_KEY_Y").remove("NEW_PRIVATE_KEY")
                        .remove("CARD_ISSUING_INFO").putInt("PRODUCE_QR_COUNT", 0).commit();
                listener.onSuccess("00000", "更新密钥成功", "");
            }
        });
    }

    /************************************ 发卡机构签名 ************************************/

    /** 生成发卡信息待签名数据（营销卡） */
    public ResultDataInfo updateCardIssuerMarketingSignBodyData(String userId, String appId, String key, String marketingId,
                                                                String customContent, String ext1, String ext2,
                                                                String ext3, String ext4, String ext5) {
        // This differs from updateCardIssuerSignBodyData only in sending marketingId where that
        // method sends orgCode.
        return issuerSignBody(userId, appId, "marketingId", marketingId, customContent, ext1, ext2, ext3, ext4, ext5);
    }

    /** 生成发卡信息待签名数据 */
    public ResultDataInfo updateCardIssuerSignBodyData(String userId, String appId, String orgCode, String customContent,
                                                       String ext1, String ext2, String ext3, String ext4, String ext5) {
        return issuerSignBody(userId, appId, "orgCode", orgCode, customContent, ext1, ext2, ext3, ext4, ext5);
    }

    private ResultDataInfo issuerSignBody(String userId, String appId, String idName, String id, String customContent,
                                          String... ext) {
        // With a null userId the key check below is skipped, but signBody then fails with 00011
        // anyway.
        if (userId != null) {
            changeUser(userId);
        }
        String x = get("USER_PUBLIC_KEY_X");
        // signBody with no fields always fails, so this result carries empty data, and its code is
        // replaced with 00005.
        if (userId != null && (x.isEmpty() || get("USER_PRIVATE_KEY").isEmpty())) {
            ResultDataInfo info = signBody(userId, "");
            info.setResultCode("00005");
            info.setResultMsg("用户级密钥无效");
            return info;
        }
        // ext holds the five values that both callers pass. A null among them makes signBody
        // return 00011.
        String[] fields = {"userId", userId, "appId", appId, "publicKey", x + get("USER_PUBLIC_KEY_Y"), idName, id,
                "customContent", customContent, "ext1", ext[0], "ext2", ext[1], "ext3", ext[2], "ext4", ext[3],
                "ext5", ext[4], "tranTime", CommonUtil.currentTimestamp()};
        return signBody(userId, "更新发卡方信息待签名数据成功！", fields);
    }

    /** 更新发卡信息：保存发卡信息与可生码次数 */
    public void updateCardIssuerData(String param, String sign, String key, final OnRidingCodeListener listener) {
        submit("code/security/sign", param, sign, key, listener, new Reply() {
            @Override
            public void handle(JsonObject body) {
                int count;
                try {
                    // str turns a missing field into an empty string, which parseInt rejects. So a
                    // reply without signEffectiveCount fails with 00002 and nothing is stored.
                    count = Integer.parseInt(str(body, "signEffectiveCount"));
                } catch (NumberFormatException e) {
                    listener.onFail("00002", "更新发卡机构签名信息失败");
                    return;
                }
                // The server's count is how many codes check allows before new issuing info is
                // needed.
                prefs().edit().putString("CARD_ISSUING_INFO", str(body, "signData"))
                        .putInt("PRODUCE_QR_COUNT", count).commit();
                listener.onSuccess("00000", "更新发卡机构签名信息成功", "");
            }
        });
    }

    /************************************ 领卡 ************************************/

    /** 生成领卡待签名数据 */
    public ResultDataInfo getOpenTcardSignBodyData(String userId, String appId) {
        return signBody(userId, "领卡待签名数据成功！", "userId", userId, "appId", appId,
                "tranTime", CommonUtil.currentTimestamp());
    }

    /** 领卡：成功时返回卡号 */
    public void openTcard(String param, String sign, String key, final OnRidingCodeListener listener) {
        submit("code/card/open", param, sign, key, listener, new Reply() {
            @Override
            public void handle(JsonObject body) {
                // The card number is both stored and returned to the listener.
                CardInfoSender.send("CARD_NO", str(body, "cardNo"), context);
                listener.onSuccess("00000", "领卡成功", str(body, "cardNo"));
            }
        });
    }

    /************************************ 实名认证 ************************************/

    /** 生成实名认证待签名数据 */
    public ResultDataInfo realNameSignBodyData(String userId, String custName, String custPhone, String certType,
                                               String idNumber) {
        return signBody(userId, "实名认证待签名数据成功！", "userId", userId, "custName", custName,
                "custPhone", custPhone, "certType", certType, "idNumber", idNumber,
                "tranTime", CommonUtil.currentTimestamp());
    }

    /** 实名认证：返回服务端的认证结果（state 为 "1" 时通过） */
    public void realNameData(String param, String sign, String key, final OnRidingCodeListener listener) {
        submit("code/cust/realName", param, sign, key, listener, new Reply() {
            @Override
            public void handle(JsonObject body) {
                // The whole reply body maps to GCUserInfo, as it does for registration.
                listener.onSuccess("00000", "实名认证请求成功", JsonUtil.fromJson(body.toString(), GCUserInfo.class));
            }
        });
    }

    /************************************ 请求 ************************************/

    /**
     * The parameters in order and the body to sign: each value's UTF-8 bytes in hex, joined in the
     * same order. A null value gives 00011; a new user clears what the last user left.
     */
    private ResultDataInfo signBody(String userId, String msg, String... fields) {
        // Example: the pairs userId "u1" and tranTime "t" give the params {userId: u1, tranTime:
        // t} and the body 753174 (u=0x75, 1=0x31, t=0x74).
        ResultDataInfo info = new ResultDataInfo();
        Map<String, String> params = new LinkedHashMap<>();
        StringBuilder body = new StringBuilder();
        // A call with no fields counts as invalid, which issuerSignBody relies on to get an empty
        // failed result.
        boolean valid = userId != null && fields.length > 0;
        // fields alternate name and value, and every caller passes whole pairs.
        for (int i = 0; valid && i < fields.length; i += 2) {
            // The loop stops at the first null value. Only values are encoded into the body, never
            // names.
            valid = fields[i + 1] != null;
            if (valid) {
                params.put(fields[i], fields[i + 1]);
                body.append(RequestEncoder.encodeBytes(fields[i + 1].getBytes(StandardCharsets.UTF_8)));
            }
        }
        if (!valid) {
            info.setResultCode("00011");
            info.setResultMsg("传入参数不合法");
            info.setSignParamData("");
            info.setSignBodyData("");
            return info;
        }
        // Only a valid request switches the user, which clears the previous user's cache.
        changeUser(userId);
        info.setResultCode("00000");
        info.setResultMsg(msg);
        info.setSignParamData(JsonUtil.toJson(params));
        info.setSignBodyData(body.toString());
        return info;
    }

    private interface Reply {
        void handle(JsonObject body);
    }

    /**
     * Posts the parameters with the signature; a reply counts when its code is 00000 and its first
     * body element carries the server's signature over its other values (hex of their UTF-8 text,
     * in order).
     */
    private void submit(String path, String param, String sign, String key, final OnRidingCodeListener listener,
                        final Reply reply) {
        // param is the JSON from signBody's signParamData. The backend's sign is added to it as a
        // signature field next to those parameters.
        JsonObject request = param == null ? null : JsonUtil.<JsonObject>fromJson(param, JsonObject.class);
        if (request == null || sign == null || sign.isEmpty()) {
            listener.onFail("00011", "传入参数不合法");
            return;
        }
        request.addProperty("signature", sign);
        // The manifest's server key, when it is set, takes priority; the key argument is only the
        // fallback.
        final String serverKey = AccountCode.metaData(context, "com.belrifen.lib.serverkey", key == null ? "" : key);
        HttpClient.post(path, request.toString(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("00002", "网络连接异常/请求服务失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-200 status, a missing body or a body that will not parse all end in 00002.
                // string() reads the body and closes it.
                JsonObject vo = response.code() == 200 && response.body() != null
                        ? JsonUtil.<JsonObject>fromJson(response.body().string(), JsonObject.class) : null;
                if (vo == null) {
                    // This closes the body in the cases where string() was never called.
                    if (response.body() != null) {
                        response.body().close();
                    }
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                    return;
                }
                JsonElement list = vo.get("body");
                // A server error passes on the server's own code and message, with missing ones
                // read as empty strings through str.
                if (!"00000".equals(str(vo, "resultCode")) || list == null || !list.isJsonArray()
                        || ((JsonArray) list).size() == 0) {
                    listener.onFail(str(vo, "resultCode"), str(vo, "resultMsg"));
                    return;
                }
                // Only the first element is verified and handed on; any later elements are
                // ignored.
                JsonObject body = ((JsonArray) list).get(0).getAsJsonObject();
                // A reply that fails verification is never written to the store.
                if (!verify(body, serverKey)) {
                    listener.onFail("00006", "返回数据验签失败");
                    return;
                }
                reply.handle(body);
            }
        });
    }

    private boolean verify(JsonObject body, String serverKey) {
        StringBuilder data = new StringBuilder();
        // Values are joined in the reply's field order, skipping signature, so the check only
        // holds if the server signed them in that same order. For example, codeUserId "7" alone
        // gives the text 7 and the hex 37.
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (!"signature".equals(e.getKey())) {
                data.append(e.getValue().getAsString());
            }
        }
        try {
            // A runtime error while checking the signature counts as a failed check instead of
            // escaping the callback.
            return crypto.verify(RequestEncoder.encodeBytes(data.toString().getBytes(StandardCharsets.UTF_8)),
                    str(body, "signature"), serverKey);
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Missing and JSON-null fields read as the empty string, so the handlers never see null.
     */
    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
