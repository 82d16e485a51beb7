/*
 * Manages one user's elliptic-curve key pair and card state in preferences, and drives the
 * exchanges with the riding-code server. Builder methods return a ResultDataInfo holding a JSON
 * parameter string and a hex body made from the same values and the same tranTime. The void
 * network methods take such JSON as requestParam, add the caller's signature, post it, check the
 * server's signature with a caller-supplied certificate, and report to an OnRidingCodeListener.
 * Keys must exist before the issuer-update builders or updateIssuerSign can work, and
 * updateIssuerSign must succeed before generateRidingCode has issuer data. Results carry codes
 * such as 00000 for success, 00002 for transport failure, 00006 for a failed response signature
 * and 00011 for a bad parameter string.
 */
package com.jalrodex.TQR.ridingcodelib.service;

import android.content.Context;

import com.jalrodex.TQR.ridingcodelib.OnRidingCodeListener;
import com.jalrodex.TQR.ridingcodelib.crypto.RidingCodeCrypto;
import com.jalrodex.TQR.ridingcodelib.crypto.core.ByteCodec;
import com.jalrodex.TQR.ridingcodelib.ecc.core.RidingCodeClient;
import com.jalrodex.TQR.ridingcodelib.model.body.ApplyCodeUserBody;
import com.jalrodex.TQR.ridingcodelib.model.body.ApplyECardBody;
import com.jalrodex.TQR.ridingcodelib.model.body.RegisterCodeUserBody;
import com.jalrodex.TQR.ridingcodelib.model.body.UpdateCardIssuerBody;
import com.jalrodex.TQR.ridingcodelib.model.info.ResultDataInfo;
import com.jalrodex.TQR.ridingcodelib.model.info.ResultRidingCode;
import com.jalrodex.TQR.ridingcodelib.model.vo.ApplyCodeUserVo;
import com.jalrodex.TQR.ridingcodelib.model.vo.ApplyECardVo;
import com.jalrodex.TQR.ridingcodelib.model.vo.RegisterCodeUserVo;
import com.jalrodex.TQR.ridingcodelib.model.vo.UpdateCardIssuerVo;
import com.jalrodex.TQR.ridingcodelib.util.CommonUtil;
import com.jalrodex.TQR.ridingcodelib.util.HexUtil;
import com.jalrodex.TQR.ridingcodelib.util.HttpUtil;
import com.jalrodex.TQR.ridingcodelib.util.JsonUtil;
import com.jalrodex.TQR.ridingcodelib.util.LogUtil;
import com.jalrodex.TQR.ridingcodelib.util.PrefsUtil;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;

/**
 * Provide a variety of methods to call on RidingCode. <br/>
 */
public class RidingCodeService {

    /**
     * One verifier instance is shared by code generation, encryption and every response check in
     * this service.
     */
    private RidingCodeCrypto signatureVerifier = new RidingCodeCrypto();
    /**
     * Every PrefsUtil read and write in the instance methods goes through this context; the static
     * refreshKeys takes its own instead.
     */
    private Context context;
    // 密钥有效时长
    private int validHours = 10;

    /**
     * Only stores the context; no keys are made here, so generateRidingCode reads empty preference
     * values until clearCacheAndRefresh or refreshKeys has run.
     */
    public RidingCodeService(Context context) {
        this.context = context;
    }

    /**
     * The new value is used only by later clearCacheAndRefresh calls, as the number of hours added
     * to the key creation time; keys already stored keep their old expiry.
     */
    public void setValidHours(int validHours) {
        if (this.validHours != validHours) {
            this.validHours = validHours;
        }
    }

    /**
     * Blanks seven preference entries and then makes a new key pair. refreshKeys writes back five
     * of them, so CODE_USER_ID and CARD_ISSUING_INFO stay empty afterwards; CARD_ISSUING_INFO is
     * filled again only when updateIssuerSign or updateIssuerSignWithCustom succeeds, and until
     * then generateRidingCode runs with empty issuer data.
     */
    public void clearCacheAndRefresh(OnRidingCodeListener onRidingCode) {
        PrefsUtil.put("CODE_USER_ID", "", context);
        PrefsUtil.put("USER_PUBLIC_KEY_X", "", context);
        PrefsUtil.put("USER_PUBLIC_KEY_Y", "", context);
        PrefsUtil.put("USER_PRIVATE_KEY", "", context);
        PrefsUtil.put("KEY_EFFECTIVE_TIME", "", context);
        PrefsUtil.put("KEY_RISE_TIME", "", context);
        PrefsUtil.put("CARD_ISSUING_INFO", "", context);

        // HOUR_OF_DAY with validHours makes the new key valid for that many hours from now, 10 by
        // default.
        refreshKeys(context, Calendar.HOUR_OF_DAY, validHours, onRidingCode);
    }

    /**
     * Static, so it can run without an instance. It makes a key pair from the shared
     * RidingCodeClient generator, stamps creation and expiry times, saves them, and calls
     * onSuccess. field and timeValue go straight to Calendar.add, so any Calendar field and any
     * signed amount are accepted.
     */
    public static void refreshKeys(Context context, int field, int timeValue, OnRidingCodeListener onRidingCode){
        try {
            String privateKeyHex = "";//私钥
            String x = "";//公钥X
            String y = "";//公钥Y
            // Generation repeats until the private scalar gives exactly 64 hex characters.
            // BigInteger.toByteArray adds a leading zero byte when the top bit is set and drops
            // leading zero bytes, so its length changes from one key to the next; the loop keeps
            // only keys that come out at the width the code needs. The loop starts because the
            // empty string has length 0.
            while(privateKeyHex.length() != 64) {
                AsymmetricCipherKeyPair keyPair = RidingCodeClient.getInstance().keyPairGenerator.generateKeyPair();
                ECPrivateKeyParameters privateKey = (ECPrivateKeyParameters) keyPair.getPrivate();
                ECPublicKeyParameters publicKey = (ECPublicKeyParameters) keyPair.getPublic();
                privateKeyHex = ByteCodec.toHexString(privateKey.getD().toByteArray());//私钥
                x = ByteCodec.toHexString(publicKey.getQ().getAffineXCoord().getEncoded());//公钥 x坐标
                y = ByteCodec.toHexString(publicKey.getQ().getAffineYCoord().getEncoded());//公钥 y坐标
            }

            // A new formatter on each call, using the default time zone; KEY_EFFECTIVE_TIME
            // written below is later read by CommonUtil.isNotExpired in updateIssuerSign, and
            // parseTime can read it back with this same pattern.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
            Calendar calendar = Calendar.getInstance();
            String builtTime =df.format(calendar.getTime());
            // Calendar.add carries into the date fields, so a key built at 23:00:00 with 10 hours
            // gets an expiry of 09:00:00 on the next day.
            calendar.add(field, timeValue);
            String validTime = df.format(calendar.getTime());

            // X and Y are stored upper-case while the private key is stored as produced;
            // generateRidingCode upper-cases the private key when it reads it back.
            PrefsUtil.put("USER_PUBLIC_KEY_X", x.toUpperCase(), context);
            PrefsUtil.put("USER_PUBLIC_KEY_Y", y.toUpperCase(), context);
            PrefsUtil.put("USER_PRIVATE_KEY", privateKeyHex, context);
            PrefsUtil.put("KEY_RISE_TIME", builtTime, context);
            PrefsUtil.put("KEY_EFFECTIVE_TIME", validTime, context);

            // The listener is told of success only after all five entries are written.
            onRidingCode.onSuccess("00000", "更新密钥成功", "Update key success!");
        } catch (Exception e) {
            // Any exception in key generation, formatting or a preference write ends here: the
            // listener is never called, and entries written before the throw keep their new
            // values.
            e.printStackTrace();
        }
    }

