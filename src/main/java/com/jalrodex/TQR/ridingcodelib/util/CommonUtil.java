/*
 * Static helpers for random IDs, manifest metadata, riding QR assembly and time checks. The two
 * time checks use different units: isNotExpired compares milliseconds parsed from a formatted
 * date, while isStillValid compares seconds read from a fixed hex field of the card issuing info.
 */
package com.jalrodex.TQR.ridingcodelib.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.jalrodex.TQR.ridingcodelib.service.RidingCodeService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class CommonUtil {

    /**
     * 生成32长度uuid
     */
    public static String newUuid() {
        // Gives 32 uppercase hex characters, with the four hyphens of the UUID text removed.
        return UUID.randomUUID().toString().replace("-", "").toUpperCase();
    }

    /***
     *获取appkey
     * */
    public static String getAppKey(Context context) {
        String appkey = "";
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Missing metadata or a missing key leaves appkey as the empty string.
            Object value = applicationInfo.metaData == null ? null : applicationInfo.metaData.get("com.jalrodex.TQR.v2.appkey");
            if (value != null) {
                appkey += value;
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.error("CommonUtil.class",e);
        }
        return appkey;
    }

    /**
     * 组装骑行二维码
     *
     * @param ridingCode 二维码骑行码部分
     * @param userId      用户id
     */
    public static String buildCode(String ridingCode, String userId) {
        String resultStr = "";
        //入参为空时返回空字符串
        if (ridingCode != null && userId != null) {
            String flag = "";
            String checkDigit = getCheckDigit(userId);
            // The flag follows the lowest bit of the last userId character: "…5" gives "05",
            // binary "101", bit "1", so "03"; "…A" gives "0A", binary "1010", bit "0", so "02".
            flag = "0".equals(checkDigit) ? "02" : "03";
            return flag + ridingCode + userId;
        }
        return resultStr;
    }

    /**
     * 根据生效时间判断是否未过期
     */
    public static boolean isNotExpired(String effectiveTime) {
        long effectiveAt = RidingCodeService.parseTime(effectiveTime, "yyyy-MM-dd HH:mm:ss");
        return System.currentTimeMillis() < effectiveAt;
    }

    public static String currentTimestamp() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    /**
     * 根据发卡信息中的过期时间判断是否仍有效
     */
    public static boolean isStillValid(String cardIssuingInfo) {
        // Compares in seconds, so the current millisecond time is divided by 1000 before the
        // comparison.
        return getExpireTime(cardIssuingInfo) > System.currentTimeMillis() / 1000; //单位秒
    }

    /**
     * 获取过期时间 单位秒
     */
    public static long getExpireTime(String cardIssuingInfo) {
        //发卡信息中第376~384位的十六进制数
        String expireTimeStr = cardIssuingInfo.substring(376, 384);
        // Reads characters 376–383 as hex, e.g. "5F5E1000" becomes 1600000000; a length of 0 means
        // no padding, and issuing info shorter than 384 characters throws.
        String expireTime = HexUtil.parseLongPadded(expireTimeStr, 16, 0);
        return  Long.parseLong(expireTime);
    }

    /**
     * 获取校验位
     */
    public static String getCheckDigit(String cardId) {
        //获取最后一位
        String checkDigit = "0" + cardId.substring(cardId.length() - 1, cardId.length()).toUpperCase();
        // Upper-casing is needed because HexUtil.hexToBytes only recognizes the characters "0"–"9"
        // and "A"–"F".
        byte[] bb = HexUtil.hexToBytes(checkDigit); //转成2进制byte[]
        String bString = HexUtil.toRadixString(bb, 2); //得到2进制的表现形式字符串
        int bLength = bString.length();
        return bString.substring(bLength - 1, bLength);
    }

    public static String identity(String s){
        return s;
    }
}
