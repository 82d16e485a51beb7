/*
 * Acts as the single entry point to the riding-code library, wrapping a RidingCodeService that
 * talks to the server and a RidingCodeGenerator that checks local code data. Most features come in
 * two steps. First a *SignBodyData method checks the user ID, resets stored preferences if a
 * different user is now active, and has the service build the data to be signed. Then a matching
 * request method receives the signed param, the signature and the response-verification key,
 * checks connectivity, and hands them to the service along with a listener. Offline requests fail
 * at once with "00001", and missing user IDs in the build step yield result code "00011".
 */
package com.jalrodex.TQR.ridingcodelib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;

import com.jalrodex.TQR.ridingcodelib.service.RidingCodeService;
import com.jalrodex.TQR.ridingcodelib.crypto.RidingCodeCrypto;
import com.jalrodex.TQR.ridingcodelib.crypto.RidingCodeGenerator;
import com.jalrodex.TQR.ridingcodelib.util.CommonUtil;
import com.jalrodex.TQR.ridingcodelib.util.LogUtil;
import com.jalrodex.TQR.ridingcodelib.util.HttpUtil;
import com.jalrodex.TQR.ridingcodelib.util.PrefsUtil;
import com.jalrodex.TQR.ridingcodelib.model.info.ResultDataInfo;
import com.jalrodex.TQR.ridingcodelib.model.info.ResultRidingCode;

public class RidingCode {

    /**
     * The singleton keeps a Context for the life of the process, which is why the lint warning is
     * suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    private static RidingCode instance = null;
    /**
     * These are set once in the constructor from the first Context passed to getInstance and are
     * never reassigned.
     */
    private RidingCodeGenerator validator;
    private RidingCodeService requester;
    private String appKey;
    private Context context;

    /** 以下成员变量 目前仅在返回数据资格审查失败 时使用*/
    private ResultDataInfo resultData;
    /**
     * The app key is read once here, so later manifest changes are not seen until the process
     * restarts.
     */
    private RidingCode(Context context){
        this.context = context;
        appKey = CommonUtil.getAppKey(context);
        requester = new RidingCodeService(this.context);
        validator = new RidingCodeGenerator(this.context);
    }

    /**
     * Each call creates a new result object and also stores it in the resultData field, replacing
     * the previous one. Both sign-data fields are empty strings, not null, so callers can tell
     * this failure apart only by the result code.
     */
    private ResultDataInfo buildInvalidParamInfo(){
        resultData = new ResultDataInfo();
        resultData.setResultCode("00011");
        resultData.setResultMsg("传入参数不合法");
        resultData.setSignParamData("");
        resultData.setSignBodyData("");
        return resultData;
    }


    /**
     * Synchronized so concurrent first calls still create one instance. Any context passed after
     * the first call is ignored.
     */
    public static synchronized RidingCode getInstance(Context context){
        if(instance == null) {
            instance = new RidingCode(context);
        }
        return instance;
    }

    /**
     * 发卡生成二维码
     *
     * 从发卡信息返回数据中的反馈信息体（BodyData）中提取二维码信息，然后生成相应的二维码
     *
     * @param userId   用户ID
     * @return  元素值：resultCode ：返回结果代码  resultMsg ：返回结果信息  code ：二维码数据
     */
    public ResultRidingCode riseRidingCode(@NonNull String userId){
        // The default empty result is returned as is only in the branches below that fill it; on
        // success it is replaced entirely.
        ResultRidingCode resultArray = new ResultRidingCode();

        if(userId != null){

            // The generator returns a status code string for the user, and "00000" is the only
            // value that counts as valid.
            String codeStr = validator.generateCode(userId);

            if ("00000".equals(codeStr)) {

                // The service builds the final result itself, including its code and message.
                resultArray = requester.generateRidingCode();
            }
            else {
                // The generator's own status code is passed through, so callers see why validation
                // failed, while the message stays generic.
                resultArray.setResultCode(codeStr);
                resultArray.setResultMsg("验证生码数据无效，生码失败！");
                resultArray.setRidingCode("");
            }
        }
        else {
            resultArray.setResultCode("00011");
            resultArray.setResultMsg("传入参数不合法");
            resultArray.setRidingCode("");
        }
        return resultArray;
    }

