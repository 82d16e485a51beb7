/*
 * Drives the riding-code library through its server rounds and then makes codes locally, checking
 * both the refusal codes and the signed result. Each round asks the library for a body, has
 * BelriFenGateway.issuerSign sign its sign data, and passes param and sign back to the library
 * call, waiting through Calls.riding. The rounds must run in order: register, update key, real
 * name, open card, card issuer. Only then does riseRidingCode, which returns at once, give 00000.
 * Library state lives in CardInfoSender's preferences, which the tests read and overwrite to force
 * expiries and limits.
 */
package com.belrifen.lib;

import com.belrifen.lib.model.info.GCUserInfo;
import com.belrifen.lib.model.info.ResultDataInfo;
import com.belrifen.lib.model.info.ResultRidingCode;
import com.belrifen.lib.util.CardInfoSender;
import com.fenvolin.xiaomabus.Harness;
import com.fenvolin.xiaomabus.commonres.account.LoginPreferences;
import com.fenvolin.xiaomabus.server.BelriFenGateway;
import com.jalrodex.TQR.ridingcodelib.crypto.RidingCodeCrypto;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RidingCodeTest {

    /**
     * These are sent with every request and key round.
     */
    private static final String APP_ID = "YOUR_APP_ID";
    private static final String APP_SECRET = "YOUR_APP_SECRET";
    /**
     * The counter is static, so it keeps counting across this class's tests.
     */
    private static int users;
    private RidingCode sdk;
    private String uid;

    /** A new phone for each test: the server keeps its gold users for the whole run. */
    @Before
    public void setUp() {
        // This builds a new phone number for each test: 13800002220 for the first setUp, then
        // 13800002221, and so on.
        Harness.login("1380000" + (2220 + users++));
        uid = LoginPreferences.getInstance().getAccountId();
        Calls.reset(RidingCode.class);
        sdk = RidingCode.getInstance(RuntimeEnvironment.getApplication());
        // The library cache is cleared so that this user starts with no card or key data.
        sdk.cleanCache();
    }

    @Test
    public void registeredUserWithKeyRealNameAndCardGetsACodeSignedWithItsKey() {
        // Before any registration the first code request gets 00004, and asking again gets 00019.
        assertEquals("00004", sdk.riseRidingCode(uid, APP_ID).getResultCode());
        assertEquals("00019", sdk.riseRidingCode(uid, APP_ID).getResultCode());
        Object[] registered = Calls.riding(l -> submit(sdk.registerBelriFenSignBodyData(uid), (p, s) -> sdk.registerBelriFen(p, s, APP_SECRET, l)));
        assertEquals("00000", registered[0]);
        assertTrue(((GCUserInfo) registered[2]).getCodeUserId().startsWith("GC"));
        // After registration but before a key round, making a code and building a card-issuer body
        // are both refused with 00005.
        assertEquals("00005", sdk.riseRidingCode(uid, APP_ID).getResultCode());
        assertEquals("00005", sdk.updateCardIssuerSignBodyData(uid, APP_ID, "", "", "", "", "", "", "").getResultCode());

        assertEquals("00000", Calls.riding(l -> submit(sdk.updateKeySignBodyData(uid, APP_ID, APP_SECRET), (p, s) -> sdk.updateKeyData(p, s, APP_SECRET, l)))[0]);
        // Before real-name verification the card-issuer round and the card opening are both
        // refused with 30013.
        assertEquals("30013", issuerRound()[0]);
        assertEquals("30013", Calls.riding(l -> submit(sdk.getOpenTcardSignBodyData(uid, APP_ID), (p, s) -> sdk.openTcard(p, s, APP_SECRET, l)))[0]);
        // This id number is refused (state 0). The next one is accepted (state 1), and the
        // customer name is kept.
        assertEquals("0", realName("张三", phone(), "11010519491231002Y").getState());
        GCUserInfo passed = realName("张三", phone(), "11010519491231002X");
        assertEquals("1", passed.getState());
        assertEquals("张三", passed.getCustName());
        // After real name but before a card is opened, the issuer round answers 20000.
        assertEquals("20000", issuerRound()[0]);
        Object[] card = Calls.riding(l -> submit(sdk.getOpenTcardSignBodyData(uid, APP_ID), (p, s) -> sdk.openTcard(p, s, APP_SECRET, l)));
        // The card number is 3140 followed by 16 digits, 20 digits in all.
        assertTrue(((String) card[2]).matches("3140\\d{16}"));
        assertEquals("00000", issuerRound()[0]);

        ResultRidingCode code = sdk.riseRidingCode(uid, APP_ID);
        assertEquals("00000", code.getResultCode());
        String info = CardInfoSender.prefs(RuntimeEnvironment.getApplication()).getString("CARD_ISSUING_INFO", "");
        // The issuing info stored by the issuer round begins with 01 and then the card number.
        assertTrue(info.startsWith("01" + card[2]));
        String text = code.getRidingCode();
        // The code is laid out as the 6-character prefix 700169, then the issuing info, then 8
        // more characters; after them comes 15, then the signature. For info of 400 characters,
        // plainEnd is 414, 15 sits at 414 to 415, and the signature starts at 416.
        int plainEnd = 6 + info.length() + 8;
        assertTrue(text.startsWith("700169" + info));
        assertEquals("15", text.substring(plainEnd, plainEnd + 2));
        String key = CardInfoSender.prefs(RuntimeEnvironment.getApplication()).getString("USER_PUBLIC_KEY_X", "")
                + CardInfoSender.prefs(RuntimeEnvironment.getApplication()).getString("USER_PUBLIC_KEY_Y", "");
        // The signature must verify over everything before plainEnd, using the stored public key X
        // and Y joined together.
        assertTrue(new RidingCodeCrypto().verify(text.substring(0, plainEnd), text.substring(plainEnd + 2), key));

        sdk.cleanCache();
        // After cleanCache the user is back to the state before registration.
        assertEquals("00004", sdk.riseRidingCode(uid, APP_ID).getResultCode());
    }

    @Test
    public void codeChecksRefuseUsedUpExpiredCardsAndExpiredKeys() {
        readyForCodes();
        // Limiting the stored count to 1 lets exactly one code through. The next request gives
        // 00010 and the one after that 00017.
        CardInfoSender.send("PRODUCE_QR_COUNT", 1, RuntimeEnvironment.getApplication());
        assertEquals("00000", sdk.riseRidingCode(uid, APP_ID).getResultCode());
        assertEquals("00010", sdk.riseRidingCode(uid, APP_ID).getResultCode());
        assertEquals("00017", sdk.riseRidingCode(uid, APP_ID).getResultCode());

        // A new issuer round replaces the stored issuing info and allows codes again.
        assertEquals("00000", issuerRound()[0]);
        String info = CardInfoSender.prefs(RuntimeEnvironment.getApplication()).getString("CARD_ISSUING_INFO", "");
        // The 8 characters at offsets 376 to 383 of the issuing info are overwritten with
        // 00000001, after which a code is refused with 00013.
        CardInfoSender.send("CARD_ISSUING_INFO", info.substring(0, 376) + "00000001" + info.substring(384), RuntimeEnvironment.getApplication());
        assertEquals("00013", sdk.riseRidingCode(uid, APP_ID).getResultCode());

        assertEquals("00000", issuerRound()[0]);
        // A key effective time long past makes the request give 00016; a second request then gives
        // 00005.
        CardInfoSender.send("KEY_EFFECTIVE_TIME", "2000-01-01 00:00:00", RuntimeEnvironment.getApplication());
        assertEquals("00016", sdk.riseRidingCode(uid, APP_ID).getResultCode());
        assertEquals("00005", sdk.riseRidingCode(uid, APP_ID).getResultCode());
        // A user id the library holds no data for gets 00004.
        assertEquals("00004", sdk.riseRidingCode("someone-else", APP_ID).getResultCode());
    }

    @Test
    public void serverRefusesUnsignedRequestsAndAStaleKey() {
        ResultDataInfo body = sdk.registerBelriFenSignBodyData(uid);
        // A body signed over 00 instead of its sign data is refused by the server with 00006.
        assertEquals("00006", Calls.riding(l -> sdk.registerBelriFen(body.getSignParamData(), BelriFenGateway.issuerSign("00"), APP_SECRET, l))[0]);
        // An empty param is refused with 00011.
        assertEquals("00011", Calls.riding(l -> sdk.registerBelriFen("", "00", APP_SECRET, l))[0]);
        readyForCodes();
        // This body is built before the key round below and sent after it, and the server refuses
        // it with 00005.
        ResultDataInfo stale = sdk.updateCardIssuerSignBodyData(uid, APP_ID, "", "", "", "", "", "", "");
        Calls.riding(l -> submit(sdk.updateKeySignBodyData(uid, APP_ID, APP_SECRET), (p, s) -> sdk.updateKeyData(p, s, APP_SECRET, l)));
        assertEquals("00005", Calls.riding(l -> submit(stale, (p, s) -> sdk.updateCardIssuerData(p, s, APP_SECRET, l)))[0]);
    }

    private static String phone() {
        return LoginPreferences.getInstance().getLoginName();
    }

    /** Registration, key, real name, card and card-issuer rounds, as the gold-code screens run them. */
    private void readyForCodes() {
        // The rounds run in the only order the server accepts, and each must answer 00000 before
        // the next starts.
        submitAll(sdk.registerBelriFenSignBodyData(uid), (p, s, l) -> sdk.registerBelriFen(p, s, APP_SECRET, l));
        submitAll(sdk.updateKeySignBodyData(uid, APP_ID, APP_SECRET), (p, s, l) -> sdk.updateKeyData(p, s, APP_SECRET, l));
        realName("李四", phone(), "11010519491231002X");
        submitAll(sdk.getOpenTcardSignBodyData(uid, APP_ID), (p, s, l) -> sdk.openTcard(p, s, APP_SECRET, l));
        assertEquals("00000", issuerRound()[0]);
    }

    /**
     * The issuer round sends a fixed marketing data string, and its answer depends on how far the
     * user has got: 30013, then 20000, then 00000.
     */
    private Object[] issuerRound() {
        return Calls.riding(l -> submit(sdk.updateCardIssuerMarketingSignBodyData(uid, APP_ID, APP_SECRET, "",
                "0109020400020000000000000000000000000000000000000000000000000000", "", "", "", "", ""),
                (p, s) -> sdk.updateCardIssuerData(p, s, APP_SECRET, l)));
    }

    /**
     * The user record is taken from the data slot, so a failed round gives null here.
     */
    private GCUserInfo realName(String name, String phone, String id) {
        return (GCUserInfo) Calls.riding(l -> submit(sdk.realNameSignBodyData(uid, name, phone, "", id),
                (p, s) -> sdk.realNameData(p, s, APP_SECRET, l)))[2];
    }

    /** The backend signs the body; the library sends it with its parameters. */
    private static void submit(ResultDataInfo body, java.util.function.BiConsumer<String, String> send) {
        // A library refusal while building the body fails the test here, before any request is
        // sent.
        assertEquals("00000", body.getResultCode());
        send.accept(body.getSignParamData(), BelriFenGateway.issuerSign(body.getSignBodyData()));
    }

    /**
     * The listener is a parameter here, so submitAll can make the listener itself and wait on it.
     */
    private interface Send {
        void send(String param, String sign, OnRidingCodeListener listener);
    }

    private static void submitAll(ResultDataInfo body, Send send) {
        // Waits for the round and requires 00000.
        assertEquals("00000", Calls.riding(l -> submit(body, (p, s) -> send.send(p, s, l)))[0]);
    }
}
