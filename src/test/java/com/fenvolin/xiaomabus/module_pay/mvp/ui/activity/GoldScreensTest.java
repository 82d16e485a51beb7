/*
 * Drives the gold-code (金码) screens against the belrifen gateway and the app backend. Tests build
 * the account state by calling RidingCodeRepositoryImpl directly. Each call returns a sign body;
 * signed has BelriFenGateway sign it, and the resulting pair is passed to the next repository call
 * (register, log in, bind a card). Screens are then opened and checked through the backend record
 * from PayEndpoints.gold, the local LoginPreferences and the EventBus codes that onEvent collects
 * into events. Before each test, RidingCode and AccountCode are reset through
 * RidingCodeTest.fresh.
 */
package com.fenvolin.xiaomabus.module_pay.mvp.ui.activity;

import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.belrifen.lib.AccountCode;
import com.belrifen.lib.RidingCode;
import com.belrifen.lib.model.info.ResultDataInfo;
import com.belrifen.lib.util.CardInfoSender;
import com.fenvolin.xiaomabus.Harness;
import com.fenvolin.xiaomabus.architecture.event.EventMessage;
import com.fenvolin.xiaomabus.commonres.account.LoginPreferences;
import com.fenvolin.xiaomabus.module_pay.R;
import com.fenvolin.xiaomabus.module_pay.mvp.presenter.GoldPresenter;
import com.fenvolin.xiaomabus.module_pay.mvp.ui.fragment.PayFragment;
import com.fenvolin.xiaomabus.module_pay.mvp.ui.fragment.QrCodeFragmentTest;
import com.fenvolin.xiaomabus.sdk_code_gold.repository.BelriFenService;
import com.fenvolin.xiaomabus.sdk_code_gold.repository.RidingCodeRepositoryImpl;
import com.fenvolin.xiaomabus.sdk_pay.golden_pay.cmbpay.mvp.ui.activity.CmbH5PayActivity;
import com.fenvolin.xiaomabus.server.BelriFenGateway;
import com.fenvolin.xiaomabus.server.CommonEndpoints;
import com.fenvolin.xiaomabus.server.PayEndpoints;
import com.jalrodex.TQR.ridingcodelib.RidingCodeTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The gold code screens, against the belrifen servers and the app backend the replacement server keeps. */
@RunWith(RobolectricTestRunner.class)
public class GoldScreensTest {

