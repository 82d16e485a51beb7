/*
 * Decides whether a riding code may be issued for a user, working only from values cached through
 * PrefsUtil, and returns a five-digit status string. Checks run in order: the userId must equal
 * the cached APP_USER_ID, the key fields must be non-empty, the effective time must lie in the
 * future, the card issuing info must not be past its expiry, and the remaining count must be
 * positive. Each failure clears some or all cached state and then stores the caller's userId as
 * APP_USER_ID, so the next call with the same user passes the first check. Only the success path,
 * "00000", decrements PRODUCE_QR_COUNT.
 */
package com.jalrodex.TQR.ridingcodelib.crypto;

import android.content.Context;

import com.jalrodex.TQR.ridingcodelib.OnRidingCodeListener;
import com.jalrodex.TQR.ridingcodelib.util.CommonUtil;
import com.jalrodex.TQR.ridingcodelib.util.PrefsUtil;
import com.jalrodex.TQR.ridingcodelib.service.RidingCodeService;

public class RidingCodeGenerator {

    /**
     * Used for every PrefsUtil read and write and to build the RidingCodeService when a refresh is
     * needed.
     */
    private Context context;

    public RidingCodeGenerator(Context context) {
        this.context = context;
    }


    /**
     * 生成骑行码，返回结果码
     */
    public String generateCode(final String userId) {
        String riseTime = (String) PrefsUtil.get("KEY_RISE_TIME", "", context);
        String effectiveTime = (String) PrefsUtil.get("KEY_EFFECTIVE_TIME", "", context);
        String userPublicKeyX = (String) PrefsUtil.get("USER_PUBLIC_KEY_X", "", context);
        String userPublicKeyY = (String) PrefsUtil.get("USER_PUBLIC_KEY_Y", "", context);
        String userPrivateKeyScalar = (String) PrefsUtil.get("USER_PRIVATE_KEY", "", context);
        String cardIssuingInfo = (String) PrefsUtil.get("CARD_ISSUING_INFO", "", context);
        String appUserId = (String) PrefsUtil.get("APP_USER_ID", "", context);
        // This is the preference key under which the remaining count is stored, not the count
        // itself.
        String dekRemainCount = "PRODUCE_QR_COUNT";
        // The Integer default makes PrefsUtil.get return an Integer, and a missing entry counts as
        // zero uses left.
        int count = (int) PrefsUtil.get(dekRemainCount, 0, context);         //剩余生成码次数
        String resultCode = "";
        // userId must be non-null. On a first call APP_USER_ID reads as "", so any non-empty
        // userId goes to the "00004" branch, which stores it for next time.
        if (userId.equals(appUserId)) {
            //判断关键参数是否丢失
            if (!"".equals(riseTime) && !"".equals(riseTime) && !"".equals(effectiveTime) && !"".equals(userPublicKeyX)
                    && !"".equals(userPublicKeyY) && !"".equals(userPrivateKeyScalar) && !"".equals(cardIssuingInfo) ) {

                //判断生效时间是否未过期
                if (CommonUtil.isNotExpired(effectiveTime)) {

                    //判断卡是否过期
                    if(CommonUtil.isStillValid(cardIssuingInfo)){
                        if (count > 0) {
                            // For example a stored count of 3 becomes 2 and the call returns
                            // "00000"; at 0 the else branch runs instead.
                            PrefsUtil.put(dekRemainCount, count - 1, context);
                            resultCode = "00000"; //骑行码生成完成
                        } else {             //剩余次数已用完
                            // Only the card info and count are reset, keys and times stay; the
                            // next call then finds cardIssuingInfo empty and returns "00005" with
                            // a full clear.
                            PrefsUtil.put("CARD_ISSUING_INFO", "", context);
                            PrefsUtil.put(dekRemainCount, 0, context);
                            PrefsUtil.put("APP_USER_ID", userId, context);

                            resultCode = "00010";
                        }

                    }else{
                        PrefsUtil.put("CARD_ISSUING_INFO", "", context);
                        PrefsUtil.put(dekRemainCount, 0, context);
                        PrefsUtil.put("APP_USER_ID", userId, context);

                        //卡已过期
                        resultCode = "00013";

                    }

                } else {             //已过期
                    // Everything cached is dropped, then APP_USER_ID is written back so the user
                    // check still passes afterwards.
                    PrefsUtil.clear(context);
                    PrefsUtil.put("APP_USER_ID", userId, context);
                    //重新请求
                    RidingCodeService ridingCodeService = new RidingCodeService(context);
                    // The result code "00012" is set without waiting on this listener; onSuccess
                    // does nothing here, and onFail repeats the same clear and user-id restore.
                    ridingCodeService.clearCacheAndRefresh(new OnRidingCodeListener() {
                        @Override
                        public void onSuccess(String ridingQR, String originalRidingCode, String riseMinute) {
                        }

                        @Override
                        public void onFail(String errorCode, String errorMessage){
                            PrefsUtil.clear(context);
                            PrefsUtil.put("APP_USER_ID", userId, context);
                        }
                    });
                    resultCode = "00012";
                }

            } else {                //关键参数丢失
                PrefsUtil.clear(context);
                PrefsUtil.put("APP_USER_ID", userId, context);
                resultCode = "00005";
            }

        } else {                   //userId与之前不符合
            // A different user wipes all cached state belonging to the previous one before the new
            // userId is stored.
            PrefsUtil.clear(context);
            PrefsUtil.put("APP_USER_ID", userId, context);
            resultCode = "00004";
        }
        return resultCode;
    }
}
