package com.jalrodex.TQR.accountcodelib.util;

import com.jalrodex.TQR.ridingcodelib.util.HexUtil;

import org.bouncycastle.util.encoders.Hex;

import java.nio.charset.StandardCharsets;

/**
 * Request texts as hex: the UTF-8 bytes of the text.
 */
public class DigestUtil {

    public static String digest(String text) {
        return Hex.toHexString(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String encodeName(String name) {
        return HexUtil.bytesToHex(name);
    }
}
