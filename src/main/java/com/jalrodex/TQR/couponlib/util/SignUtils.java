package com.jalrodex.TQR.couponlib.util;

import com.jalrodex.TQR.couponlib.crypto.util.HexCodec;
import com.jalrodex.TQR.couponlib.crypto.util.SignatureVerifier;
import com.jalrodex.TQR.couponlib.api.BodyCallBack;
import com.jalrodex.TQR.couponlib.model.bo.DataBean;
import com.jalrodex.TQR.couponlib.model.bo.ResultData;

import java.io.IOException;

public class SignUtils {
    public static <T> void verifyAndDispatch(T response, String body, BodyCallBack bodyCallBack) {
        if (response != null) {
            ResultData resultData = ((ResultData) response);
            DataBean dataBean = ((ResultData) response).getData();

            String signature = dataBean.getSignature();
            String signTranTime = SignTimeUtils.convert(dataBean.getSignTranTime());
            if (verifySignature(signTranTime, signature, body)) {
                bodyCallBack.onSuccess(response);
            } else {
                bodyCallBack.onFailed("数据验签失败");
            }
        } else {
            bodyCallBack.onFailed("数据解析失败");
        }
    }

    public static boolean verifySignature(String signTranTime, String signature, String body) {
        boolean result = false;

        byte[] random = HexCodec.toByteArray(signTranTime);
        byte[] signature2 = HexCodec.hexToBytes(signature);
        byte[] nsrcKey = HexCodec.hexToBytes("31323334353637383132333435363738");
        try {
            byte[] encrypeData = org.bouncycastle.util.encoders.Base64.encode(HexCodec.hexToBytes(body));

            body = new String(encrypeData);

            byte[] encrypDataHash = org.bouncycastle.util.encoders.Base64.decode(body.getBytes());

            result = SignatureVerifier.verify(nsrcKey,encrypDataHash, random, signature2);

        } catch (IOException e)
        {
            e.printStackTrace();
        }
        return result;
    }
}
