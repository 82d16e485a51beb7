package com.belrifen.lib.softencryption;

import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.util.encoders.Hex;

import java.nio.charset.StandardCharsets;

/**
 * Pay passwords leave the device only as an SM3 digest salted with the user's name and id.
 */
public class PasswordEncryptor {

    public String encrypt(String password, String userName, String uid) {
        byte[] in = (uid + userName + password).getBytes(StandardCharsets.UTF_8);
        SM3Digest digest = new SM3Digest();
        digest.update(in, 0, in.length);
        byte[] out = new byte[digest.getDigestSize()];
        digest.doFinal(out, 0);
        return Hex.toHexString(out).toUpperCase();
    }
}
