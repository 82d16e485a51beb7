package com.fenvolin.xiaomabus.sdk_code_self.util;

/**
 * <p>Crc8校验</p>
 */

public class Crc8 {
    private static final char[] crcTable = {};

    /**
     * 将hex字符串转成byte数组
     */
    private static byte[] hexToBytes(String hexStr) {

        byte[] bytes;
        if (hexStr == null || "".equals(hexStr.trim())) {
            bytes = new byte[0];
        } else {
            bytes = new byte[hexStr.length() / 2];
            for (int i = 0; i < hexStr.length() / 2; i++) {
                String subStr = hexStr.substring(i * 2, i * 2 + 2);
                bytes[i] = (byte) Integer.parseInt(subStr, 16);
            }
        }
        return bytes;
    }

    /**
     * 计算hex字符串的查表CRC8，返回两位hex字符串
     */
    public static String calculateCrc8(String hexStr) {
        if (hexStr == null || hexStr.length() == 0) {
            return "00";
        }

        byte[] src = hexToBytes(hexStr);

        char crc = 0;
        for (int i = 0; i < src.length; i++) {
            crc = crcTable[crc ^ (src[i] & 0xff)];
        }
        String reCrc = Integer.toHexString(crc & 0xFF);
        if (reCrc.length() < 2) {
            reCrc = "0" + reCrc;
        }
        return reCrc;
    }
}