    /**
     * 发行方签名
     *
     * @param dataStr 签名数据体
     * @param signKey   签名密钥
     * @return result 元素值：sign 签名结果
     **/
    public String sign(@NonNull String dataStr,
                       @NonNull String signKey){
        String sign = "";
        // Either argument being null yields an empty string rather than an exception, so an empty
        // result means nothing was signed.
        if(dataStr != null && signKey != null){
            RidingCodeCrypto codeCrypto = new RidingCodeCrypto();
            sign = codeCrypto.sign(dataStr,signKey);
        }
        return sign;
    }



    /****************************************************  秘钥更新 start **********************************************************/


    /**
     * 获取更新秘钥发行方签名数据
     * @param userID    用户ID
     */
    @Deprecated
    public ResultDataInfo updateKeySignBodyData(@NonNull String userID,@NonNull String keyVersion){
        // Both the user ID and the key version are required; a null in either returns the "00011"
        // invalid-parameter result.
        if (userID != null && keyVersion != null) {

            // The stored ID defaults to "", so the first call for any non-empty user always takes
            // this branch. For example, with "u1" stored and "u2" passed, preferences are cleared
            // and "u2" is saved.
            if (!((String) PrefsUtil.get("APP_USER_ID", "", context)).equals(userID)) {
                PrefsUtil.clear(context);
                PrefsUtil.put("APP_USER_ID", userID, context);
            }

            // The service combines the user ID, the app key read at construction, and the
            // requested key version.
            return requester.buildUpdateUserKeyData(userID, appKey,keyVersion);
        }else {
            return buildInvalidParamInfo();
        }

    }

    /**
     *  重置密钥：用户发起重置秘钥请求
     **/
    public void updateKeyData(@NonNull OnRidingCodeListener listener){

        if (HttpUtil.isNetworkAvailable(context)) {

            // Hands the listener to the service, which reports the outcome through it.
            requester.clearCacheAndRefresh(listener);

        } else {
            listener.onFail("00001", "无可用网络");
        }

    }

    /**
     * 设置密钥时间
     */
    public void setKeyTime(int keyTime){
        // The value is forwarded unchanged to the service's setValidHours.
        requester.setValidHours(keyTime);
    }

    /****************************************************  秘钥更新 end **********************************************************/

    /****************************************************  电子卡会员注册 start **********************************************************/

    /**
     * 获取会员注册接口发行方签名数据
     * @param userID    用户ID
     */
    public ResultDataInfo registerJalroDexSignBodyData(@NonNull String userID){

        // Unlike most other build methods, this one does not compare or reset the stored user ID.
        if (userID != null) {

            return requester.buildApplyRegisterData(userID,appKey);
        }else {
            return buildInvalidParamInfo();
        }
    }


    /**
     * 会员注册申请
     * @param param    签名参数数据
     * @param sign 发行方签名签名值
     * @param key 返回数据验签公钥
     *
     * */
    public void registerJalroDex(@NonNull String param,
                              @NonNull String sign,
                              @NonNull String key,
                              @NonNull OnRidingCodeListener listener){

        if (HttpUtil.isNetworkAvailable(context)) {

            // Only connectivity is checked here; param, sign and key go to the service untouched,
            // and failures are reported through the listener.
            requester.register(param,sign,key,listener);

        } else {
            listener.onFail("00001", "无可用网络");
        }
    }


    /****************************************************  电子卡会员注册 end **********************************************************/

    /****************************************************  电子卡开通 start **********************************************************/


    /**
     * 生成电子卡申请发行方签名数据
     * @param userID    用户ID
     */
    public ResultDataInfo applyECardSignBodyData(@NonNull String userID){
        // Must be called before applyECardData, since its output is what the caller signs and
        // passes back as param.
        if (userID != null) {
            if (!((String) PrefsUtil.get("APP_USER_ID", "", context)).equals(userID)) {
                PrefsUtil.clear(context);
                PrefsUtil.put("APP_USER_ID", userID, context);
            }
            // The service builds the e-card application data from the user ID and this instance's
            // app key.
            return requester.buildApplyECardData(userID,appKey);
        }else {
            return buildInvalidParamInfo();
        }
    }

