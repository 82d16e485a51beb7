/*
 * Draws a QR code for a string with ZXing directly at the requested pixel size, using low error
 * correction and no quiet margin, and can paint a logo over its centre. The logo is scaled to fit
 * within a fifth of each side, and its fully transparent pixels let the QR modules show through.
 */
package com.fenvolin.xiaomabus.module_pay.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

public class QrCodeUtil {


    /**
     * Create qr code bitmap.
     * 二维码生成器.
     *
     * @param content the content
     * @param width   the width
     * @param height  the height
     * @param logo    the logo
     * @return the bitmap
     */
    public static Bitmap createQrCode(String content,
                                      int width, int height, Bitmap logo) {
        // Empty or null content returns null before any encoding.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            logo = scaleBitmap(logo, width, height);
            // Without a logo, bitmapW and bitmapH stay 0, so the logo box in the pixel loop is
            // empty and every pixel comes from the matrix.
            int leftSpace = width / 2, topSpace = height / 2;
            int bitmapW = 0, bitmapH = 0;
            if (logo != null) {
                bitmapW = logo.getWidth();
                bitmapH = logo.getHeight();
                // Centres the logo: for width 660 and a logo 132 wide, leftSpace = (660 - 132) / 2
                // = 264.
                leftSpace = (width - bitmapW) / 2;
                topSpace = (height - bitmapH) / 2;
            }
            //生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
            Hashtable table = new Hashtable();
            //容错级别设置
            table.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
            //空白边距设置
            table.put(EncodeHintType.MARGIN, 0);

            BitMatrix matrix = new QRCodeWriter()
                    .encode(content, BarcodeFormat.QR_CODE, width, height, table);
            // ARGB pixels in row-major order; the index y * width + x matches the stride that
            // setPixels is given.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (x >= leftSpace && x < leftSpace + bitmapW
                            && y >= topSpace && y < topSpace + bitmapH) {
                        int pixel = logo.getPixel(x - leftSpace, y - topSpace);
                        // A getPixel value of 0 is fully transparent black, and such pixels take
                        // the module colour. Every other logo pixel, including partly transparent
                        // ones, is copied as it is.
                        if (pixel == 0) {
                            if (matrix.get(x, y)) {
                                pixel = 0xff000000;
                            } else {
                                pixel = 0xffffffff;
                            }
                        }
                        pixels[y * width + x] = pixel;
                    } else {
                        if (matrix.get(x, y)) {
                            pixels[y * width + x] = 0xff000000;
                        } else {
                            pixels[y * width + x] = 0xffffffff;
                        }
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static Bitmap scaleBitmap(Bitmap origin, int w, int h) {
        if (origin == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        // Example: for w = h = 660 the box is 132 by 132. A 400 by 200 logo gets scale min(0.33,
        // 0.66) = 0.33 and becomes about 132 by 66, keeping its aspect ratio.
        float logoW = 1.0f * w / 5;
        float logoH = 1.0f * h / 5;
        float scaleF = Math.min(logoW / origin.getWidth(), logoH / origin.getHeight());
        matrix.postScale(scaleF, scaleF);
        Bitmap newBM =
                Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, true);
        return newBM;
    }
}
