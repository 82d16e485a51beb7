/*
 * Builds the sm2p256v1 domain once from the named curve, together with one key pair generator
 * seeded with SecureRandom; both are created when the class loads. CipherUtil builds every private
 * and public key it uses on DOMAIN, so keys from this generator work with its sign, verify and
 * encrypt.
 */
package com.jalrodex.TQR.ridingcodelib.ecc.core;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;

import java.security.SecureRandom;

/**
 * The user's key pairs: an EC key pair generator on the SM2 curve sm2p256v1.
 */
public class RidingCodeClient {

    private static final X9ECParameters CURVE = GMNamedCurves.getByName("sm2p256v1");
    public static final ECDomainParameters DOMAIN = new ECDomainParameters(CURVE.getCurve(), CURVE.getG(), CURVE.getN(), CURVE.getH());
    private static final RidingCodeClient INSTANCE = new RidingCodeClient();

    public final ECKeyPairGenerator keyPairGenerator = new ECKeyPairGenerator();

    private RidingCodeClient() {
        keyPairGenerator.init(new ECKeyGenerationParameters(DOMAIN, new SecureRandom()));
    }

    public static RidingCodeClient getInstance() {
        return INSTANCE;
    }
}
