/*
 * Decodes hex text to bytes through Bouncy Castle; both methods do the same.
 */
package com.jalrodex.TQR.couponlib.crypto.util;

import org.bouncycastle.util.encoders.Hex;

public class HexCodec {

    public static byte[] toByteArray(String hex) {
        return Hex.decode(hex);
    }

    public static byte[] hexToBytes(String hex) {
        return Hex.decode(hex);
    }
}
