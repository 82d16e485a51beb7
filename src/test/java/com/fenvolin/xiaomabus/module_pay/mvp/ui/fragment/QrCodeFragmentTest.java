/*
 * Checks the pay tab's riding code under Robolectric against a live server. Most tests wait for
 * the code image to become a BitmapDrawable, read it back with decode, and have
 * TqrCodeGateway.verify accept it at the current epoch second. They cover a first-time user, the
 * refresh lock with renewal of used-up codes and of expired keys, a user without a card, and an
 * unpaid fare that blocks codes until it is paid. State is reset before each test, and tests mark
 * orders paid through SelfAccountScreensTest.pay.
 */
package com.fenvolin.xiaomabus.module_pay.mvp.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.fenvolin.xiaomabus.Harness;
import com.fenvolin.xiaomabus.NewUIMainActivity;
import com.fenvolin.xiaomabus.module_pay.R;
import com.fenvolin.xiaomabus.module_pay.mvp.ui.activity.QrCodeActivity;
import com.fenvolin.xiaomabus.module_common.mvp.ui.activity.CardPackageActivity;
import com.fenvolin.xiaomabus.module_common.mvp.ui.activity.RidingRecordActivity;
import com.fenvolin.xiaomabus.module_common.mvp.ui.activity.RidingRecordDetailsForPayFailActivity;
import com.fenvolin.xiaomabus.module_common.mvp.ui.activity.RidingRecordForPayFailActivity;
import com.fenvolin.xiaomabus.module_common.mvp.ui.activity.RidingRecordForPayFailActivityTest;
import com.fenvolin.xiaomabus.module_pay.mvp.ui.activity.BalanceDetailsActivity;
import com.fenvolin.xiaomabus.module_pay.mvp.ui.activity.SelfAccountScreensTest;
import com.fenvolin.xiaomabus.module_pay.mvp.ui.activity.SelfRechargeActivity;
import com.fenvolin.xiaomabus.server.PayEndpoints;
import com.fenvolin.xiaomabus.server.TqrCodeGateway;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jalrodex.TQR.accountcodelib.AccountCode;
import com.jalrodex.TQR.ridingcodelib.RidingCode;
import com.jalrodex.TQR.ridingcodelib.RidingCodeTest;
import com.jalrodex.TQR.ridingcodelib.util.PrefsUtil;