    /**
     * Builds the data for real-name card opening: the same six values go both into the JSON map
     * and, hex-encoded in a fixed order, into the body.
     */
    public ResultDataInfo buildRealNameOpenData(String codeUserId, String appKey, String telephone, String realName, String identityNo) {

        // One timestamp is taken and used in both outputs, so the body and the JSON always agree
        // on tranTime.
        String tranTime = CommonUtil.currentTimestamp();

        // realName goes through bytesToHex while the other fields use stringToHex; the order here
        // is userId, appKey, telephone, realName, identityNo, tranTime.
        String data = HexUtil.stringToHex(codeUserId) + HexUtil.stringToHex(appKey) +
                HexUtil.stringToHex(telephone) + HexUtil.bytesToHex(realName) +
                HexUtil.stringToHex(identityNo) + HexUtil.stringToHex(tranTime);

        Map<String, String> tempMap = new HashMap<String, String>();
        tempMap.put("userId", codeUserId);
        tempMap.put("appKey", appKey);
        tempMap.put("telephone", telephone);
        tempMap.put("realName", realName);
        tempMap.put("identityNo", identityNo);
        tempMap.put("tranTime", tranTime);

        ResultDataInfo resultDataInfo = new ResultDataInfo();
        resultDataInfo.setResultCode("00000");
        resultDataInfo.setResultMsg("用户实名开卡签名数据成功！");
        resultDataInfo.setSignParamData(JsonUtil.toJson(tempMap));
        // Only this body is upper-cased; the JSON keeps the values exactly as passed in.
        resultDataInfo.setSignBodyData(data.toUpperCase());

        return resultDataInfo;
    }

    /**
     * Same layout as buildRealNameOpenData without telephone, plus two values that appear only in
     * the JSON map.
     */
    public ResultDataInfo buildRealNameReturnData(String codeUserId, String appKey, String realName, String identityNo, String channelId, String buyerLogonId) {

        String tranTime = CommonUtil.currentTimestamp();
        LogUtil.debug("ServiceImpl.class", (codeUserId + appKey + tranTime).toString());
        // The body covers userId, appKey, realName, identityNo and tranTime; channelId and
        // buyerLogonId are left out of it.
        String data = HexUtil.stringToHex(codeUserId) + HexUtil.stringToHex(appKey) +
                HexUtil.bytesToHex(realName) + HexUtil.stringToHex(identityNo) +
                HexUtil.stringToHex(tranTime);

        Map<String, String> tempMap = new HashMap<String, String>();
        tempMap.put("userId", codeUserId);
        tempMap.put("appKey", appKey);
        tempMap.put("realName", realName);
        tempMap.put("identityNo", identityNo);
        tempMap.put("tranTime", tranTime);
        tempMap.put("channelId", channelId);
        tempMap.put("buyerLogonId", buyerLogonId);

        ResultDataInfo resultDataInfo = new ResultDataInfo();
        resultDataInfo.setResultCode("00000");
        resultDataInfo.setResultMsg("用户实名退卡签名数据成功！");
        resultDataInfo.setSignParamData(JsonUtil.toJson(tempMap));
        resultDataInfo.setSignBodyData(data.toUpperCase());

        return resultDataInfo;
    }

    /**
     * Builds the QR code offline from the cached public key, private key and issuer data. It
     * returns 00000 with the upper-cased code only when the result is exactly 728 characters long,
     * and otherwise 00007 with an empty code.
     */
    public ResultRidingCode generateRidingCode() {

        ResultRidingCode resultRidingCode = new ResultRidingCode();
        // 读取缓存
        String pubKX = (String) PrefsUtil.get("USER_PUBLIC_KEY_X", "", context);
        String pubKY = (String) PrefsUtil.get("USER_PUBLIC_KEY_Y", "", context);
        String storedPrivateKey = (String) PrefsUtil.get("USER_PRIVATE_KEY", "", context);
        // The combined public key comes from CommonUtil.buildCode over the stored X and Y; with no
        // keys stored both inputs are empty strings.
        String pubKXY = CommonUtil.buildCode(pubKX, pubKY).toUpperCase();
        // The stored private key passes through CommonUtil.identity and is then upper-cased before
        // signing.
        String privateKey = CommonUtil.identity(storedPrivateKey).toUpperCase();

        // Empty until an issuer update has succeeded, and blanked again by clearCacheAndRefresh.
        String issuingInfo = (String) PrefsUtil.get("CARD_ISSUING_INFO", "", context);

        // Built from the current Unix time in seconds through HexUtil.formatLong; this first value
        // is not upper-cased, unlike the retry values.
        String issueTime = HexUtil.formatLong(System.currentTimeMillis() / 1000L, 16, 8);

        // A fixed header passed as the first argument to every generateSignedCode call.
        String qrCodeHead = "700169";

        LogUtil.info("ServiceImpl.class", "公钥X：" + pubKX);
        LogUtil.info("ServiceImpl.class", "公钥Y：" + pubKY);
        LogUtil.info("ServiceImpl.class", "公钥XY：" + pubKXY);
        LogUtil.info("ServiceImpl.class", "发卡机构信息：" + issuingInfo);
        LogUtil.info("ServiceImpl.class", "生码时间：" + issueTime);
        LogUtil.info("ServiceImpl.class", "二维码头：" + qrCodeHead);

        // One attempt is made, then up to ten more; for example, if this first code is 728 long
        // the loop never runs and tryCount stays 0.
        String qrCode = signatureVerifier.generateSignedCode(qrCodeHead, issueTime, issuingInfo, privateKey, pubKXY);
        int codeLength = qrCode.length();
        int tryCount = 0;
        // 码长不对时最多重试 10 次
        while (!(codeLength == 728) && tryCount < 10) {
            // Each retry reads the clock again and adds one second, so the signed input changes
            // only through the time field; the other four arguments stay fixed.
            issueTime = HexUtil.formatLong(System.currentTimeMillis() / 1000L + 1L, 16, 8).toUpperCase();
            qrCode = signatureVerifier.generateSignedCode(qrCodeHead, issueTime, issuingInfo, privateKey, pubKXY);
            codeLength = qrCode.length();
            tryCount++;
        }

        // After ten failed retries, eleven attempts in all, the result reports 00007 and the code
        // is dropped.
        if (!(codeLength == 728)) {
            resultRidingCode.setResultCode("00007");
            resultRidingCode.setResultMsg("生码失败！");
            resultRidingCode.setRidingCode("");
        } else {
            resultRidingCode.setResultCode("00000");
            resultRidingCode.setResultMsg("生码成功！");
            resultRidingCode.setRidingCode(qrCode.toUpperCase());
        }

        return resultRidingCode;
    }