    /**
     *  电子卡二维码生成申请
     * @param param    签名参数数据
     * @param sign 发行方签名签名值
     * @param key 返回数据验签公钥
     */
    public void applyECardData(@NonNull String param,
                                @NonNull String sign,
                                @NonNull String key,
                               @NonNull OnRidingCodeListener listener){


        if (HttpUtil.isNetworkAvailable(context)) {
            // Connectivity is the only gate. The caller must pass the param produced by
            // applyECardSignBodyData together with its signature.
            requester.applyECard(param, sign,key,listener);

        } else {
            listener.onFail("00001", "无可用网络");
        }


    }


    /******************************************************  电子卡开通 end *************************************************************/

    /****************************************************  生成网络二维码 start **********************************************************/

    /**
     * 生成网络二维码
     * applyCode
     *
     * @param param       签名参数数据
     * @param sign       发行方签名签名值
     * @param key       返回数据验签公钥
     */
    public void applyNetCode(@NonNull String param, @NonNull String sign, @NonNull String key,@NonNull OnRidingCodeListener listener) {

        if (HttpUtil.isNetworkAvailable(context)) {

            // The service is given the key used to verify the returned data, along with the signed
            // request.
            requester.applyCode(param, sign, key, listener);

        } else {
            listener.onFail("00001", "无可用网络");
        }
    }

    /**
     * 生成电子卡二维码发行方签名数据
     * @param userID    用户ID
     */
    public ResultDataInfo applyCodeBodyData(@NonNull String userID, @NonNull String triggerCode, @NonNull String expandParam){
        // Only userID and triggerCode are checked for null; expandParam is passed to the service
        // as given.
        if (userID != null && triggerCode != null) {
            if (!((String) PrefsUtil.get("APP_USER_ID", "", context)).equals(userID)) {
                PrefsUtil.clear(context);
                PrefsUtil.put("APP_USER_ID", userID, context);
            }

            // The trigger code and extra parameter are included in the data built for signing.
            return requester.buildCouponQrData(userID,appKey,triggerCode,expandParam);

        }else {
            return buildInvalidParamInfo();
        }
    }
    /****************************************************  生成网络二维码 end **********************************************************/

    /****************************************************  查询电子卡开通 start **********************************************************/
    /**
     * 查询电子卡开通
     * @param userID    用户ID
     */
    public void judgeOpenECard(@NonNull String userID,@NonNull OnRidingCodeListener listener){

        // A null user ID returns without calling the listener, so the caller gets no callback at
        // all.
        if (userID != null) {
            if (!((String) PrefsUtil.get("APP_USER_ID", "", context)).equals(userID)) {
                PrefsUtil.clear(context);
                PrefsUtil.put("APP_USER_ID", userID, context);
            }
            // The cached open status is read after the user-switch check, so a different user's
            // cached value is not consulted once preferences have been cleared.
            String isOpenECard = (String) PrefsUtil.get("IS_OPEN_ECARD", "", context);

            // An empty cache, such as for a new user, is the only case that goes to the server.
            if ("".equals(isOpenECard)) {

                if (HttpUtil.isNetworkAvailable(context)) {

                    requester.queryECardOpened(userID, appKey, listener);

                } else {
                    listener.onFail("00001", "无可用网络");
                }
            } else if ("0".equals(isOpenECard)) {
                // "0" means the cache says not opened, and the caller is told so without any
                // network request.
                String notOpenECardCode = "00009";
                String notOpenECardMsg = "未开通电子卡";
                listener.onFail(notOpenECardCode, notOpenECardMsg);

            } else if ("1".equals(isOpenECard)) {
                String openECardCode = "00000";
                String openECardMsg = "已开通电子卡";
                // The cached card ID is returned with the success code, or "" when no card ID is
                // stored. Any cached value other than "", "0" or "1" results in no callback.
                String eCardID = (String) PrefsUtil.get("ECARD_ID", "", context);
                listener.onSuccess(openECardCode, openECardMsg, eCardID);
            }

        }
    }
    /****************************************************  查询电子卡开通 end **********************************************************/


    /****************************************************  修改发卡机构签名 start **********************************************************/