import org.bouncycastle.util.encoders.Hex;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedConstruction;
import org.mockito.Mockito;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QrCodeFragmentTest {

    @Before
    public void setUp() throws Exception {
        // Resets RidingCode and then AccountCode before every test, as the account screen tests
        // do, so keys and counts from one test do not reach the next.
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
        // decode returns upper-case hex, two characters per byte, so 728 characters means the code
        // carries 364 bytes.
        assertEquals(728, code.length());
        // Verification uses the current time in whole seconds. The gateway must answer "00000".
        assertEquals("00000", TqrCodeGateway.verify(code, System.currentTimeMillis() / 1000));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_qr_code_view).getVisibility());
        assertEquals("0.00", ((TextView) screen.findViewById(R.id.tv_balance)).getText().toString());

        // the side actions open their screens; a balance under one yuan is not withdrawn
        ShadowActivity shadow = shadowOf(screen);
        screen.findViewById(R.id.ll_yue_ming_xi).performClick();
        Intent details = shadow.getNextStartedActivity();
        assertEquals(BalanceDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("0.00", details.getStringExtra("balance"));
        screen.findViewById(R.id.tv_recharge).performClick();
        assertEquals(SelfRechargeActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.ll_ride_record).performClick();
        assertEquals(RidingRecordActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.ll_yue_ti_xian).performClick();
        assertEquals("余额小于1元不能提现", ShadowToast.getTextOfLatestToast());
        // The balance is 0.00, so the withdraw action only shows the toast. Because the earlier
        // intents were all taken, nothing is left in the queue.
        assertNull(shadow.getNextStartedActivity());
        screen.findViewById(R.id.iv_more).performClick();
        // The popup is held in the fragment's private menuPopup field, so it is read by
        // reflection. The fragment is found by the tag equal to its class name.
        Field menu = QrCodeFragment.class.getDeclaredField("menuPopup");
        menu.setAccessible(true);
        Object fragment = screen.getSupportFragmentManager().findFragmentByTag(QrCodeFragment.class.getName());
        PopupWindow popup = (PopupWindow) menu.get(fragment);
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.tv_card_package).performClick();
        assertEquals(CardPackageActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refreshIsLockedForThreeSecondsAndAUsedUpCountOrAnExpiredKeyIsRenewed() throws Exception {
        Harness.login("13800008102");
        QrCodeActivity screen = Robolectric.buildActivity(QrCodeActivity.class).setup().get();
        ImageView image = screen.findViewById(R.id.iv_code_img);
        TextView refresh = screen.findViewById(R.id.tv_refresh);
        Harness.until(() -> image.getDrawable() instanceof BitmapDrawable);
        // Right after a code is drawn, the refresh button shows the refreshed label and cannot be
        // tapped. refreshAndDecode later waits for that lock to end.
        assertEquals("已刷新", refresh.getText().toString());
        assertFalse(refresh.isClickable());
        // The stored public key's X part is kept so later steps can tell whether the key was
        // replaced.
        String key = (String) PrefsUtil.get("USER_PUBLIC_KEY_X", "", screen);

        refreshAndDecode(screen);
        // After the first code and one refresh, the stored count reads CODE_COUNT - 2.
        assertEquals(TqrCodeGateway.CODE_COUNT - 2, PrefsUtil.get("PRODUCE_QR_COUNT", 0, screen));
        // Setting the count to 0 makes the next refresh renew the codes, and the count then reads
        // CODE_COUNT - 1. The key stays the same.
        PrefsUtil.put("PRODUCE_QR_COUNT", 0, screen);
        refreshAndDecode(screen);
        assertEquals(TqrCodeGateway.CODE_COUNT - 1, PrefsUtil.get("PRODUCE_QR_COUNT", 0, screen));
        assertEquals(key, PrefsUtil.get("USER_PUBLIC_KEY_X", "", screen));
        // A key effective time in the past makes the next refresh replace the key, so its X part
        // changes.
        PrefsUtil.put("KEY_EFFECTIVE_TIME", "2000-01-01 00:00:00", screen);
        refreshAndDecode(screen);
        assertNotEquals(key, PrefsUtil.get("USER_PUBLIC_KEY_X", "", screen));
    }

    @Test
    public void aUserWithoutTheCardSeesTheExceptionPanelAndItsButtonOpensTheCard() throws Exception {
        Harness.login("13800008103");
        // Takes the card back on the server, so the screen opens without a card.
        PayEndpoints.returnSelfCard("13800008103");
        QrCodeActivity screen = Robolectric.buildActivity(QrCodeActivity.class).setup().get();
        TextView hint = screen.findViewById(R.id.tv_exception_hint);
        Harness.until(() -> "暂未领卡，请领卡后使用".equals(hint.getText().toString()));
        assertEquals(View.GONE, screen.findViewById(R.id.ll_qr_code_view).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_exception_view).getVisibility());

        // The panel's button gets the card again, and the same screen then shows a code the
        // gateway accepts.
        screen.findViewById(R.id.tv_exception_button).performClick();
        ImageView image = screen.findViewById(R.id.iv_code_img);
        Harness.until(() -> image.getDrawable() instanceof BitmapDrawable);
        assertEquals("00000", TqrCodeGateway.verify(decode(((BitmapDrawable) image.getDrawable()).getBitmap()), System.currentTimeMillis() / 1000));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_qr_code_view).getVisibility());
    }

    /**
     * From the pay tab: an unpaid fare stops new codes with the arrears panel, which opens the failed orders. The fare is
     * re-paid from its detail (Alipay answers paid), which returns to the pay tab: once the server has the payment, a code shows.
     */
    @Test
    public void anUnpaidFareShowsTheArrearsPanelUntilItIsPaidAgain() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String user = Harness.login("13800008104").getLoginAccount().getLoginAccountId();
        RidingCode ridingCode = RidingCode.getInstance(context);
        // Called once before the card is issued, then again for the code the reader scans. The
        // scan of a 2.00 fare is what leaves a fare unpaid.
        ridingCode.riseRidingCode(user);
        RidingCodeTest.issueCard(context, user, RidingCodeTest.serverKey(context));
        // The reply's body array holds the fare order. Its tranSno is paid later, once the screens
        // have been walked.
        String reply = RidingRecordForPayFailActivityTest.post("/tqr/code/reader/scan", new JSONObject()
                .put("ridingCode", ridingCode.riseRidingCode(user).getRidingCode()).put("tranAmt", "2.00").toString());
        PrefsUtil.put("PRODUCE_QR_COUNT", 0, context);
        ActivityController<NewUIMainActivity> main = Robolectric.buildActivity(NewUIMainActivity.class).setup();
        main.get().findViewById(com.fenvolin.xiaomabus.R.id.btn_take_bus).performClick();
        // Idles the main looper so work the tab click posted has run before the wait on the hint
        // starts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TextView hint = main.get().findViewById(R.id.tv_exception_hint);
        Harness.until(() -> "交易存在欠费情况".equals(hint.getText().toString()));
        main.get().findViewById(R.id.tv_exception_button).performClick();
        Intent orders = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(RidingRecordForPayFailActivity.class.getName(), orders.getComponent().getClassName());
        // The main activity is paused and stopped while the other screens are built, then
        // restarted with the intent the detail screen sends back.
        main.pause().stop();

        RidingRecordForPayFailActivity list = Robolectric.buildActivity(RidingRecordForPayFailActivity.class, orders).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        Harness.until(() -> rows.getAdapter().getItemCount() == 1);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_ride_record).performClick();
        RidingRecordDetailsForPayFailActivity detail = Robolectric.buildActivity(RidingRecordDetailsForPayFailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        detail.findViewById(R.id.re_pay).performClick();
        // Waits until the pay dialog is showing with its pay-way list. The first child of that
        // list is the way tapped below.
        Harness.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ll_pay_context) != null);
        Intent[] back = new Intent[1];
        // the user pays in Alipay (test-only: without the Alipay app, PayTask answers unpaid). A constructed mock answers on
        // this thread only, so PayTask runs on it too.
        RxJavaPlugins.setIoSchedulerHandler(io -> Schedulers.trampoline());
        try (MockedConstruction<PayTask> paid = Mockito.mockConstruction(PayTask.class,
                (payTask, how) -> Mockito.when(payTask.pay(Mockito.anyString(), Mockito.anyBoolean())).thenReturn("resultStatus={9000};memo={};result={}"))) {
            ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_pay_context)).getChildAt(0).performClick();
            // Waits for an intent that has a component, taking the first one detail starts. The
            // detail screen returns to the main screen with index 2.
            Harness.until(() -> (back[0] = shadowOf(detail).getNextStartedActivity()) != null && back[0].getComponent() != null);
        } finally {
            // Restores the io scheduler even if the wait fails, so later tests are not left
            // running on the trampoline.
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
        assertEquals(2, back[0].getIntExtra("index", -1));

        // The server learns of the payment only through this notify. Until then, the resumed tab
        // would still see the arrears.
        SelfAccountScreensTest.pay(new JSONObject(reply).getJSONArray("body").getJSONObject(0).getString("tranSno"));
        main.restart();
        main.newIntent(back[0]).resume();
        ImageView image = main.get().findViewById(R.id.iv_code_img);
        Harness.until(() -> image.getDrawable() instanceof BitmapDrawable);
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.ll_qr_code_view).getVisibility());
        assertEquals(View.GONE, main.get().findViewById(R.id.ll_exception_view).getVisibility());
        main.pause().stop().destroy();
    }

    /** Waits out the refresh lock, taps refresh and checks the new code the reader takes. */
    private static void refreshAndDecode(QrCodeActivity screen) throws Exception {
        ImageView image = screen.findViewById(R.id.iv_code_img);
        TextView refresh = screen.findViewById(R.id.tv_refresh);
        Harness.until(refresh::isClickable);
        assertEquals("点击刷新", refresh.getText().toString());
        Object before = image.getDrawable();
        refresh.performClick();
        // Compared by identity: a new BitmapDrawable object counts as a new code.
        Harness.until(() -> image.getDrawable() != before && image.getDrawable() instanceof BitmapDrawable);
        assertEquals("00000", TqrCodeGateway.verify(decode(((BitmapDrawable) image.getDrawable()).getBitmap()), System.currentTimeMillis() / 1000));
    }

    public static String decode(Bitmap bitmap) throws Exception {
        // Pixels are copied row by row with the bitmap width as stride, into the layout
        // RGBLuminanceSource takes.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // the code is drawn without a quiet zone (margin 0), as a pure barcode; its bytes are Latin-1 text
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "ISO-8859-1");
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))),
                hints).getText();
        // ISO-8859-1 maps each character to one byte value, so getBytes recovers the raw bytes
        // unchanged. A character with value 0xAB becomes "AB". If no code can be read, ZXing
        // throws and the test fails.
        return Hex.toHexString(text.getBytes(StandardCharsets.ISO_8859_1)).toUpperCase();
    }
}
