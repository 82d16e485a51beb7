package com.fenvolin.xiaomabus.module_pay.mvp.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvolin.xiaomabus.Harness;
import com.fenvolin.xiaomabus.module_pay.R;
import com.fenvolin.xiaomabus.module_pay.mvp.ui.activity.QrCodeActivity;
import com.fenvolin.xiaomabus.server.TqrCodeGateway;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jalrodex.TQR.accountcodelib.AccountCode;
import com.jalrodex.TQR.ridingcodelib.RidingCode;
import com.jalrodex.TQR.ridingcodelib.RidingCodeTest;

import org.bouncycastle.util.encoders.Hex;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class QrCodeFragmentTest {

    @Before
    public void setUp() throws Exception {
        RidingCodeTest.fresh(RidingCode.class);
        RidingCodeTest.fresh(AccountCode.class);
    }

    @Test
    public void aNewUserGetsKeysAndIssuerDataAndARidingCodeTheReaderTakes() throws Exception {
        Harness.login("13800008101");
        QrCodeActivity screen = Robolectric.buildActivity(QrCodeActivity.class).setup().get();
        ImageView image = screen.findViewById(R.id.iv_code_img);
        Harness.until(() -> image.getDrawable() instanceof BitmapDrawable);
        String code = decode(((BitmapDrawable) image.getDrawable()).getBitmap());
        assertEquals(728, code.length());
        assertEquals("00000", TqrCodeGateway.verify(code, System.currentTimeMillis() / 1000));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_qr_code_view).getVisibility());
        assertEquals("0.00", ((TextView) screen.findViewById(R.id.tv_balance)).getText().toString());
    }

    static String decode(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.CHARACTER_SET, "ISO-8859-1")).getText();
        return Hex.toHexString(text.getBytes(StandardCharsets.ISO_8859_1)).toUpperCase();
    }
}
