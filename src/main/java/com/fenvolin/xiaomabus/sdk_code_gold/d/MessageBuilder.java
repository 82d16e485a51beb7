/*
 * Builds a hex-string frame holding start byte 01, a length byte, then a payload of the QR and
 * time values plus a Checksum result, zero-padded to 32 bytes.
 */
package com.fenvolin.xiaomabus.sdk_code_gold.d;

import android.util.Log;

public class MessageBuilder {

    private static final int BYTE_LENGTH = 32;
    public static String buildMessage(int qrcode, int time) {

        /*起始字节*/
        String startByte = padHex(Integer.toHexString(1));//01
        /*ID*/
        String qrId = padHex(Integer.toHexString(2));//02
        String timeStamp = padHex(Integer.toHexString(time));
        String msgId = padHex(Integer.toHexString(2));//02
        String qrString = padHex(Integer.toHexString(qrcode));

        String payload = qrId + timeStamp + msgId + qrString;
        String checkSum = Checksum.checksum(payload);
        // The length byte counts payload and checksum bytes only. For example, time 0x1234 and
        // qrcode 5 give the payload 0212340205, which is 5 bytes before the checksum.
        String frame = startByte + padHex(Integer.toHexString(payload.length() / 2 + checkSum.length() / 2)) + payload + checkSum;
        StringBuilder sb = new StringBuilder("");
        sb.append(frame);
        // 补零至固定字节长度
        for (int i = 0; i < BYTE_LENGTH - frame.length() / 2; i++) {
            sb.append(padHex(Integer.toHexString(0)));
        }
        Log.d("mira", "" + sb.toString());
        return sb.toString();
    }

    /**
     * Adds one leading zero only to odd-length hex, so "a" becomes "0a" and "123" becomes "0123".
     */
    private static String padHex(String hex) {
        return hex.length() % 2 == 1 ? "0" + hex : hex;
    }
}
