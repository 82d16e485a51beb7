package com.belrifen.lib.util;

import org.bouncycastle.util.encoders.Hex;

/**
 * Request bodies go to DataCrypto as hex text.
 */
public class RequestEncoder {

    public static String encode(String data) {
        return encodeBytes(data.getBytes());
    }

    public static String encodeBytes(byte[] data) {
        return Hex.toHexString(data).toUpperCase();
    }
}
