/*
 * Runs RidingCodeRepositoryImpl's calls against the test server in the order the gold-code screens
 * make them. Most rounds are pairs: one call returns a sign body, signed() turns it into the param
 * data plus BelriFenGateway's issuer signature, and the next call submits that pair. The final
 * getRidingCode depends on every earlier round having been accepted. RidingCodeTest.fresh is
 * applied to RidingCode before each test.
 */
package com.fenvolin.xiaomabus.sdk_code_gold.repository;

import com.belrifen.lib.RidingCode;
import com.belrifen.lib.model.info.ResultDataInfo;
import com.fenvolin.xiaomabus.Harness;
import com.fenvolin.xiaomabus.sdk_code_gold.R;
import com.fenvolin.xiaomabus.sdk_code_gold.b.ResultCode;
import com.fenvolin.xiaomabus.sdk_code_gold.c.BusinessException;
import com.fenvolin.xiaomabus.server.BelriFenGateway;
import com.jalrodex.TQR.ridingcodelib.RidingCodeTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RidingCodeRepositoryImplTest {

    /**
     * Typed by the BelriFenService interface, so the tests reach the repository only through what
     * that interface declares.
     */
    private final BelriFenService repository = new RidingCodeRepositoryImpl();

    @Before
    public void setUp() throws Exception {
        RidingCodeTest.fresh(RidingCode.class);
    }

    /** The rounds the gold-code screens run: each sign body is signed by the app backend (the issuer). */
    @Test
    public void registrationKeyRealNameCardAndIssuerRoundsGiveAGoldCode() {
        Harness.login("13800007011");
        // The registration round is carried by logout and registerUser. The user id in the reply
        // is expected to begin with GC.
        String[] signed = signed(repository.logout());
        assertTrue(first(repository.registerUser(signed[0], signed[1])).getData().getCodeUserId().startsWith("GC"));
        signed = signed(repository.unbindCard());
        first(repository.sendSmsCode(signed[0], signed[1]));
        // The real-name round sends the name, the phone, an empty field and an ID number. The name
        // then comes back as the customer name in loginUser's data.
        signed = signed(repository.recharge("张三", "13800007011", "", "11010519491231002X"));
        assertEquals("张三", first(repository.loginUser(signed[0], signed[1])).getData().getCustName());
        signed = signed(repository.getStatus());
        // bindCard's data is the card number, which is kept so the code's prefix can be checked
        // below.
        String cardNo = first(repository.bindCard(signed[0], signed[1])).getData();
        signed = signed(repository.getRecords(1));
        first(repository.verifyCode(signed[0], signed[1]));

        String code = first(repository.getRidingCode()).getRidingCode();
        // The code must begin with 700169, then 01, then the card number from the card round. For
        // a card number N, the expected prefix is 70016901N.
        assertTrue(code.startsWith("700169" + "01" + cardNo));
    }

    @Test
    public void refusedCallsMapToBusinessExceptions() {
        // Each refusal is checked at the first point it applies. The changing codes therefore show
        // how far the rounds have got: before login, after login but before registration, and
        // after registration but before the key round.
        assertEquals(ResultCode.ACCOUNTID_IS_NULL, refusal(repository.getRidingCode()).getExceptionCode());
        Harness.login("13800007012");
        assertEquals(ResultCode.NO_LOGIN, refusal(repository.getRidingCode()).getExceptionCode());
        String[] signed = signed(repository.logout());
        first(repository.registerUser(signed[0], signed[1]));
        assertEquals(ResultCode.USER_KEY_INVALID, refusal(repository.getRidingCode()).getExceptionCode());
        signed = signed(repository.unbindCard());
        first(repository.sendSmsCode(signed[0], signed[1]));
        // no real name yet: the server refuses card-issuer data (30013)
        signed = signed(repository.getRecords(1));
        // The issuer round is tried before the real-name round has run, and the server refuses it.
        BusinessException refused = refusal(repository.verifyCode(signed[0], signed[1]));
        assertEquals(ResultCode.NO_REALNAME, refused.getExceptionCode());
        // Besides the code, the exception carries the image resource that goes with this state.
        assertEquals(R.mipmap.shouye_quesheng, refused.getExceptionImgResId());
    }

    /**
     * Index 0 holds the param data and index 1 the issuer's signature over the sign body. These
     * are exactly the two arguments the next round's call takes.
     */
    private static String[] signed(Observable<ResultDataInfo> signBody) {
        ResultDataInfo body = first(signBody);
        return new String[]{body.getSignParamData(), BelriFenGateway.issuerSign(body.getSignBodyData())};
    }

    private static <T> T first(Observable<T> call) {
        // The 10-second timeout turns a call that never emits into a failure instead of a hung
        // test. blockingFirst rethrows any error the call ends with.
        return call.timeout(10, TimeUnit.SECONDS).blockingFirst();
    }

    private static BusinessException refusal(Observable<?> call) {
        // test() subscribes without throwing, so a refusal is captured as an error. get(0) throws
        // if the call succeeded instead, and the cast throws if the error is another type.
        return (BusinessException) call.test().awaitDone(10, TimeUnit.SECONDS).errors().get(0);
    }
}