    /**
     * 生成修改发卡机构签名数据
     * @param userID    用户ID
     */
    public ResultDataInfo updateCardIssuerSignBodyData(@NonNull String userID){

        // Switching to a different user resets preferences before the issuer-signature data is
        // built.
        if (userID != null) {

            if (!((String) PrefsUtil.get("APP_USER_ID", "", context)).equals(userID)) {
                PrefsUtil.clear(context);
                PrefsUtil.put("APP_USER_ID", userID, context);
            }

            // This variant carries no custom content; see the WithCustomContent method for the
            // other service call.
            return  requester.buildUpdateIssuerSignData(userID, appKey);
        }else {
            return buildInvalidParamInfo();
        }
    }
    /**
     * 修改发卡机构签名
     * @param param    签名参数数据
     * @param sign 用户签名签名值
     * @param key 返回数据验签公钥
     *
     * */
    public void updateCardIssuerData(@NonNull String param,
                                      @NonNull String sign,
                                      @NonNull String key,
                                      @NonNull OnRidingCodeListener listener){

        // Hands the signed issuer update to the service, with no local validation beyond
        // connectivity.
        if (HttpUtil.isNetworkAvailable(context)) {

            requester.updateIssuerSign(param, sign, key,listener);

        } else {
            listener.onFail("00001", "无可用网络");
        }
    }

    /**
     * 生成修改发卡机构签名数据（自定义数据内容）
     * @param userID    用户ID
     */
    public ResultDataInfo updateCardIssuerSignBodyDataWithCustomContent(@NonNull String userID,@NonNull String customContent){

        // Only userID is checked; a null customContent is passed on to the service.
        if (userID != null) {

            if (!((String) PrefsUtil.get("APP_USER_ID", "", context)).equals(userID)) {
                PrefsUtil.clear(context);
                PrefsUtil.put("APP_USER_ID", userID, context);
            }

            // Unlike the plain variant, this one passes the caller's custom content into the data
            // to be signed.
            return  requester.buildUpdateIssuerData(userID, appKey,customContent);
        }else {
            return buildInvalidParamInfo();
        }
    }
    /**
     * 修改发卡机构签名（自定义数据内容）
     * @param param    签名参数数据
     * @param sign 用户签名签名值
     * @param key 返回数据验签公钥
     *
     * */
    public void updateCardIssuerDataWithCustomContent(@NonNull String param,
                                     @NonNull String sign,
                                     @NonNull String key,
                                     @NonNull OnRidingCodeListener listener){

        // Goes to the custom-content service call, so param must come from
        // updateCardIssuerSignBodyDataWithCustomContent.
        if (HttpUtil.isNetworkAvailable(context)) {

            requester.updateIssuerSignWithCustom(param, sign, key,listener);

        } else {
            listener.onFail("00001", "无可用网络");
        }
    }
    /****************************************************  修改发卡机构签名 end **********************************************************/

    /******************************************************* 用户实名开通 start *********************************************************/
    /**
     * 生成用户实名开通签名数据
     * @param userID    用户ID
     */
    public ResultDataInfo userRealNameSignBodyData(@NonNull String userID, @NonNull String entityID,
                                                   @NonNull String userName, @NonNull String mobilePhone){
        // Only userID is checked for null; entity ID, name and phone are passed on as given.
        if (userID != null) {
            if (!((String) PrefsUtil.get("APP_USER_ID", "", context)).equals(userID)) {
                PrefsUtil.clear(context);
                PrefsUtil.put("APP_USER_ID", userID, context);
            }

            // The service receives the phone, name and entity ID in that order, which is the
            // reverse of this method's parameter order.
            return requester.buildRealNameOpenData(userID, appKey, mobilePhone, userName, entityID);

        }else {
            return buildInvalidParamInfo();
        }
    }


    /**
     * 用户实名开通申请
     * @param param    签名参数数据
     * @param sign 用户签名签名值
     * @param key 返回数据验签公钥
     *
     * */
    public void userRealName(@NonNull String param,
                                  @NonNull String sign,
                                  @NonNull String key,
                                  @NonNull OnRidingCodeListener listener){

        // The real-name opening request is forwarded to the service together with the verification
        // key.
        if (HttpUtil.isNetworkAvailable(context)) {

            requester.openECardRealName(param, sign,key, listener);

        } else {
            listener.onFail("00001", "无可用网络");
        }
    }

    /******************************************************* 用户实名开通 end *********************************************************/



    /******************************************************* 退卡证明生成 start *********************************************************/

