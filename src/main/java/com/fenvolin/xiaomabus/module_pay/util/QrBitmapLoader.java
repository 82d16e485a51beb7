/*
 * Turns hex-encoded code content into a QR bitmap. The hex is decoded to Latin-1 text, the
 * requested size is converted with AppHelper.dpToPx, and QrCodeUtil draws the code without a logo.
 * loadQrBitmap wraps the same call at 230 by 230 in a deferred Observable.
 */
package com.fenvolin.xiaomabus.module_pay.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.fenvolin.xiaomabus.commonres.util.AppHelper;

import io.reactivex.Observable;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.Callable;

public class QrBitmapLoader {
    /**
     * Nothing is drawn until subscription, so the work runs on whatever scheduler the subscriber
     * chooses.
     */
    public static Observable<Bitmap> loadQrBitmap(final Context context, final String payload) {
        return Observable.fromCallable(new Callable<Bitmap>() {
            @Override
            public Bitmap call() throws Exception {
                return createBitmap();
            }

            public Bitmap createBitmap() throws Exception {
                return createQrBitmap(context, payload, 230, 230);
            }
        });
    }

    public static Bitmap createQrBitmap(Context context, String content, int width, int height) {
        String payload = decodeHexPayload(content);
        // payload is null only when bytesToLatin1String threw, and in that case null is returned
        // instead of a bitmap. Exceptions from hexToBytes are not caught.
        if (payload != null) {
            return QrCodeUtil.createQrCode(payload, AppHelper.dpToPx(context, width), AppHelper.dpToPx(context, height), null);
        }
        return null;
    }

    // The code content arrives hex encoded; its bytes are read back as ISO-8859-1 text.
    private static String decodeHexPayload(String hexContent) {
        byte[] bytes = HexCodec.hexToBytes(hexContent);
        String str = null;
        try {
            str = HexCodec.bytesToLatin1String(bytes);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Throwable th) {
        }
        return str;
    }
}
