/*
 * Checks the server signature on a parsed response and routes the outcome to a BodyCallBack. The
 * signed content is the response's signTranTime, converted through SignTimeUtils. The signature
 * and public key arrive as hex strings and are checked by SignatureVerifier with a fixed user
 * identifier.
 */
package com.jalrodex.TQR.couponlib.util;

import com.jalrodex.TQR.couponlib.crypto.util.HexCodec;
import com.jalrodex.TQR.couponlib.crypto.util.SignatureVerifier;
import com.jalrodex.TQR.couponlib.api.BodyCallBack;
import com.jalrodex.TQR.couponlib.model.bo.DataBean;
import com.jalrodex.TQR.couponlib.model.bo.ResultData;

import java.io.IOException;

public class SignUtils {
    /**
     * The response must be a ResultData whose getData() is non-null; other types fail the cast. A
     * null response is reported as a parse failure, and a signature mismatch as a verification
     * failure.
     */
    public static <T> void verifyAndDispatch(T response, String publicKey, BodyCallBack bodyCallBack) {
        if (response != null) {
            ResultData resultData = ((ResultData) response);
            DataBean dataBean = resultData.getData();

            String signature = dataBean.getSignature();
            // The transaction time is normalized before verification, so the bytes checked match
            // what the server signed, not the raw field.
            String signTranTime = SignTimeUtils.convert(dataBean.getSignTranTime());
            if (verifySignature(signTranTime, signature, publicKey)) {
                bodyCallBack.onSuccess(response);
            } else {
                bodyCallBack.onFailed("数据验签失败");
            }
        } else {
            bodyCallBack.onFailed("数据解析失败");
        }
    }

    public static boolean verifySignature(String signTranTime, String signature, String publicKey) {
        boolean result = false;

        byte[] signTranTimeBytes = HexCodec.toByteArray(signTranTime);
        byte[] signatureBytes = HexCodec.hexToBytes(signature);
        // A fixed user identifier, supplied as hex, is passed as the first argument to the
        // verifier.
        byte[] userId = HexCodec.hexToBytes("31323334353637383132333435363738");
        try {
            // The hex key is decoded to bytes, Base64-encoded and then decoded again.
            // publicKeyBytes therefore holds the bytes the hex string encodes, and the parameter
            // is reassigned to the Base64 text along the way.
            byte[] publicKeyBase64 = org.bouncycastle.util.encoders.Base64.encode(HexCodec.hexToBytes(publicKey));

            publicKey = new String(publicKeyBase64);

            byte[] publicKeyBytes = org.bouncycastle.util.encoders.Base64.decode(publicKey.getBytes());

            result = SignatureVerifier.verify(userId,publicKeyBytes, signTranTimeBytes, signatureBytes);

        } catch (IOException e)
        {
            // An IOException from verification is printed and the method returns false, so callers
            // treat it the same as a bad signature.
            e.printStackTrace();
        }
        return result;
    }
}
