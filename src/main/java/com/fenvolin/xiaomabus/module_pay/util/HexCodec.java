/*
 * Converts hex text to bytes, and bytes to ISO-8859-1 text in which each byte maps to exactly one
 * char.
 */
package com.fenvolin.xiaomabus.module_pay.util;

import java.io.UnsupportedEncodingException;

public class HexCodec {
    public static String bytesToLatin1String(byte[] bytes) throws UnsupportedEncodingException {
        return new String(bytes, "ISO-8859-1");
    }

    // Two hex digits per byte; a trailing odd digit is ignored.
    public static byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        char[] charArray = hex.toUpperCase().toCharArray();
        for (int i = 0; i < bytes.length; i++) {
            // Example: "1f" is upper-cased to "1F", which gives (1 << 4) | 15 = 0x1F.
            bytes[i] = (byte) ((hexDigitValue(charArray[i * 2]) << 4) | hexDigitValue(charArray[(i * 2) + 1]));
        }
        return bytes;
    }

    private static byte hexDigitValue(char c) {
        // Any character other than 0-9 and A-F gives -1, and nothing rejects it.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }
}
