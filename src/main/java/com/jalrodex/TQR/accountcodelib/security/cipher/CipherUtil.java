/*
 * Encrypts hex input with Bouncy Castle's SM4 engine and returns upper-case hex. Padding always
 * adds bytes: 16 input bytes give 32 output bytes, or 64 hex characters.
 */
package com.jalrodex.TQR.accountcodelib.security.cipher;

import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.util.encoders.Hex;

/**
 * The gateway's request cipher: SM4 (ECB, PKCS#7 padding) with a 128-bit key, hex in and out.
 */
public class CipherUtil {

    public static String encrypt(String keyHex, String dataHex) {
        PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new SM4Engine());
        cipher.init(true, new KeyParameter(Hex.decode(keyHex)));
        byte[] in = Hex.decode(dataHex);
        // getOutputSize gives an upper bound, so length tracks the bytes actually written, and
        // only out[0..length) is encoded.
        byte[] out = new byte[cipher.getOutputSize(in.length)];
        int length = cipher.processBytes(in, 0, in.length, out, 0);
        try {
            length += cipher.doFinal(out, length);
        } catch (InvalidCipherTextException e) {
            // The checked padding exception is rethrown unchecked, so callers need no try block.
            throw new IllegalArgumentException(e);
        }
        return Hex.toHexString(out, 0, length).toUpperCase();
    }
}
