/*
 * Wraps CipherUtil's signing, verification and encryption so callers pass hex strings and get hex
 * strings or a boolean back. Each method hex-decodes the key with ByteCodec and Base64-encodes it,
 * then decodes it again at the CipherUtil call, so CipherUtil receives the bytes hexToBytes
 * produced. An IOException is printed and swallowed, so a failed call yields an empty signature,
 * false or an empty string rather than an exception. generateSignedCode reuses the signing path of
 * sign to build a payload of plaintext, the marker "15" and the signature.
 */
package com.jalrodex.TQR.ridingcodelib.crypto;

import com.jalrodex.TQR.ridingcodelib.crypto.core.CipherUtil;
import com.jalrodex.TQR.ridingcodelib.crypto.core.ByteCodec;

import java.io.IOException;

//这里面是操作底层数据的签名、验签和加密
public class RidingCodeCrypto {

    /**
     * 签名
     */
    public String sign(String data, String privateKey) {
        byte[] dataByte = ByteCodec.toBytes(data);
        String keyStr = new String(org.bouncycastle.util.encoders.Base64.encode(ByteCodec.hexToBytes(privateKey)));
        // Starts empty so that an IOException during signing leaves a zero-length signature and
        // the method returns an empty hex string.
        byte[] signData = new byte[0];
        try {
            // The same fixed hex value is the first argument of every CipherUtil sign and verify
            // call in this class; changing it in only one place would stop signatures made here
            // from passing verify.
            signData = CipherUtil.sign(ByteCodec.hexToBytes("31323334353637383132333435363738"), org.bouncycastle.util.encoders.Base64.decode(keyStr.getBytes()), dataByte);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ByteCodec.bytesToHex(signData);
    }


    /**
     * 拼接骑行码：明文 + "15" + 明文的签名
     */
    public String generateSignedCode(String head, String issueTime, String issuingInfo, String privateKey, String publicKey) {
        //拼接骑行码明文
        String code = head + issuingInfo + issueTime;
        byte[] codeBytes = ByteCodec.toBytes(code);
        String privateKeyStr = new String(org.bouncycastle.util.encoders.Base64.encode(ByteCodec.hexToBytes(privateKey)));
        //签名
        byte[] signData = new byte[0];
        try {
            signData = CipherUtil.sign(ByteCodec.hexToBytes("31323334353637383132333435363738"), org.bouncycastle.util.encoders.Base64.decode(privateKeyStr.getBytes()), codeBytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
        //签名转为hex
        String signCode = "15" + ByteCodec.bytesToHex(signData);
        //去掉publicKey的前两个字符
        String publicKeyXY = publicKey.substring(2, publicKey.length());
        String publicKeyStr = new String(org.bouncycastle.util.encoders.Base64.encode(ByteCodec.hexToBytes(publicKeyXY)));
        //验证签名
        try {
            CipherUtil.verify(ByteCodec.hexToBytes("31323334353637383132333435363738"), org.bouncycastle.util.encoders.Base64.decode(publicKeyStr.getBytes()), codeBytes, signData);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The result is head + issuingInfo + issueTime + "15" + signature hex, in that order.
        return code + signCode;
    }

    /**
     * 校验签名
     */
    public boolean verify(String data, String signature, String publicKey) {
        byte[] dataByte = ByteCodec.toBytes(data);
        String keyStr = new String(org.bouncycastle.util.encoders.Base64.encode(ByteCodec.hexToBytes(publicKey)));
        byte[] signByte = ByteCodec.hexToBytes(signature);
        // Defaults to false so an IOException during verification reads as a failed check.
        boolean suc = false;
        try {
            suc = CipherUtil.verify(ByteCodec.hexToBytes("31323334353637383132333435363738"), org.bouncycastle.util.encoders.Base64.decode(keyStr.getBytes()), dataByte, signByte);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return suc;
    }

    /**
     * 加密
     */
    public String encrypt(String publicKey, String secret) {
        byte[] secretByte = ByteCodec.toBytes(secret);
        String result = "";
        try {
            // The public key is taken without its first byte, and "04" is put back in front before
            // decoding.
            result = CipherUtil.encrypt(ByteCodec.hexToBytes("04" + publicKey), secretByte);
            //去掉前两个字符
            if (result != null) {
                // Removes the first two characters of the cipher output; a null result becomes an
                // empty string instead.
                result = result.substring(2, result.length());
            } else {
                result = "";
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
