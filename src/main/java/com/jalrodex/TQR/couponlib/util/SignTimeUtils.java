package com.jalrodex.TQR.couponlib.util;

import org.bouncycastle.util.encoders.Hex;

import java.nio.charset.StandardCharsets;

/**
 * The signed text of a coupon reply: its sign time as hex.
 */
public class SignTimeUtils {

    public static String convert(String signTranTime) {
        return Hex.toHexString(String.valueOf(signTranTime).getBytes(StandardCharsets.UTF_8));
    }
}
