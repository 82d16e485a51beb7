/*
 * Converts between numbers, hex text and byte arrays. Hex parsing looks each character up in the
 * uppercase HEX_CHARS table, and bytesToHex writes from that same table, so its output is
 * uppercase.
 */
package com.jalrodex.TQR.ridingcodelib.util;

import android.text.TextUtils;

import java.math.BigInteger;

public class HexUtil {

    private static String HEX_CHARS = "0123456789ABCDEF";
    private static byte hexValue(char hexCh)
    {
        // A character missing from the table, lowercase letters included, makes indexOf return -1,
        // which is cast to the byte -1.
        return (byte)HEX_CHARS.indexOf(hexCh);
    }

    public static String formatLong(long num, int radix, int length) {
        String valueStr = "";
        switch (radix) {
            case 2:
                valueStr = Long.toBinaryString(num);
                break;
            case 8:
                valueStr = Long.toOctalString(num);
                break;
            case 16:
                valueStr = Long.toHexString(num);
                break;
            default:
                valueStr = String.valueOf(num);
        }

        // Pads on the left with zeros and never truncates, e.g. formatLong(5, 2, 8) gives
        // "00000101".
        while (valueStr.length() < length) {
            valueStr = "0" + valueStr;

        }
        return valueStr;
    }

    public static String parseLongPadded(String num, int radix, int length) {
        // Empty input returns "" instead of throwing; otherwise the result is the parsed value
        // written in decimal.
        if (num.isEmpty()) return "";
        String valueStr = String.valueOf(Long.parseLong(num, radix));
        while (valueStr.length() < length) {
            valueStr = "0" + valueStr;
        }

        return valueStr;
    }

    public static String toRadixString(byte[] b, int radix) {
        // Signum 1 treats the bytes as unsigned, so {0xFF} gives "11111111" rather than a negative
        // value; leading zero digits are not kept.
        BigInteger bint = new BigInteger(1, b);
        String str = bint.toString(radix);
        return str;
    }

    public static byte[] hexToBytes(String input) {
        // Integer division means a trailing odd character is ignored.
        int len = input.length() / 2;
        byte[] result = new byte[len];

        char[] achar = input.toCharArray();
        for(int i = 0; i < len; i++) {
            int pos = i * 2;
            // Puts the first character in the high nibble, e.g. "A5" becomes (10 << 4) | 5 = 0xA5.
            result[i] = (byte) ((hexValue(achar[pos]) << 4) | hexValue(achar[pos + 1]));
        }
        return result;
    }



    /**
     * @param str 需要转换的字符串
     * @return 十六进制的字符串
     */
    public static String stringToHex(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            // Each character is written with no zero padding, e.g. "A" gives "41" but "\n" gives
            // just "a".
            sb.append(Integer.toHexString(str.charAt(i)));
        }
        return sb.toString();
    }

    public static String bytesToHex(String encryptString)
    {
        // getBytes uses the platform default charset, so non-ASCII text can encode differently
        // across devices.
        byte[] bytes = encryptString.getBytes();
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xF0 keeps sign extension out, so byte 0xA5 yields "A" here and "5" on
            // the next line.
            hex.append(HEX_CHARS.charAt((bytes[i] & 0xF0) >> 4));
            hex.append(HEX_CHARS.charAt((bytes[i] & 0x0F) >> 0));
        }
        return hex.toString();
    }
}
