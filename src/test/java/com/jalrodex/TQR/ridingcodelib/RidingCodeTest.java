/*
 * Drives `RidingCode` through its whole life: make a key, get the issuer's sign body, sign it with
 * the gateway's issuer signature, submit it with the server key to receive card-issuing data, then
 * produce riding codes. `TqrCodeGateway` checks those codes. `issueCard` and `apply` wrap the
 * asynchronous submit step with a `Listener` whose latch is waited on for up to 10 seconds.
 * `setUp` clears the `RidingCode` singleton through `fresh` and logs in a user, so each test
 * starts from a new instance. Preferences written by the library are read back, and sometimes
 * overwritten, to force each rejection path.
 */
package com.jalrodex.TQR.ridingcodelib;

import android.content.Context;
import android.content.pm.PackageManager;

import com.fenvolin.xiaomabus.Harness;
import com.fenvolin.xiaomabus.server.TqrCodeGateway;
import com.jalrodex.TQR.ridingcodelib.crypto.RidingCodeCrypto;
import com.jalrodex.TQR.ridingcodelib.model.info.ResultDataInfo;
import com.jalrodex.TQR.ridingcodelib.util.PrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RidingCodeTest {

    /** The command the pay tab asks for (CommandBuilder.buildCommand(0, 0)). */
    public static final String COMMAND = "0207010002000000050000000000000000000000000000000000000000000000";

    private Context context;
    private String user;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Without this reset, `getInstance` would return an instance bound to an earlier test's
        // application.
        fresh(RidingCode.class);
        user = Harness.login("13800006001").getLoginAccount().getLoginAccountId();
    }

    @Test
    public void makesAKeyGetsIssuerDataAndARidingCodeTheServerTakes() throws Exception {
        RidingCode ridingCode = RidingCode.getInstance(context);
        // Before any issuer data exists, the first call for a user answers 00004 and a repeat
        // answers 00005, so the first call leaves state that the second one sees.
        assertEquals("00004", ridingCode.riseRidingCode(user).getResultCode());
        assertEquals("00005", ridingCode.riseRidingCode(user).getResultCode());
        assertEquals("00000", issueCard(context, user, serverKey(context)));
        // The stored issuer data has exactly the length the gateway defines for it.
        assertEquals(TqrCodeGateway.INFO_LENGTH, ((String) PrefsUtil.get("CARD_ISSUING_INFO", "", context)).length());

        String code = ridingCode.riseRidingCode(user).getRidingCode();
        assertEquals(728, code.length());
        // A code is 728 characters that begin with a fixed six-character prefix followed by the
        // stored issuer data.
        assertTrue(code.startsWith("700169" + PrefsUtil.get("CARD_ISSUING_INFO", "", context)));
        // Characters 576 to 583 are eight hex digits that read as a Unix time in seconds, checked
        // below to lie within 2 seconds of now.
        long made = Long.parseLong(code.substring(576, 584), 16);
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - made) <= 2);
        assertEquals("15", code.substring(584, 586));
        // Producing one code lowers the stored count by one from the gateway's starting count.
        assertEquals(TqrCodeGateway.CODE_COUNT - 1, PrefsUtil.get("PRODUCE_QR_COUNT", 0, context));
        assertEquals("00000", TqrCodeGateway.verify(code, made));
        // One second past the code's life the gateway answers 00015; at the card's life it answers
        // 00013, which is the same code the library returns below for expired issuer data.
        assertEquals("00015", TqrCodeGateway.verify(code, made + TqrCodeGateway.CODE_LIFE_S + 1));
        assertEquals("00013", TqrCodeGateway.verify(code, made + TqrCodeGateway.CARD_LIFE_S));
        // Flipping the character at index 100 lands inside the issuer data, and the gateway
        // rejects the altered code with 00006.
        String forged = code.substring(0, 100) + (code.charAt(100) == '0' ? '1' : '0') + code.substring(101);
        assertEquals("00006", TqrCodeGateway.verify(forged, made));
    }

    @Test
    public void eachCheckBeforeACodeAnswersItsCode() throws Exception {
        RidingCode ridingCode = RidingCode.getInstance(context);
        // The same two-step sequence as `issueCard` in the first test: one call for the user, then
        // issuing.
        ridingCode.riseRidingCode(user);
        issueCard(context, user, serverKey(context));
        String info = (String) PrefsUtil.get("CARD_ISSUING_INFO", "", context);

        // A different user id gets the same 00004-then-00005 sequence even though this user has
        // been issued data.
        assertEquals("00004", ridingCode.riseRidingCode("someone-else").getResultCode());
        assertEquals("00005", ridingCode.riseRidingCode("someone-else").getResultCode());

        // The other user's calls change the library state, so the user's call is repeated before
        // issuing again.
        ridingCode.riseRidingCode(user);
        issueCard(context, user, serverKey(context));
        // With the code count forced to 0, the next request answers 00010 and also clears the
        // stored issuer data.
        PrefsUtil.put("PRODUCE_QR_COUNT", 0, context);
        assertEquals("00010", ridingCode.riseRidingCode(user).getResultCode());
        assertEquals("", PrefsUtil.get("CARD_ISSUING_INFO", "", context));

        issueCard(context, user, serverKey(context));
        info = (String) PrefsUtil.get("CARD_ISSUING_INFO", "", context);
        // Characters 376 to 383 of the issuer data are replaced by the time one second ago as
        // eight upper-case hex digits, which makes the request answer 00013.
        PrefsUtil.put("CARD_ISSUING_INFO", info.substring(0, 376) + String.format("%08X", System.currentTimeMillis() / 1000 - 1) + info.substring(384), context);
        assertEquals("00013", ridingCode.riseRidingCode(user).getResultCode());

        issueCard(context, user, serverKey(context));
        // A key effective time in the past makes the request answer 00012, and the two stored
        // public-key halves still total 128 characters.
        PrefsUtil.put("KEY_EFFECTIVE_TIME", "2020-01-01 00:00:00", context);
        assertEquals("00012", ridingCode.riseRidingCode(user).getResultCode());
        assertEquals(128, ((String) PrefsUtil.get("USER_PUBLIC_KEY_X", "", context) + PrefsUtil.get("USER_PUBLIC_KEY_Y", "", context)).length());
    }

    @Test
    public void issuerDataNeedsTheIssuersSignatureAndTheServersKey() throws Exception {
        RidingCode ridingCode = RidingCode.getInstance(context);
        ridingCode.riseRidingCode(user);
        // The key update's listener is not awaited before the next step.
        ridingCode.updateKeyData(new Listener());
        ResultDataInfo body = ridingCode.updateCardIssuerSignBodyDataWithCustomContent(user, COMMAND);
        String issuerSign = TqrCodeGateway.issuerSign(body.getSignBodyData());
        RidingCodeCrypto crypto = new RidingCodeCrypto();
        // The gateway's issuer signature verifies against the manifest's server key, and adding
        // two characters to the body makes it fail.
        assertTrue(crypto.verify(body.getSignBodyData(), issuerSign, serverKey(context)));
        assertFalse(crypto.verify(body.getSignBodyData() + "00", issuerSign, serverKey(context)));

        // A signature over a different body and a signature checked with the user's own public key
        // both give 00006; an empty key gives 00002.
        assertEquals("00006", apply(ridingCode, body.getSignParamData(), TqrCodeGateway.issuerSign(body.getSignBodyData() + "00"), serverKey(context)));
        String otherKey = (String) PrefsUtil.get("USER_PUBLIC_KEY_X", "", context) + PrefsUtil.get("USER_PUBLIC_KEY_Y", "", context);
        assertEquals("00006", apply(ridingCode, body.getSignParamData(), issuerSign, otherKey));
        assertEquals("00002", apply(ridingCode, body.getSignParamData(), issuerSign, ""));
        // None of the rejected submissions stored issuer data.
        assertEquals("", PrefsUtil.get("CARD_ISSUING_INFO", "", context));
        // `replace` changes the one `000005` in the command, so the body differs from the command
        // in one digit and the submit answers 00011.
        ResultDataInfo badCommand = ridingCode.updateCardIssuerSignBodyDataWithCustomContent(user, COMMAND.replace("000005", "000006"));
        assertEquals("00011", apply(ridingCode, badCommand.getSignParamData(), TqrCodeGateway.issuerSign(badCommand.getSignBodyData()), serverKey(context)));
        assertEquals("00000", apply(ridingCode, body.getSignParamData(), issuerSign, serverKey(context)));

        // Registration follows the same pattern: a sign body signed by the gateway, then a submit
        // with the server key.
        ResultDataInfo register = ridingCode.registerJalroDexSignBodyData(user);
        Listener registered = new Listener();
        ridingCode.registerJalroDex(register.getSignParamData(), TqrCodeGateway.issuerSign(register.getSignBodyData()), serverKey(context), registered);
        assertTrue(registered.done.await(10, TimeUnit.SECONDS));
        assertEquals("00000", registered.code);
    }

    /** The app's path to card-issuer data: new key, sign body, the issuer's signature, the server. */
    public static String issueCard(Context context, String user, String serverKey) throws Exception {
        // `updateKeyData` is not awaited here either; the sign body is requested straight after
        // it.
        RidingCode ridingCode = RidingCode.getInstance(context);
        ridingCode.updateKeyData(new Listener());
        ResultDataInfo body = ridingCode.updateCardIssuerSignBodyDataWithCustomContent(user, COMMAND);
        return apply(ridingCode, body.getSignParamData(), TqrCodeGateway.issuerSign(body.getSignBodyData()), serverKey);
    }

    private static String apply(RidingCode ridingCode, String param, String sign, String key) throws Exception {
        Listener listener = new Listener();
        // The result only arrives through the listener, so the call returns before the outcome is
        // known.
        ridingCode.updateCardIssuerDataWithCustomContent(param, sign, key, listener);
        // Failing this assertion means neither callback ran within 10 seconds.
        assertTrue(listener.done.await(10, TimeUnit.SECONDS));
        return listener.code;
    }

    /** The library's singletons keep the application of the test that made them: each test starts anew. */
    public static void fresh(Class<?> singleton) throws Exception {
        // The field is static, so `set(null, null)` clears it for the whole class; `setAccessible`
        // is needed because it is private.
        Field instance = singleton.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    public static String serverKey(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getString("com.jalrodex.TQR.ridingcodelib.serverkey");
    }

    static class Listener implements OnRidingCodeListener {
        /**
         * A single count lets whichever callback fires first release the waiting test.
         */
        final CountDownLatch done = new CountDownLatch(1);
        /**
         * Written on the callback's thread and read by the test after `await`.
         */
        volatile String code;

        @Override
        public void onSuccess(String resultCode, String resultMsg, String data) {
            code = resultCode;
            done.countDown();
        }

        @Override
        public void onFail(String resultCode, String resultMsg) {
            code = resultCode;
            done.countDown();
        }
    }
}
