/*
 * Encrypts bytes in one doFinal call with an RSA public key given as Base64 X.509 text, using
 * PKCS#1 v1.5 padding, so the input may be at most the key length in bytes minus 11.
 */
package com.fenvolin.xiaomabus.commonres.util.crypto;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public abstract class RsaEncryptor extends KeyCodecBase {
  public static byte[] encryptRsa(byte[] bytIn, String base64Key)
      throws Exception {
    byte[] bytKey = decodeBytes(base64Key);
    PublicKey key = KeyFactory.getInstance("RSA")
        .generatePublic(new X509EncodedKeySpec(bytKey));
    Cipher cpr = Cipher.getInstance("RSA/ECB/PKCS1Padding");
    cpr.init(Cipher.ENCRYPT_MODE, key);
    return cpr.doFinal(bytIn);
  }
}
