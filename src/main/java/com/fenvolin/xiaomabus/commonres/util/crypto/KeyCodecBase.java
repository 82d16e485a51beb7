package com.fenvolin.xiaomabus.commonres.util.crypto;

import android.util.Base64;

public abstract class KeyCodecBase {
    /**
     * Turns the base64 text into raw bytes, and passes its failures to the caller.
     */
    public static byte[] decodeBytes(String base64Signature) throws Exception {
        return Base64.decode(base64Signature, Base64.DEFAULT);
    }
}
