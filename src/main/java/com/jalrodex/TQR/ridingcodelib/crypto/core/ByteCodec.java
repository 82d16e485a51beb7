package com.jalrodex.TQR.ridingcodelib.crypto.core;

import org.bouncycastle.util.encoders.Hex;

/**
 * Hex codec of the riding-code crypto: hex text (either case) to bytes and bytes to upper-case hex.
 */
public class ByteCodec {

    public static byte[] toBytes(String hex) {
        return Hex.decode(hex);
    }

    public static byte[] hexToBytes(String hex) {
        return Hex.decode(hex);
    }

    public static String bytesToHex(byte[] bytes) {
        return Hex.toHexString(bytes).toUpperCase();
    }

    public static String toHexString(byte[] bytes) {
        return bytesToHex(bytes);
    }
}