    /**
     * Repository used outside any screen to put the account into the state each test needs.
     */
    private final BelriFenService gold = new RidingCodeRepositoryImpl();
    /**
     * EventBus codes seen while this instance is registered; registration is limited to the steps
     * whose events are asserted.
     */
    private final List<Integer> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        RidingCodeTest.fresh(RidingCode.class);
        RidingCodeTest.fresh(AccountCode.class);
    }

    @Test
    public void aNewUserIsRegisteredAndGivenAKeyThenStopsAtTheMissingRealName() {
        Harness.login("13800009501");
        RideBusActivity screen = Robolectric.buildActivity(RideBusActivity.class).setup().get();
        // Registration is done once the backend's codeUserId starts with "GC"; prefix returns null
        // for a missing id, so the wait keeps polling instead of throwing.
        Harness.until(() -> "GC".equals(prefix(PayEndpoints.gold("13800009501").get("codeUserId"))));
        Harness.until(() -> screen.findViewById(R.id.rl_take_bus_exception).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.rl_take_bus_qrcode).getVisibility());
        // No gold id is stored locally, because the missing real name stops the flow first.
        assertEquals("", LoginPreferences.getInstance().getRegisterGoldId());
    }

    @Test
    public void aRegisteredUserWithRealNameAndCardGetsTheGoldCodeAndTheRecordLabelOpensCmbPay() throws Exception {
        Harness.login("13800009502");
        // Chain: the logout sign body signs registerUser; recharge, given name, phone, an empty
        // field and an id number, signs loginUser; getStatus signs bindCard, which returns the
        // card number.
        String[] signed = signed(gold.logout());
        first(gold.registerUser(signed[0], signed[1]));
        signed = signed(gold.recharge("李四", "13800009502", "", "11010519491231002X"));
        first(gold.loginUser(signed[0], signed[1]));
        signed = signed(gold.getStatus());
        String cardNo = first(gold.bindCard(signed[0], signed[1])).getData();

        RideBusActivity screen = Robolectric.buildActivity(RideBusActivity.class).setup().get();
        ImageView image = screen.findViewById(R.id.iv_qrcode);
        Harness.until(() -> image.getDrawable() instanceof BitmapDrawable);
        // The decoded QR payload starts with "70016901" followed by the bound card number.
        assertTrue(QrCodeFragmentTest.decode(((BitmapDrawable) image.getDrawable()).getBitmap()).startsWith("70016901" + cardNo));
        assertEquals("金码", ((TextView) screen.findViewById(R.id.tv_card_name)).getText().toString());

        // issuer data gone (00017): only the card-issuer round runs again, the key stays
        SharedPreferences prefs = CardInfoSender.prefs(screen);
        // The key is read before the issuer data is removed, to show later that the second round
        // leaves it unchanged.
        String key = prefs.getString("USER_PUBLIC_KEY_X", "");
        // commit writes synchronously, so the screen built next already sees the entry gone.
        prefs.edit().remove("CARD_ISSUING_INFO").commit();
        RideBusActivity again = Robolectric.buildActivity(RideBusActivity.class).setup().get();
        ImageView image2 = again.findViewById(R.id.iv_qrcode);
        Harness.until(() -> image2.getDrawable() instanceof BitmapDrawable);
        assertTrue(QrCodeFragmentTest.decode(((BitmapDrawable) image2.getDrawable()).getBitmap()).startsWith("70016901" + cardNo));
        assertEquals(key, prefs.getString("USER_PUBLIC_KEY_X", ""));

        // The record label starts its activity asynchronously, hence the wait before reading the
        // intent.
        screen.findViewById(R.id.tv_take_bus_record).performClick();
        Harness.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(CmbH5PayActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theRealNameFormNeedsTheAgreementAndEveryFieldThenIsCertified() throws Exception {
        Harness.login("13800009503");
        String[] signed = signed(gold.logout());
        // The user is registered but not certified, and the codeUserId from registration must
        // appear in the backend record later.
        String codeUserId = first(gold.registerUser(signed[0], signed[1])).getData().getCodeUserId();
        GoldRealNameActivity screen = Robolectric.buildActivity(GoldRealNameActivity.class).setup().get();
        // The phone field is filled from the login.
        assertEquals("13800009503", ((EditText) screen.findViewById(R.id.et_phone)).getText().toString());
        ((EditText) screen.findViewById(R.id.et_id)).setText("11010519491231002X");
        // The first click lacks the agreement and gets that toast; the second has it but no name,
        // so the field check fails.
        screen.findViewById(R.id.bnt_confirm).performClick();
        assertEquals("请先阅读并勾选同意", ShadowToast.getTextOfLatestToast());
        ((CheckBox) screen.findViewById(R.id.cb_card_agreement)).setChecked(true);
        screen.findViewById(R.id.bnt_confirm).performClick();
        assertEquals("请输入正确的姓名/手机号/身份证", ShadowToast.getTextOfLatestToast());

        // Registered just before the valid submit, so events holds only what this submit
        // publishes.
        EventBus.getDefault().register(this);
        ((EditText) screen.findViewById(R.id.et_name)).setText("王五");
        screen.findViewById(R.id.bnt_confirm).performClick();
        Harness.until(screen::isFinishing);
        EventBus.getDefault().unregister(this);
        Map<String, String> record = PayEndpoints.gold("13800009503");
        // One joined string checks all four backend fields in a single assertion.
        assertEquals("王五 11010519491231002X 13800009503 " + codeUserId,
                record.get("name") + " " + record.get("idCardNo") + " " + record.get("phone") + " " + record.get("codeUserId"));
        assertTrue(events.contains(120002));
    }

    @Test
    public void receivingTheCardSyncsItsNumberAndAFailedSyncIsKeptForTheRetry() throws Exception {
        Harness.login("13800009504");
        String[] signed = signed(gold.logout());
        first(gold.registerUser(signed[0], signed[1]));
        signed = signed(gold.recharge("赵六", "13800009504", "", "11010519491231002X"));
        first(gold.loginUser(signed[0], signed[1]));

        // the backend has not certified the real name: the card number is kept for the retry
        GoldReceiveCardActivity screen = receive();
        // The toast marks the failed sync; the card number stays in LoginPreferences for the
        // retry.
        Harness.until(() -> "同步卡号失败".equals(ShadowToast.getTextOfLatestToast()));
        String cardNo = LoginPreferences.getInstance().getRegisterGoldCardNo();
        // An issued card number begins with "3140".
        assertEquals("3140", prefix(cardNo, 4));
        assertNull(PayEndpoints.gold("13800009504").get("cardNo"));

        // Certifies the real name through the screen so that the retried sync is accepted.
        GoldRealNameActivity realName = Robolectric.buildActivity(GoldRealNameActivity.class).setup().get();
        ((EditText) realName.findViewById(R.id.et_name)).setText("赵六");
        ((EditText) realName.findViewById(R.id.et_id)).setText("11010519491231002X");
        ((CheckBox) realName.findViewById(R.id.cb_card_agreement)).setChecked(true);
        realName.findViewById(R.id.bnt_confirm).performClick();
        Harness.until(realName::isFinishing);
        EventBus.getDefault().register(this);
        screen = receive();
        Harness.until(screen::isFinishing);
        EventBus.getDefault().unregister(this);
        // After the retry, the backend holds the kept number and the local copy is emptied.
        assertEquals(cardNo, PayEndpoints.gold("13800009504").get("cardNo"));
        assertEquals("", LoginPreferences.getInstance().getRegisterGoldCardNo());
        assertTrue(events.contains(120001));
    }

    @Test
    public void theRecallNoticeClosesAndTellsThePayTabAndThePayCentreOpens() {
        ActivityController<GoldRefundRecallSuccessActivity> controller = Robolectric.buildActivity(GoldRefundRecallSuccessActivity.class).setup();
        GoldRefundRecallSuccessActivity screen = controller.get();
        assertEquals("提现", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        EventBus.getDefault().register(this);
        screen.findViewById(R.id.bnt_confirm).performClick();
        assertTrue(screen.isFinishing());
        // Code 120005 is awaited after destroy, polling because it may arrive later.
        controller.destroy();
        Harness.until(() -> events.contains(120005));
        EventBus.getDefault().unregister(this);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PayFragment payCentre = PayFragment.newInstance(null);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, payCentre).commitNow();
        // With a null argument, the pay centre builds its view and uses GoldPresenter.
        assertTrue(payCentre.getView() != null && payCentre.getPresenter() instanceof GoldPresenter);
    }

    @Test
    public void journeyRecordsAreGroupedByMonthFilteredByMonthAndOpenTheirDetail() throws Exception {
        Harness.login("13800009505");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Times are parsed in GMT+08:00 so that the expected labels do not depend on the machine's
        // zone.
        format.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        // A 10-ride coupon; the 50 off on the second ride is labelled with its name.
        CommonEndpoints.issueCoupon("13800009505", "1", "公交乘车券10次卡", "2.00元", 10, 30);
        // Amounts are in fen: 200 is 2.00元, and a discount of 50 leaves 150, shown as "- 1.50".
        CommonEndpoints.recordRide("13800009505", "T0130100", "1路", "火车站", format.parse("2026-11-03 08:00").getTime(), 200, 0, 7, true);
        CommonEndpoints.recordRide("13800009505", "T0130100", "2路", "新华路", format.parse("2026-12-01 08:00").getTime(), 200, 50, 7, true);
        CommonEndpoints.recordRide("13800009505", "T0130100", "3路", "人民广场", format.parse("2026-12-02 18:30").getTime(), 200, 0, 1, false);

        JourneyRecordActivity screen = Robolectric.buildActivity(JourneyRecordActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_journey_record);
        // 5 rows, newest first: the December header, 12-02, 12-01, the November header and 11-03.
        Harness.until(() -> list.getAdapter().getItemCount() == 5);
        assertEquals("2026年12月", rowText(list, 0, R.id.header));
        assertEquals("12月02日 18:30", rowText(list, 1, R.id.trans_time));
        assertEquals("2026年11月", rowText(list, 3, R.id.header));
        assertEquals("- 1.50", rowText(list, 2, R.id.tv_money));
        // Row 1 is the 12-02 ride recorded with the final flag false, so it shows 支付失败; row 2
        // shows 支付成功.
        assertEquals("支付失败 支付成功", rowText(list, 1, R.id.pay_result) + " " + rowText(list, 2, R.id.pay_result));

        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.container).performClick();
        RecordDetailActivity detail = Robolectric.buildActivity(RecordDetailActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals("- 1.50元 2.00元 支付成功", ((TextView) detail.findViewById(R.id.value)).getText() + " "
                + ((TextView) detail.findViewById(R.id.tv_price)).getText() + " " + ((TextView) detail.findViewById(R.id.pay_stat)).getText());
        assertEquals("公交乘车券10次卡 -0.50元", ((TextView) detail.findViewById(R.id.tv_discount)).getText().toString());
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.container).performClick();
        RecordDetailActivity unpaid = Robolectric.buildActivity(RecordDetailActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals("支付失败", ((TextView) unpaid.findViewById(R.id.pay_stat)).getText().toString());
        // Only a failed payment offers the re_pay button.
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.re_pay).getVisibility());

        screen.findViewById(R.id.titleRightImg).performClick();
        android.app.Dialog filter = ShadowDialog.getLatestDialog();
        ((NumberPicker) filter.findViewById(com.fenvolin.xiaomabus.commonres.R.id.filter_year)).setValue(2026);
        ((NumberPicker) filter.findViewById(com.fenvolin.xiaomabus.commonres.R.id.filter_month)).setValue(11);
        filter.findViewById(com.fenvolin.xiaomabus.commonres.R.id.filter_confirm).performClick();
        // Filtering to 2026-11 leaves the November header and its one ride.
        Harness.until(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("2026年11月", rowText(list, 0, R.id.header));
    }

    private GoldReceiveCardActivity receive() {
        GoldReceiveCardActivity screen = Robolectric.buildActivity(GoldReceiveCardActivity.class).setup().get();
        View confirm = screen.findViewById(R.id.bnt_confirm_card);
        // The confirm button starts INVISIBLE; the agreement is then ticked and the button
        // clicked.
        assertEquals(View.INVISIBLE, confirm.getVisibility());
        ((CheckBox) screen.findViewById(R.id.cb_card_agreement)).setChecked(true);
        confirm.performClick();
        return screen;
    }

    @Subscriber
    private void onEvent(EventMessage<?> event) {
        events.add(event.getCode());
    }

    private static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static String prefix(String text) {
        return prefix(text, 2);
    }

    /**
     * Returns text unchanged when it is null or shorter than length: prefix("GC12", 2) gives "GC",
     * and null gives null.
     */
    private static String prefix(String text, int length) {
        return text == null || text.length() < length ? text : text.substring(0, length);
    }

    /**
     * Returns the sign parameters together with the gateway's issuer signature of the sign body,
     * the pair that the next repository call takes.
     */
    private static String[] signed(Observable<ResultDataInfo> signBody) {
        ResultDataInfo body = first(signBody);
        return new String[]{body.getSignParamData(), BelriFenGateway.issuerSign(body.getSignBodyData())};
    }

    private static <T> T first(Observable<T> call) {
        // A call that never emits fails after 10 s with a timeout instead of blocking the test
        // forever.
        return call.timeout(10, TimeUnit.SECONDS).blockingFirst();
    }
}
