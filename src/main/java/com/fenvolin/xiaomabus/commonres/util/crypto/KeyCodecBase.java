package com.fenvolin.xiaomabus.commonres.util.crypto;

public abstract class KeyCodecBase {
    /**
     * Turns the base64 text into raw bytes through codec.StringDecoder, and passes its failures to
     * the caller.
     */
    public static byte[] decodeBytes(String base64Signature) throws Exception {
        byte[] bytR = new codec.StringDecoder().decodeBytes(base64Signature);
        return bytR;
    }
}