    /**
     * Builds the signing data for a user key update. A fresh protect key is encrypted with the
     * given certificate, and the plain key is kept in preferences for later use.
     */
    public ResultDataInfo buildUpdateUserKeyData(String codeUserId, String appKey, String x509Cert) {

        ResultDataInfo resultDataInfo = new ResultDataInfo();

        // One timestamp serves both the JSON map and the body.
        String tranTime = CommonUtil.currentTimestamp();

        String protectKey = CommonUtil.newUuid();
        // A new UUID is made on every call. An empty encrypt result counts as invalid input: the
        // call returns 00011 with empty data and caches nothing.
        String encryptedProtectKey = signatureVerifier.encrypt(x509Cert, protectKey);

        if("".equals(encryptedProtectKey)){
            resultDataInfo.setResultCode("00011");
            resultDataInfo.setResultMsg("传入参数不合法");
            resultDataInfo.setSignParamData("");
            resultDataInfo.setSignBodyData("");

            return resultDataInfo;
        }else{
            // Written only after encrypt succeeds. It overwrites the value from any earlier call,
            // including buildCouponQrData, which uses the same key.
            PrefsUtil.put("USER_PRIVATE_KEY_SM4_KEY_CACHE", protectKey, context);
        }

        Map<String, String> tempMap = new HashMap<String, String>();
        tempMap.put("userId", codeUserId);
        tempMap.put("appKey", appKey);
        // The parameter map carries the encrypt output, never the raw protectKey kept in prefs.
        tempMap.put("protectKey", encryptedProtectKey);
        tempMap.put("tranTime", tranTime);

        // encryptedProtectKey is appended without stringToHex, and this body is not upper-cased,
        // unlike the ID fields around it.
        String data = HexUtil.stringToHex(codeUserId + appKey) + encryptedProtectKey + HexUtil.stringToHex(tranTime);

        resultDataInfo.setResultCode("00000");
        resultDataInfo.setResultMsg("更新用户密钥待签名数据成功！");
        resultDataInfo.setSignParamData(JsonUtil.toJson(tempMap));
        resultDataInfo.setSignBodyData(data);

        return resultDataInfo;
    }

    /**
     * Builds signing data for an online QR request. A fresh session value is encrypted only to
     * check that the certificate works, and the plain value is cached.
     */
    public ResultDataInfo buildCouponQrData(String codeUserId, String appKey, String x509Cert, String couponId) {

        ResultDataInfo resultDataInfo = new ResultDataInfo();
        String timestamp = CommonUtil.currentTimestamp();

        // New on every call, so each successful call replaces the cached value.
        String session = CommonUtil.newUuid();
        String encryptedSession = signatureVerifier.encrypt(x509Cert, session);

        if("".equals(encryptedSession)){
            resultDataInfo.setResultCode("00011");
            resultDataInfo.setResultMsg("传入参数不合法");
            resultDataInfo.setSignParamData("");
            resultDataInfo.setSignBodyData("");

            return resultDataInfo;
        }else{
            // Same cache slot as buildUpdateUserKeyData, so whichever call succeeds last owns it.
            // Here the encrypt output is only checked for emptiness.
            PrefsUtil.put("USER_PRIVATE_KEY_SM4_KEY_CACHE", session, context);
        }

        // Neither the session nor its encrypted form is sent; the map holds only userId, couponId,
        // appKey and tranTime.
        Map<String, String> tempMap = new HashMap<String, String>();
        tempMap.put("userId", codeUserId);
        tempMap.put("couponId", couponId);
        tempMap.put("appKey", appKey);
        tempMap.put("tranTime", timestamp);

        // Field order in the body is userId, couponId, appKey, tranTime, each converted on its
        // own; the body is not upper-cased.
        String data = HexUtil.stringToHex(codeUserId) + HexUtil.stringToHex(couponId) +
                HexUtil.stringToHex(appKey) + HexUtil.stringToHex(timestamp);

        resultDataInfo.setResultCode("00000");
        resultDataInfo.setResultMsg("获取联机二维码待签名数据成功！");
        resultDataInfo.setSignParamData(JsonUtil.toJson(tempMap));
        resultDataInfo.setSignBodyData(data);

        return resultDataInfo;
    }

    /**
     * Builds issuer-update signing data that includes customer content. It needs stored public key
     * halves and returns 00003 with empty data when the combined key is empty.
     */
    public ResultDataInfo buildUpdateIssuerData(String codeUserId, String appKey, String custString) {

        ResultDataInfo resultDataInfo = new ResultDataInfo();
        String x = (String) PrefsUtil.get("USER_PUBLIC_KEY_X", "", context);
        String y = (String) PrefsUtil.get("USER_PUBLIC_KEY_Y", "", context);
        // Both halves default to empty when no keys are stored, and that case is what the check
        // below rejects.
        String keyXY = CommonUtil.buildCode(x, y);

        // Only the empty string is rejected here; any non-empty combined key is accepted whatever
        // its length.
        if(!"".equals(keyXY)){
            // Keeps the first half plus one character; a 128-character combined key gives 128 / 2
            // + 1 = 65 characters, and a 5-character one gives 3.
            String key = keyXY.substring(0, keyXY.length() / 2 + 1);
            String tranTime = CommonUtil.currentTimestamp();

            // key and custString are added as they are, without stringToHex, between the hex of
            // userId, appKey and tranTime; the body is not upper-cased.
            String data = HexUtil.stringToHex(codeUserId) + key + HexUtil.stringToHex(appKey) + custString + HexUtil.stringToHex(tranTime);

            Map<String, String> tempMap = new HashMap<String, String>();
            tempMap.put("userId", codeUserId);
            tempMap.put("publicKey", key);
            tempMap.put("appKey", appKey);
            tempMap.put("tranTime", tranTime);
            tempMap.put("customContent", custString);

            resultDataInfo.setResultCode("00000");
            resultDataInfo.setResultMsg("更新发卡方新信息待签名数据成功！");
            resultDataInfo.setSignParamData(JsonUtil.toJson(tempMap));
            resultDataInfo.setSignBodyData(data);

            return resultDataInfo;

        }

        // Reached only when no public key is stored; both data fields are emptied so a caller
        // cannot sign stale values.
        resultDataInfo.setResultCode("00003");
        resultDataInfo.setResultMsg("更新发卡方新信息待签名数据失败！");
        resultDataInfo.setSignParamData("");
        resultDataInfo.setSignBodyData("");

        return resultDataInfo;
    }

