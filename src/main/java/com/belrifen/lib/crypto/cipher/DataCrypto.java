package com.belrifen.lib.crypto.cipher;

import com.jalrodex.TQR.accountcodelib.security.cipher.CipherUtil;

/**
 * The gateway's request cipher, the same as the TQR gateway's: SM4 with the 128-bit key given in
 * hex, hex data in and out.
 */
public class DataCrypto {

    public static String encrypt(String key, String data) {
        return CipherUtil.encrypt(key, data);
    }
}
