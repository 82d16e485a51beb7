package com.jalrodex.TQR.ridingcodelib.crypto.core;

import org.bouncycastle.crypto.CryptoException;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithID;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.crypto.signers.SM2Signer;

import com.jalrodex.TQR.ridingcodelib.ecc.core.RidingCodeClient;

import java.io.IOException;
import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * SM2 on the sm2p256v1 curve: signing (SM3 digest, the signer's user id, DER signature),
 * verification, and encryption of a short secret for the holder of a public key.
 */
public class CipherUtil {

    /**
     * Signs data with the private scalar d (big-endian bytes); returns the DER signature.
     */
    public static byte[] sign(byte[] userId, byte[] privateKey, byte[] data) throws IOException {
        SM2Signer signer = new SM2Signer();
        ECPrivateKeyParameters key = new ECPrivateKeyParameters(new BigInteger(1, privateKey), RidingCodeClient.DOMAIN);
        signer.init(true, new ParametersWithID(new ParametersWithRandom(key, new SecureRandom()), userId));
        signer.update(data, 0, data.length);
        try {
            return signer.generateSignature();
        } catch (CryptoException e) {
            throw new IOException(e);
        }
    }

    /**
     * Checks a DER signature against a public key given as X‖Y (64 bytes) or as a SEC1 point.
     */
    public static boolean verify(byte[] userId, byte[] publicKey, byte[] data, byte[] signature) throws IOException {
        SM2Signer signer = new SM2Signer();
        try {
            signer.init(false, new ParametersWithID(publicKey(publicKey), userId));
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
        signer.update(data, 0, data.length);
        return signer.verifySignature(signature);
    }

    /**
     * Encrypts the secret for the holder of the public key (04‖X‖Y); returns the cipher text in hex,
     * C1 first, so it starts with "04".
     */
    public static String encrypt(byte[] publicKey, byte[] secret) throws IOException {
        SM2Engine engine = new SM2Engine();
        try {
            engine.init(true, new ParametersWithRandom(publicKey(publicKey), new SecureRandom()));
            return ByteCodec.bytesToHex(engine.processBlock(secret, 0, secret.length));
        } catch (IllegalArgumentException | InvalidCipherTextException e) {
            throw new IOException(e);
        }
    }

    static ECPublicKeyParameters publicKey(byte[] key) {
        byte[] point = key;
        if (key.length == 64) {
            point = new byte[65];
            point[0] = 4;
            System.arraycopy(key, 0, point, 1, 64);
        }
        return new ECPublicKeyParameters(RidingCodeClient.DOMAIN.getCurve().decodePoint(point), RidingCodeClient.DOMAIN);
    }
}