    /**
     * Builds the data for undoing an e-card return: userId, appKey and tranTime, each hex-encoded
     * in that order, with the body upper-cased.
     */
    public ResultDataInfo buildReturnECardData(String codeUserId, String appKey) {
        ResultDataInfo resultDataInfo = new ResultDataInfo();
        String tranTime = CommonUtil.currentTimestamp();
        LogUtil.debug("ServiceImpl.class", (codeUserId + appKey + tranTime).toString());
        String data = HexUtil.stringToHex(codeUserId) + HexUtil.stringToHex(appKey) +
                HexUtil.stringToHex(tranTime);

        Map<String, String> tempMap = new HashMap<String, String>();
        tempMap.put("userId", codeUserId);
        tempMap.put("appKey", appKey);
        tempMap.put("tranTime", tranTime);

        resultDataInfo.setResultCode("00000");
        resultDataInfo.setResultMsg("电子退卡撤销签名数据成功！");
        resultDataInfo.setSignParamData(JsonUtil.toJson(tempMap));
        resultDataInfo.setSignBodyData(data.toUpperCase());
        return resultDataInfo;
    }

    /**
     * 查询电子卡是否开通
     * @param codeUserId
     * @param appKey
     * @param onRidingCode
     */
    public void queryECardOpened(String codeUserId, String appKey, final OnRidingCodeListener onRidingCode) {
        // This request carries no signature and its response is not checked against a certificate;
        // success hands back the first body's eCardId.
        String tranTime = CommonUtil.currentTimestamp();

        Map<String, String> tempMap = new HashMap<String, String>();
        tempMap.put("userId", codeUserId);
        tempMap.put("appKey", appKey);
        tempMap.put("tranTime", tranTime);
        LogUtil.info("", "查询电子卡是否开通请求参数：" + JsonUtil.toJson(tempMap));
        try {
            // The request is handed to HttpUtil with a Callback, so the result reaches the
            // listener through onFailure or onResponse, not as a return value.
            HttpUtil.postJson("code/ecard/queryECard", JsonUtil.toJson(tempMap), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    onRidingCode.onFail("00002", e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Only HTTP 200 with a body is parsed; any other status goes to the else
                    // branch as 00002.
                    if (response.code() == 200 && response.body() != null) {
                        // OkHttp's ResponseBody.string reads the whole body and closes it, which
                        // is why only the other branch closes the response itself.
                        String result = response.body().string();
                        ApplyECardVo applyECardVo = JsonUtil.fromJson(result, ApplyECardVo.class);
                        // Success needs both result code 00000 and at least one body element; an
                        // empty or missing list is reported as a failure with the server's code.
                        if ("00000".equals(applyECardVo.getResultCode())
                                && applyECardVo.getBody() != null && applyECardVo.getBody().size() > 0) {
                            ApplyECardBody body = applyECardVo.getBody().get(0);
                            onRidingCode.onSuccess("00000", "查询电子卡是否开通成功", body.geteCardId());
                        } else {
                            onRidingCode.onFail(applyECardVo.getResultCode(), "查询电子卡是否开通失败");
                        }
                    }else {
                        // Closed here because this branch never reads the body.
                        response.close();
                        onRidingCode.onFail("00002", "查询电子卡是否开通失败");
                    }


                }
            });
        } catch (IOException e) {
            // Covers an IOException thrown while the request is being handed over, before any
            // callback can run.
            onRidingCode.onFail("00002", "查询电子卡是否开通失败");
        }
    }

    /**
     * 注册
     * @param requestParam
     * @param signData
     * @param userSignatureX509Cert
     * @param onRidingCode
     */
    public void register(String requestParam, String signData, final String userSignatureX509Cert, final OnRidingCodeListener onRidingCode) {
        HashMap<String, String> paramMap = null;
        // Only a null parse result is rejected, as 00011 with no request sent. Nothing checks the
        // types of the parsed values.
        paramMap = JsonUtil.fromJson(requestParam, HashMap.class);
        if (paramMap != null) {
            Map<String, String> tempMap = new HashMap<String, String>();
            tempMap.putAll(paramMap);
            // Added after putAll, so a signature key already in requestParam is replaced by
            // signData.
            tempMap.put("signature", signData);

            try {
                // Posts the merged parameters to the register endpoint; the listener receives
                // exactly one of onSuccess or onFail for each outcome handled below.
                HttpUtil.postJson("code/cust/register", JsonUtil.toJson(tempMap), new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        onRidingCode.onFail("00002", e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.code() == 200 && response.body() != null) {
                            String result = response.body().string();
                            RegisterCodeUserVo registerCodeUserVo = JsonUtil.fromJson(result, RegisterCodeUserVo.class);
                            if ("00000".equals(registerCodeUserVo.getResultCode())
                                    && registerCodeUserVo.getBody() != null && registerCodeUserVo.getBody().size() > 0) {
                                RegisterCodeUserBody body = registerCodeUserVo.getBody().get(0);
                                // The server signs the hex of codeUserId joined to serverTime; the
                                // check rebuilds that string from the returned body.
                                String serData = HexUtil.stringToHex(body.getCodeUserId() + body.getServerTime());
                                // Verified with the certificate passed by the caller, not with a
                                // stored key; the shared signatureVerifier holds no per-call state
                                // that this code sets.
                                if (signatureVerifier.verify(serData, body.getSignature(), userSignatureX509Cert)) {
                                    // The new codeUserId is passed to the listener but not written
                                    // to preferences.
                                    onRidingCode.onSuccess("00000", "注册成功", body.getCodeUserId());
                                }else {
                                    onRidingCode.onFail("00006", "注册返回数据验签失败");
                                }
                            } else {
                                // Any non-00000 code, or a 00000 with an empty body, passes the
                                // server's code through with a fixed message.
                                onRidingCode.onFail(registerCodeUserVo.getResultCode(), "注册失败");
                            }
                        }else {
                            // Non-200 or body-less responses are closed unread and reported as
                            // 00002.
                            response.close();
                            onRidingCode.onFail("00002", "注册失败");
                        }

                    }
                });
            } catch (IOException e) {
                // Unlike updateIssuerSign, this path passes on the exception message instead of a
                // fixed text.
                onRidingCode.onFail("00002", e.getMessage());
            }

        } else {
            onRidingCode.onFail("00011", "传入参数不合法");
        }
    }

    /**
     * 注册用户并开通电子卡
     * @param requestParam
     * @param signData
     * @param userSignatureX509Cert
     * @param onRidingCode
     */
    public void registerUserAndECard(String requestParam, String signData, final String userSignatureX509Cert, final OnRidingCodeListener onRidingCode) {
        // Follows register step for step, including the response type and the data checked, and
        // differs only in the endpoint.
        HashMap<String, String> paramMap = null;
        paramMap = JsonUtil.fromJson(requestParam, HashMap.class);
        if (paramMap != null) {
            Map<String, String> tempMap = new HashMap<String, String>();
            tempMap.putAll(paramMap);
            tempMap.put("signature", signData);

            try {
                // Even though this endpoint also opens an e-card, the callback below writes no
                // e-card state to preferences.
                HttpUtil.postJson("code/cust/registerUserAndEcard", JsonUtil.toJson(tempMap), new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        onRidingCode.onFail("00002", e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.code() == 200 && response.body() != null) {
                            String result = response.body().string();
                            RegisterCodeUserVo registerCodeUserVo = JsonUtil.fromJson(result, RegisterCodeUserVo.class);
                            if ("00000".equals(registerCodeUserVo.getResultCode())
                                    && registerCodeUserVo.getBody() != null && registerCodeUserVo.getBody().size() > 0) {
                                RegisterCodeUserBody body = registerCodeUserVo.getBody().get(0);
                                // The checked data holds codeUserId and serverTime only; no e-card
                                // id is part of it.
                                String serData = HexUtil.stringToHex(body.getCodeUserId() + body.getServerTime());
                                if (signatureVerifier.verify(serData, body.getSignature(), userSignatureX509Cert)) {
                                    onRidingCode.onSuccess("00000", "注册成功", body.getCodeUserId());
                                }else {
                                    onRidingCode.onFail("00006", "注册返回数据验签失败");
                                }
                            } else {
                                onRidingCode.onFail(registerCodeUserVo.getResultCode(), "注册失败");
                            }
                        }else {
                            response.close();
                            onRidingCode.onFail("00002", "注册失败");
                        }

                    }
                });
            } catch (IOException e) {
                onRidingCode.onFail("00002", e.getMessage());
            }

        } else {
            onRidingCode.onFail("00011", "传入参数不合法");
        }
    }

    /**
     * 用户实名开卡
     * @param requestParam
     * @param signData
     * @param userSignatureX509Cert
     * @param onRidingCode
     */
    public void openECardRealName(String requestParam, String signData, final String userSignatureX509Cert, final OnRidingCodeListener onRidingCode) {
        // Opens an e-card with real-name data. On a verified success the card id and an open flag
        // are stored, and a server-side failure marks the card closed.
        HashMap<String, String> paramMap = null;
        paramMap = JsonUtil.fromJson(requestParam, HashMap.class);
        if (paramMap != null) {
            Map<String, String> tempMap = new HashMap<String, String>();
            tempMap.putAll(paramMap);
            tempMap.put("signature", signData);

            try {
                HttpUtil.postJson("code/ecard/realName", JsonUtil.toJson(tempMap), new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        onRidingCode.onFail("00002", e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.code() == 200 && response.body() != null) {
                            String result = response.body().string();
                            ApplyECardVo applyECardVo = JsonUtil.fromJson(result, ApplyECardVo.class);
                            if ("00000".equals(applyECardVo.getResultCode())
                                    && applyECardVo.getBody() != null && applyECardVo.getBody().size() > 0) {
                                ApplyECardBody body = applyECardVo.getBody().get(0);
                                // The checked data is the hex of codeUserId, eCardId and
                                // serverTime joined in that order.
                                String serData = HexUtil.stringToHex(body.getCodeUserId() + body.geteCardId() + body.getServerTime());
                                if (signatureVerifier.verify(serData, body.getSignature(), userSignatureX509Cert)) {
                                    // Written only after the signature check passes; a failed
                                    // check leaves both entries as they were.
                                    PrefsUtil.put("ECARD_ID", body.geteCardId(), context);
                                    PrefsUtil.put("IS_OPEN_ECARD", "1", context);
                                    onRidingCode.onSuccess("00000", applyECardVo.getResultMsg(), body.geteCardId());
                                }else {
                                    onRidingCode.onFail("00006", "用户实名开卡返回数据验签失败");
                                }
                            } else {
                                // Any non-success from the server sets the flag to 0 but leaves
                                // ECARD_ID untouched; transport failures change neither.
                                PrefsUtil.put("IS_OPEN_ECARD", "0", context);
                                onRidingCode.onFail(applyECardVo.getResultCode(), applyECardVo.getResultMsg());
                            }
                        }else {
                            response.close();
                            onRidingCode.onFail("00002", "用户实名开卡失败");
                        }

                    }
                });
            } catch (IOException e) {
                onRidingCode.onFail("00002", e.getMessage());
            }
        } else {
            onRidingCode.onFail("00011", "传入参数不合法");
        }
    }

    /**
     * 用户实名退卡
     * @param requestParam
     * @param signData
     * @param userSignatureX509Cert
     * @param onRidingCode
     */
    public void returnECard(String requestParam, String signData, final String userSignatureX509Cert, final OnRidingCodeListener onRidingCode) {
        // Returns a real-name e-card. A verified success clears the stored card id and flag, and
        // the callback still passes the returned eCardId to the listener.
        HashMap<String, String> paramMap = null;
        paramMap = JsonUtil.fromJson(requestParam, HashMap.class);
        if (paramMap != null) {
            Map<String, String> tempMap = new HashMap<String, String>();
            tempMap.putAll(paramMap);
            tempMap.put("signature", signData);

            try {
                HttpUtil.postJson("code/ecard/returnECard", JsonUtil.toJson(tempMap), new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        onRidingCode.onFail("00002", e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.code() == 200 && response.body() != null) {
                            String result = response.body().string();
                            ApplyECardVo applyECardVo = JsonUtil.fromJson(result, ApplyECardVo.class);
                            if ("00000".equals(applyECardVo.getResultCode())
                                    && applyECardVo.getBody() != null && applyECardVo.getBody().size() > 0) {
                                ApplyECardBody body = applyECardVo.getBody().get(0);
                                // The checked data is the hex of codeUserId and serverTime only,
                                // even though the body also carries eCardId.
                                String serData = HexUtil.stringToHex(body.getCodeUserId() + body.getServerTime());
                                if (signatureVerifier.verify(serData, body.getSignature(), userSignatureX509Cert)) {
                                    // The card id is blanked and the flag set to 0 only after the
                                    // signature check passes.
                                    PrefsUtil.put("ECARD_ID", "", context);
                                    PrefsUtil.put("IS_OPEN_ECARD", "0", context);
                                    onRidingCode.onSuccess("00000", applyECardVo.getResultMsg(), body.geteCardId());
                                }else {
                                    onRidingCode.onFail("00006", "用户实名退卡返回数据验签失败");
                                }
                            } else {
                                // As in openECardRealName, a server failure sets the flag to 0 but
                                // keeps ECARD_ID.
                                PrefsUtil.put("IS_OPEN_ECARD", "0", context);
                                onRidingCode.onFail(applyECardVo.getResultCode(), applyECardVo.getResultMsg());
                            }
                        }else {
                            response.close();
                            onRidingCode.onFail("00002", "用户实名退卡失败");
                        }

                    }
                });
            } catch (IOException e) {
                onRidingCode.onFail("00002", e.getMessage());
            }
        } else {
            onRidingCode.onFail("00011", "传入参数不合法");
        }
    }

    /**
     * 电子退卡撤销
     * @param requestParam
     * @param signData
     * @param userSignatureX509Cert
     * @param onRidingCode
     */
    public void returnECardBackOut(String requestParam, String signData, final String userSignatureX509Cert, final OnRidingCodeListener onRidingCode) {
        // Posts to the back-out endpoint; on a verified success it makes the same preference
        // changes as returnECard.
        HashMap<String, String> paramMap = null;
        paramMap = JsonUtil.fromJson(requestParam, HashMap.class);
        if (paramMap != null) {
            Map<String, String> tempMap = new HashMap<String, String>();
            tempMap.putAll(paramMap);
            tempMap.put("signature", signData);

            try {
                HttpUtil.postJson("code/ecard/returnECardBackOut", JsonUtil.toJson(tempMap), new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        onRidingCode.onFail("00002", e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.code() == 200 && response.body() != null) {
                            String result = response.body().string();
                            ApplyECardVo returnECardVo = JsonUtil.fromJson(result, ApplyECardVo.class);
                            if ("00000".equals(returnECardVo.getResultCode())
                                    && returnECardVo.getBody() != null && returnECardVo.getBody().size() > 0) {
                                ApplyECardBody body = returnECardVo.getBody().get(0);
                                // Unlike the other e-card calls, the checked data is the hex of
                                // eCardId and serverTime, with no codeUserId.
                                String serData = HexUtil.stringToHex(body.geteCardId() + body.getServerTime());
                                if (signatureVerifier.verify(serData, body.getSignature(), userSignatureX509Cert)) {
                                    // Clears the card id and sets the flag to 0, exactly as
                                    // returnECard does.
                                    PrefsUtil.put("ECARD_ID", "", context);
                                    PrefsUtil.put("IS_OPEN_ECARD", "0", context);
                                    onRidingCode.onSuccess("00000", returnECardVo.getResultMsg(), body.geteCardId());
                                }else {
                                    onRidingCode.onFail("00006", "电子退卡撤销返回数据验签失败");
                                }
                            } else {
                                PrefsUtil.put("IS_OPEN_ECARD", "0", context);
                                onRidingCode.onFail(returnECardVo.getResultCode(), returnECardVo.getResultMsg());
                            }
                        }else {
                            response.close();
                            onRidingCode.onFail("00002", "电子退卡撤销失败");
                        }

                    }
                });
            } catch (IOException e) {
                onRidingCode.onFail("00002", e.getMessage());
            }
        } else {
            onRidingCode.onFail("00011", "传入参数不合法");
        }
    }

    /**
     * 申请注册待签名信息
     * @param codeUserId
     * @param appKey
     */
    public ResultDataInfo buildApplyRegisterData(String codeUserId, String appKey) {
        // All three values are joined first and hex-encoded in one call; the body is not
        // upper-cased.
        ResultDataInfo resultDataInfo = new ResultDataInfo();
        String tranTime = CommonUtil.currentTimestamp();

        Map<String, String> tempMap = new HashMap<String, String>();
        tempMap.put("userId", codeUserId);
        tempMap.put("appKey", appKey);
        tempMap.put("tranTime", tranTime);

        // For example, userId "A", appKey "B" and a tranTime T give stringToHex("AB" + T) as the
        // body.
        String data = HexUtil.stringToHex((codeUserId + appKey + tranTime));

        resultDataInfo.setResultCode("00000");
        resultDataInfo.setResultMsg("申请注册待签名数据成功！");
        resultDataInfo.setSignParamData(JsonUtil.toJson(tempMap));
        resultDataInfo.setSignBodyData(data);
        return resultDataInfo;
    }

    /**
     * 申请开通电子卡待签名信息
     */
    public ResultDataInfo buildApplyECardData(String codeUserId, String appKey) {
        // Same data as buildApplyRegisterData: one hex conversion of userId, appKey and tranTime
        // joined, with only the result message different.
        ResultDataInfo resultDataInfo = new ResultDataInfo();
        String tranTime = CommonUtil.currentTimestamp();
        String data = HexUtil.stringToHex(codeUserId + appKey + tranTime);

        Map<String, String> tempMap = new HashMap<String, String>();
        tempMap.put("userId", codeUserId);
        tempMap.put("appKey", appKey);
        tempMap.put("tranTime", tranTime);

        resultDataInfo.setResultCode("00000");
        resultDataInfo.setResultMsg("申请开通电子卡待签名数据成功！");
        resultDataInfo.setSignParamData(JsonUtil.toJson(tempMap));
        resultDataInfo.setSignBodyData(data);
        return resultDataInfo;
    }

    /**
     * 申请开通电子卡
     * @param requestParam
     * @param signData
     * @param userSignatureX509Cert
     * @param onRidingCode
     */
    public void applyECard(String requestParam, String signData, final String userSignatureX509Cert, final OnRidingCodeListener onRidingCode) {
        // Applies for an e-card. The state handling matches openECardRealName, but the listener
        // gets fixed messages instead of the server's message.
        HashMap<String, String> paramMap = null;
        paramMap = JsonUtil.fromJson(requestParam, HashMap.class);
        if (paramMap != null) {

            Map<String, String> tempMap = new HashMap<String, String>();
            tempMap.putAll(paramMap);
            tempMap.put("signature", signData);

            try {
                HttpUtil.postJson("code/ecard/applyECard", JsonUtil.toJson(tempMap), new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        onRidingCode.onFail("00002", e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.code() == 200 && response.body() != null) {
                            String result = response.body().string();
                            ApplyECardVo applyECardVo = JsonUtil.fromJson(result, ApplyECardVo.class);
                            if ("00000".equals(applyECardVo.getResultCode())
                                    && applyECardVo.getBody() != null && applyECardVo.getBody().size() > 0) {
                                ApplyECardBody body = applyECardVo.getBody().get(0);
                                // The checked data is the hex of codeUserId, eCardId and
                                // serverTime joined in that order.
                                String serData = HexUtil.stringToHex(body.getCodeUserId() + body.geteCardId() + body.getServerTime());
                                if (signatureVerifier.verify(serData, body.getSignature(), userSignatureX509Cert)) {
                                    PrefsUtil.put("ECARD_ID", body.geteCardId(), context);
                                    PrefsUtil.put("IS_OPEN_ECARD", "1", context);
                                    // The success text is fixed here; openECardRealName passes the
                                    // server's message instead.
                                    onRidingCode.onSuccess("00000", "开通电子卡成功", body.geteCardId());
                                }else {
                                    onRidingCode.onFail("00006", "开通电子卡返回数据验签失败");
                                }
                            } else {
                                // A server failure marks the card closed but leaves any stored
                                // ECARD_ID.
                                PrefsUtil.put("IS_OPEN_ECARD", "0", context);
                                onRidingCode.onFail(applyECardVo.getResultCode(), "开通电子卡失败");
                            }
                        }else {
                            response.close();
                            onRidingCode.onFail("00002", "开通电子卡失败");
                        }

                    }
                });
            } catch (IOException e) {
                onRidingCode.onFail("00002", e.getMessage());
            }
        } else {
            onRidingCode.onFail("00011", "传入参数不合法");
        }
    }

    /**
     * 申请带签名二维码
     * @param requestParam
     * @param signData
     * @param userSignatureX509Cert
     * @param onRidingCode
     */
    public void applyCode(String requestParam, String signData, final String userSignatureX509Cert, final OnRidingCodeListener onRidingCode) {
        // Requests a server-signed QR code and returns its data through the listener without
        // storing it.
        HashMap<String, String> paramMap = null;
        paramMap = JsonUtil.fromJson(requestParam, HashMap.class);
        if (paramMap != null) {
            Map<String, String> tempMap = new HashMap<String, String>();
            tempMap.putAll(paramMap);
            tempMap.put("signature", signData);

            try {
                HttpUtil.postJson("code/security/applyCode", JsonUtil.toJson(tempMap), new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        onRidingCode.onFail("00002", e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.code() == 200 && response.body() != null) {
                            String result = response.body().string();
                            ApplyCodeUserVo applyCodeUserVo = JsonUtil.fromJson(result, ApplyCodeUserVo.class);
                            if ("00000".equals(applyCodeUserVo.getResultCode())
                                    && applyCodeUserVo.getBody() != null && applyCodeUserVo.getBody().size() > 0) {
                                ApplyCodeUserBody body = applyCodeUserVo.getBody().get(0);
                                // qrCodeData is added as it arrives, with no hex conversion, in
                                // front of the hex of codeUserId and serverTime.
                                String serData = body.getQrCodeData() + HexUtil.stringToHex(body.getCodeUserId() + body.getServerTime());
                                if (signatureVerifier.verify(serData, body.getSignature(), userSignatureX509Cert)) {
                                    // The QR data is passed on as received, not upper-cased and
                                    // not cached, unlike generateRidingCode's offline result.
                                    onRidingCode.onSuccess("00000", "二维码获取成功", body.getQrCodeData());
                                }else {
                                    onRidingCode.onFail("00006", "二维码返回数据验签失败");
                                }
                            } else {
                                // Server failures pass their code through with a generic message.
                                onRidingCode.onFail(applyCodeUserVo.getResultCode(), "其他错误");
                            }
                        }else {
                            response.close();
                        		onRidingCode.onFail("00002", "二维码获取失败");
                        }

                    }
                });
            } catch (IOException e) {
                onRidingCode.onFail("00002", e.getMessage());
            }

        } else {
            onRidingCode.onFail("00011", "传入参数不合法");
        }
    }

    /**
     * Same as buildUpdateIssuerData without custom content, and with appKey and tranTime
     * hex-encoded together instead of one by one.
     */
    public ResultDataInfo buildUpdateIssuerSignData(String codeUserId, String appKey) {


        ResultDataInfo resultDataInfo = new ResultDataInfo();
        String x = (String) PrefsUtil.get("USER_PUBLIC_KEY_X", "", context);
        String y = (String) PrefsUtil.get("USER_PUBLIC_KEY_Y", "", context);
        String keyXY = CommonUtil.buildCode(x, y);

        if(!"".equals(keyXY)){
            // Same truncation as in buildUpdateIssuerData: half the combined key length plus one
            // character.
            String key = keyXY.substring(0, keyXY.length() / 2 + 1);
            String tranTime = CommonUtil.currentTimestamp();

            // Body order is userId hex, the raw key prefix, then the hex of appKey joined to
            // tranTime.
            String data = HexUtil.stringToHex(codeUserId) + key + HexUtil.stringToHex(appKey + tranTime);

            Map<String, String> tempMap = new HashMap<String, String>();
            tempMap.put("userId", codeUserId);
            tempMap.put("publicKey", key);
            tempMap.put("appKey", appKey);
            tempMap.put("tranTime", tranTime);

            resultDataInfo.setResultCode("00000");
            resultDataInfo.setResultMsg("更新发卡方新信息待签名数据成功！");
            resultDataInfo.setSignParamData(JsonUtil.toJson(tempMap));
            resultDataInfo.setSignBodyData(data);

            return resultDataInfo;

        }

        resultDataInfo.setResultCode("00003");
        resultDataInfo.setResultMsg("更新发卡方新信息待签名数据失败！");
        resultDataInfo.setSignParamData("");
        resultDataInfo.setSignBodyData("");

        return resultDataInfo;
    }

    /**
     * Sends an issuer-signature update and, on a verified reply, stores the issuer data that
     * generateRidingCode uses along with a count. It refuses to send while the local key is
     * missing or past KEY_EFFECTIVE_TIME.
     */
    public void updateIssuerSign(String requestParam, String signData, final String userSignatureX509Cert, final OnRidingCodeListener onRidingCode) {

        // Set by refreshKeys and blanked by clearCacheAndRefresh; an empty value means no key pair
        // is on record.
        String effectiveTime = (String) PrefsUtil.get("KEY_EFFECTIVE_TIME", "", context);
        // Any empty argument or a missing expiry fails with 00002 before any request; a null
        // argument is not caught here, since "".equals(null) is false.
        if("".equals(effectiveTime) || "".equals(requestParam) || "".equals(signData) || "".equals(userSignatureX509Cert)){
            onRidingCode.onFail("00002", "更新发卡机构签名信息失败");
            return ;
        }

        // Expiry is judged by CommonUtil.isNotExpired on the stored text; an expired key gives
        // 00003 and nothing is sent.
        if(!CommonUtil.isNotExpired(effectiveTime)){
            onRidingCode.onFail("00003", "更新签名时，用户级密钥已失效");
            return;
        }

        HashMap<String, String> paramMap = null;
        paramMap = JsonUtil.fromJson(requestParam, HashMap.class);
        if (paramMap != null) {

            Map<String, String> tempMap = new HashMap<String, String>();
            tempMap.putAll(paramMap);
            // Overrides any signature key already present in the parsed parameters.
            tempMap.put("signature", signData);

            try {
                HttpUtil.postJson("code/security/sign", JsonUtil.toJson(tempMap), new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        onRidingCode.onFail("00002", e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.code() == 200 && response.body() != null) {
                            String result = response.body().string();
                            UpdateCardIssuerVo updateCardIssuerVo = JsonUtil.fromJson(result, UpdateCardIssuerVo.class);
                            if ("00000".equals(updateCardIssuerVo.getResultCode())
                                    && updateCardIssuerVo.getBody() != null && updateCardIssuerVo.getBody().size() > 0) {
                                UpdateCardIssuerBody body = updateCardIssuerVo.getBody().get(0);
                                // The checked data is signData as received, followed by the hex of
                                // codeUserId, serverTime and signEffectiveCount joined in that
                                // order.
                                String serData = body.getSignData() + HexUtil.stringToHex(body.getCodeUserId() + body.getServerTime() + body.getSignEffectiveCount());
                                if (signatureVerifier.verify(serData, body.getSignature(), userSignatureX509Cert)) {
                                    // bodyRes is the same first element as body, read a second
                                    // time.
                                    UpdateCardIssuerBody bodyRes = updateCardIssuerVo.getBody().get(0);
                                    // This value is what generateRidingCode reads as issuingInfo
                                    // for every later offline code.
                                    PrefsUtil.put("CARD_ISSUING_INFO", bodyRes.getSignData(), context);
                                    // The count is stored as an Integer; a non-numeric value makes
                                    // parseInt throw after CARD_ISSUING_INFO has already been
                                    // written, and onSuccess is then not reached.
                                    PrefsUtil.put("PRODUCE_QR_COUNT", Integer.valueOf(Integer.parseInt(bodyRes.getSignEffectiveCount())), context);
                                    onRidingCode.onSuccess("00000", "更新发卡机构签名信息成功", "Update sign success!");

                                }else {
                                    onRidingCode.onFail("00006", "更新发卡机构签名返回数据验签失败");
                                }
                            } else {
                                onRidingCode.onFail(updateCardIssuerVo.getResultCode(), "更新发卡机构签名信息失败");
                            }
                        }else {
                            response.close();
                            onRidingCode.onFail("00002", "更新发卡机构签名信息失败");
                        }

                    }
                });
            } catch (IOException e) {
                // The exception text is dropped here and a fixed message is reported instead.
                onRidingCode.onFail("00002", "更新发卡机构签名信息失败");
            }

        } else {
            onRidingCode.onFail("00011", "传入参数不合法");
        }
    }

    /**
     * Identical to updateIssuerSign in its prechecks, the data it checks and the preferences it
     * writes; only the endpoint path differs.
     */
    public void updateIssuerSignWithCustom(String requestParam, String signData, final String userSignatureX509Cert, final OnRidingCodeListener onRidingCode) {

        String effectiveTime = (String) PrefsUtil.get("KEY_EFFECTIVE_TIME", "", context);
        if("".equals(effectiveTime) || "".equals(requestParam) || "".equals(signData) || "".equals(userSignatureX509Cert)){
            onRidingCode.onFail("00002", "更新发卡机构签名信息失败");
            return ;
        }

        if(!CommonUtil.isNotExpired(effectiveTime)){
            onRidingCode.onFail("00003", "更新签名时，用户级密钥已失效");
            return;
        }

        HashMap<String, String> paramMap = null;
        paramMap = JsonUtil.fromJson(requestParam, HashMap.class);
        if (paramMap != null) {

            Map<String, String> tempMap = new HashMap<String, String>();
            tempMap.putAll(paramMap);
            tempMap.put("signature", signData);

            try {
                // Posts to the custom-content endpoint; the response is handled with the same
                // UpdateCardIssuerVo checks as updateIssuerSign.
                HttpUtil.postJson("code/security/signWithCustom", JsonUtil.toJson(tempMap), new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        onRidingCode.onFail("00002", e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.code() == 200 && response.body() != null) {
                            String result = response.body().string();
                            UpdateCardIssuerVo updateCardIssuerVo = JsonUtil.fromJson(result, UpdateCardIssuerVo.class);
                            if ("00000".equals(updateCardIssuerVo.getResultCode())
                                    && updateCardIssuerVo.getBody() != null && updateCardIssuerVo.getBody().size() > 0) {
                                UpdateCardIssuerBody body = updateCardIssuerVo.getBody().get(0);
                                String serData = body.getSignData() + HexUtil.stringToHex(body.getCodeUserId() + body.getServerTime() + body.getSignEffectiveCount());
                                if (signatureVerifier.verify(serData, body.getSignature(), userSignatureX509Cert)) {
                                    UpdateCardIssuerBody bodyRes = updateCardIssuerVo.getBody().get(0);
                                    PrefsUtil.put("CARD_ISSUING_INFO", bodyRes.getSignData(), context);
                                    PrefsUtil.put("PRODUCE_QR_COUNT", Integer.valueOf(Integer.parseInt(bodyRes.getSignEffectiveCount())), context);
                                    onRidingCode.onSuccess("00000", "更新发卡机构签名信息成功", "Update sign success!");

                                }else {
                                    onRidingCode.onFail("00006", "更新发卡机构签名返回数据验签失败");
                                }
                            } else {
                                onRidingCode.onFail(updateCardIssuerVo.getResultCode(), "更新发卡机构签名信息失败");
                            }
                        }else {
                            response.close();
                            onRidingCode.onFail("00002", "更新发卡机构签名信息失败");
                        }

                    }
                });
            } catch (IOException e) {
                onRidingCode.onFail("00002", "更新发卡机构签名信息失败");
            }

        } else {
            onRidingCode.onFail("00011", "传入参数不合法");
        }
    }

    /**
     * 查询电子卡账户信息
     * @param codeUserId
     * @param appKey
     * @param onRidingCode
     */
    public void queryECardInfo(String codeUserId, String appKey, final OnRidingCodeListener onRidingCode) {
        // Like queryECardOpened, this request is unsigned and its response is not checked against
        // a certificate; it does not log the request.
        String tranTime = CommonUtil.currentTimestamp();

        Map<String, String> tempMap = new HashMap<String, String>();
        tempMap.put("userId", codeUserId);
        tempMap.put("appKey", appKey);
        tempMap.put("tranTime", tranTime);

        try {
            HttpUtil.postJson("code/ecard/queryECardInfo", JsonUtil.toJson(tempMap), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    onRidingCode.onFail("00002", e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.code() == 200 && response.body() != null) {
                        String result = response.body().string();
                        ApplyECardVo applyECardVo = JsonUtil.fromJson(result, ApplyECardVo.class);
                        if ("00000".equals(applyECardVo.getResultCode())
                                && applyECardVo.getBody() != null && applyECardVo.getBody().size() > 0) {
                            ApplyECardBody body = applyECardVo.getBody().get(0);
                            // Passes on the server's own code and message with the card status of
                            // the first body element.
                            onRidingCode.onSuccess(applyECardVo.getResultCode(), applyECardVo.getResultMsg(), body.getCardStat());
                        } else {
                            // Failures pass the server's code and message on unchanged.
                            onRidingCode.onFail(applyECardVo.getResultCode(), applyECardVo.getResultMsg());
                        }

                    }else {
                        response.close();
                        onRidingCode.onFail("00002", "电子卡状态查询失败");
                    }
                }
            });
        } catch (IOException e) {
            onRidingCode.onFail("00002", e.getMessage());
        }
    }

    /**
     * Converts a time string in the given pattern to epoch milliseconds; for example, a
     * KEY_EFFECTIVE_TIME value with pattern "yyyy-MM-dd HH:mm:ss" gives that moment in the default
     * time zone.
     */
    public static long parseTime(String time, String pattern) {
        // A local formatter per call keeps SimpleDateFormat, which is not thread-safe, from being
        // shared between threads.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        // Starts as the current time, so a string that fails to parse returns the time of the call
        // instead of an error.
        Date d= new Date();
        try {
            d=sdf.parse(time);
        } catch (ParseException pe) {
            // On a parse failure only the stack trace is printed; the caller cannot tell this
            // result apart from a successful parse of the current moment.
            pe.printStackTrace();
        }
        return d.getTime();
    }
    
}
