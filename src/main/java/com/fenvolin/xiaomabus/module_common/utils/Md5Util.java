/*
 * Hashes a string with MD5 and returns the 16-byte digest as 32 lowercase hex characters.
 */
package com.fenvolin.xiaomabus.module_common.utils;

import java.security.MessageDigest;

public class Md5Util {
    public static String md5(String data) {
        String ret = "";
        try {
            MessageDigest e = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset. Any exception, including a null data, is
            // caught, and the initial ret value is returned.
            ret = toHex(e.digest(data.getBytes()));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ret.toLowerCase();
    }

    public static String toHex(byte[] input) {
        StringBuffer ret = new StringBuffer();

        for (int i = 0; i < input.length; ++i) {
            int temp = input[i];
            // For example, byte -1 becomes 255 and prints "ff", and byte 10 is padded to "0a".
            if (temp < 0) {
                temp += 256;
            }
            if (temp < 16) {
                ret.append("0");
            }
            ret.append(Integer.toHexString(temp));
        }
        return ret.toString().toUpperCase();
    }
}
