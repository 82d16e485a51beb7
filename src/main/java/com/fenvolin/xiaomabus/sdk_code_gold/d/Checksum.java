package com.fenvolin.xiaomabus.sdk_code_gold.d;

public class Checksum {

    private static final char CRC_TABLE[] = {};

    private static byte[] hexToBytes(String hex) {
        if (hex == null || "".equals(hex.trim())) {
            return new byte[0];
        }
        byte[] buf = new byte[hex.length() / 2];
        int j = 0;
        for (int i = 0; i < hex.length() / 2; i++) {
            j = i * 2;
            int tmp = Integer.parseInt(hex.substring(j, j + 2), 16);
            buf[i] = (byte) tmp;
        }
        return buf;
    }

    /**
     * 查表计算校验和
     *
     * @param hex 整个信息，不包含校验和，16进制的字符串
     * @return 校验和，两位16进制字符串
     */
    public static String checksum(String hex) {
        if (hex == null || hex.length() == 0) {
            return "00";
        }
        byte[] bytes = hexToBytes(hex);
        char crc = 0;
        for (int i = 0; i < bytes.length; i++) {
            crc = CRC_TABLE[crc ^ bytes[i] & 0xff];
        }
        String ret = Integer.toHexString(crc & 0xff);
        ret = ret.length() < 2 ? "0" + ret : ret;
        return ret;
    }
}