    /**
     * 生成用户退卡签名数据
     * @param userID    用户ID
     */
    public ResultDataInfo userRBackCardSignBodyData(@NonNull String userID, @NonNull String entityID,
                                                    @NonNull String userName, @NonNull String mobilePhone,
                                                    @NonNull String holderType){
        // Only userID is null-checked; the holder type and personal fields go to the service
        // unchecked.
        if (userID != null) {
            if (!((String) PrefsUtil.get("APP_USER_ID", "", context)).equals(userID)) {
                PrefsUtil.clear(context);
                PrefsUtil.put("APP_USER_ID", userID, context);
            }

            // The arguments follow this method's order: entity ID, name, phone, then holder type.
            return requester.buildRealNameReturnData(userID, appKey, entityID, userName, mobilePhone,holderType);

        }else {
            return buildInvalidParamInfo();
        }
    }


    /**
     * 用户退卡证明申请
     * @param param    签名参数数据
     * @param sign 用户签名签名值
     * @param key 返回数据验签公钥
     *
     * */
    public void userBackCard(@NonNull String param,
                       @NonNull String sign,
                       @NonNull String key,
                       @NonNull OnRidingCodeListener listener){

        // Requests the card-return certificate through the service, which reports through the
        // listener.
        if (HttpUtil.isNetworkAvailable(context)) {

            requester.returnECard(param, sign,key, listener);

        } else {
            listener.onFail("00001", "无可用网络");
        }
    }

    /******************************************************* 退卡证明生成 end *********************************************************/


    /**************************************  电子卡状态查询 start *************************************************/
    /**
     * 电子卡状态查询
     * @param userID    用户ID
     *
     * */
    public void electronicCardStatusQuery(@NonNull String userID,
                                       @NonNull OnRidingCodeListener listener){
        // The user switch is handled before the network check, so preferences are reset even when
        // the device is offline.
        if (userID != null) {
            if (!((String) PrefsUtil.get("APP_USER_ID", "", context)).equals(userID)) {
                PrefsUtil.clear(context);
                PrefsUtil.put("APP_USER_ID", userID, context);
            }
            if (HttpUtil.isNetworkAvailable(context)) {
                requester.queryECardInfo(userID, appKey,listener);
            } else {
                listener.onFail("00001", "无可用网络");
            }
        } else {
            // With a null user ID the listener is never called; the event is only logged.
            LogUtil.info("00001", "用户Id不存在");
        }
    }
    /**************************************  电子卡状态查询 end *************************************************/

    /**************************************  电子卡注销 start *************************************************/
    /**
     * 生成电子卡注销数据
     * @param userID    用户ID
     */
    public ResultDataInfo electronicCardRevocationSignBodyData(@NonNull String userID){
        // Builds the revocation data once the stored user ID matches the given one.
        if (userID != null) {
            if (!((String) PrefsUtil.get("APP_USER_ID", "", context)).equals(userID)) {
                PrefsUtil.clear(context);
                PrefsUtil.put("APP_USER_ID", userID, context);
            }

            // Revocation data needs only the user ID and app key.
            return requester.buildReturnECardData(userID,appKey);

        }else {
            return buildInvalidParamInfo();
        }
    }


    /**
     * 电子卡注销
     * @param param    签名参数数据
     * @param sign 用户签名签名值
     * @param key 返回数据验签公钥
     *
     * */
    public void electronicCardRevocation(@NonNull String param,
                                 @NonNull String sign,
                                 @NonNull String key,
                                 @NonNull OnRidingCodeListener listener){

        // Sends the signed revocation to the service's back-out call.
        if (HttpUtil.isNetworkAvailable(context)) {

            requester.returnECardBackOut(param, sign,key, listener);

        } else {
            listener.onFail("00001", "无可用网络");
        }
    }

    /**************************************  电子卡注销 end *************************************************/

    /**************************************  电子卡和用户注册开通 start *************************************************/

    /**
     * 电子卡和用户注册开通
     * @param param    签名参数数据
     * @param sign  签名
     * @param key  返回数据验签公钥
     *
     * */
    public void registerUserAndEcard(@NonNull String param,
                                 @NonNull String sign,
                                 @NonNull String key,
                                 @NonNull OnRidingCodeListener listener){

        // There is no matching build method in this class for this request; the caller supplies an
        // already signed param.
        if (HttpUtil.isNetworkAvailable(context)) {

            requester.registerUserAndECard(param, sign, key, listener);

        } else {
            listener.onFail("00001", "无可用网络");
        }
    }
    /**************************************  电子卡和用户注册开通 end *************************************************/
}
