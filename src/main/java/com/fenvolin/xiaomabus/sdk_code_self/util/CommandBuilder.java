/*
 * Assembles a command as a hex string. It is made of a header byte, a length byte, six content
 * bytes and their CRC8, then zero-padded to 32 bytes. parseFlag turns a flag string into the int
 * passed as flag.
 */
package com.fenvolin.xiaomabus.sdk_code_self.util;

/**
 * <p>指令包建造者</p>
 */

public class CommandBuilder {

    /**
     * 构建指令包，自动填充为32字节的hex字符串
     *
     * @param value 数据内容对应数值
     * @param flag  数据标识位对应数值
     */
    public static String buildCommand(int value, int flag) {
        /* 指令头 */
        String command_header = padLeft(Integer.toHexString(2), 2);
        /* 数据内容 */
        String content = padLeft(Integer.toHexString(0x01), 2) //数据类型
                + padLeft(Integer.toHexString(flag), 2)   //指令标志
                + padLeft(Integer.toHexString(0x02), 2)   //数据长度
                + padLeft(Integer.toHexString(value), 2)  //数据内容
                + padLeft(Integer.toHexString(0x0000), 4);//备用
        /* 指令尾，数据内容的CRC8校验码 */
        String command_footer = Crc8.calculateCrc8(content);
        /* 指令长度 = 数据内容长度 / 2 + 指令尾长度 / 2 */
        String command_length = padLeft(Integer.toHexString(content.length() / 2 + command_footer.length() / 2), 2);

        String commandHexStr = command_header + command_length + content + command_footer;
        StringBuilder commandBuilder = new StringBuilder();
        commandBuilder.append(commandHexStr);
        // The bound comes from the unpadded string. For example, a 9-byte packet gets 23 "00"
        // pairs, giving 64 hex characters, and a packet of 32 bytes or more gets none.
        for (int idx = 0; idx < (32 - commandHexStr.length() / 2); idx++) {
            commandBuilder.append(padLeft(Integer.toHexString(0x00), 2));
        }
        return commandBuilder.toString();
    }

    /**
     * padding to x length.
     *
     * @param value  target
     * @param length padding result length
     */
    private static String padLeft(String value, int length) {
        // This only pads and never truncates, so a flag or value above 0xff stays three or more
        // digits long and shifts every later field.
        while (value.length() < length) {
            value = "0" + value;
        }
        return value;
    }

    /**
     * 将标识位String值转为指令码
     */
    public static int parseFlag(String flag) {
        // Any string other than "1" or "2", including "0", maps to 0x00, and a null flag throws
        // NullPointerException.
        switch (flag) {
            case "0":
                return 0x00;
            case "1":
                return 0x01;
            case "2":
                return 0x02;
            default:
                return 0x00;
        }
    }
}
