/*
 * Checks SelfCodeApiImpl against the test server. A fresh account has neither key nor issuer data,
 * so riseRidingCode is refused until updateKeyData and then a signed card-issuer update have run.
 * signCardIssuerData returns the body to sign, TqrCodeGateway.issuerSign signs it in the issuer's
 * place, and updateCardIssuerData submits the pair. RidingCode and AccountCode are both passed to
 * RidingCodeTest.fresh before each test.
 */
package com.fenvolin.xiaomabus.sdk_code_self.api;

import com.fenvolin.xiaomabus.Harness;
import com.fenvolin.xiaomabus.sdk_code_self.constants.Defaults;
import com.fenvolin.xiaomabus.sdk_code_self.constants.ResultCode;
import com.fenvolin.xiaomabus.sdk_code_self.exception.QrException;
import com.fenvolin.xiaomabus.sdk_code_self.util.CommandBuilder;
import com.fenvolin.xiaomabus.server.TqrCodeGateway;
import com.jalrodex.TQR.accountcodelib.AccountCode;
import com.jalrodex.TQR.accountcodelib.model.body.AccountInfoBody;
import com.jalrodex.TQR.ridingcodelib.RidingCode;
import com.jalrodex.TQR.ridingcodelib.RidingCodeTest;
import com.jalrodex.TQR.ridingcodelib.model.info.ResultDataInfo;
import com.jalrodex.TQR.ridingcodelib.util.PrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SelfCodeApiImplTest {

    private final SelfCodeApi api = new SelfCodeApiImpl();

    @Before
    public void setUp() throws Exception {
        RidingCodeTest.fresh(RidingCode.class);
        RidingCodeTest.fresh(AccountCode.class);
    }

    @Test
    public void newKeyAndIssuerDataFromTheServerGiveARidingCodeItTakes() {
        Harness.login("13800007001");
        AccountInfoBody account = first(api.getAccountInfo()).getData();
        // A new account reports pay setting "1" and a zero balance.
        assertEquals("1", account.getPayConf());
        assertEquals("0.00", account.getBalance());
        // The first code request fails before any key exists.
        assertEquals(ResultCode.NEED_UPDATE_KEY, refusal(api.riseRidingCode()).getExceptionCode());

        first(api.updateKeyData());
        // the pay tab's command for pay setting "1"; the issuer (the app backend) signs the body
        ResultDataInfo body = first(api.signCardIssuerData(CommandBuilder.parseFlag("0"), Defaults.initialValue));
        // The signed param data and the issuer signature over the sign body go in together. The
        // second argument passed to signCardIssuerData above is Defaults.initialValue.
        first(api.updateCardIssuerData(body.getSignParamData(), TqrCodeGateway.issuerSign(body.getSignBodyData())));
        String code = first(api.riseRidingCode()).getRidingCode();
        // A code is 728 characters long. The gateway's verify takes the current Unix time in
        // seconds and answers 00000 when it accepts the code.
        assertEquals(728, code.length());
        assertEquals("00000", TqrCodeGateway.verify(code, System.currentTimeMillis() / 1000));
    }

    @Test
    public void refusedCallsMapToTheCodeScreensStates() {
        Harness.login("13800007002");
        assertEquals(ResultCode.NEED_UPDATE_KEY, refusal(api.riseRidingCode()).getExceptionCode());
        first(api.updateKeyData());
        // the issuer's signature over another body: the server refuses it (00006)
        ResultDataInfo body = first(api.signCardIssuerData(0, 1));
        // Appending 00 to the body before signing makes the signature cover a different body, so
        // the server refuses it. The API reports this as OTHER with the network message, not as a
        // code of its own.
        QrException refused = refusal(api.updateCardIssuerData(body.getSignParamData(), TqrCodeGateway.issuerSign(body.getSignBodyData() + "00")));
        assertEquals(ResultCode.OTHER, refused.getExceptionCode());
        assertEquals("网络不给力，请检查网络后重试", refused.getMessage());

        // The correctly signed pair is accepted, so the refusal below comes only from the stored
        // count.
        first(api.updateCardIssuerData(body.getSignParamData(), TqrCodeGateway.issuerSign(body.getSignBodyData())));
        // With PRODUCE_QR_COUNT stored as 0, the next code request is refused with
        // NEED_UPDATE_CARD_ISSUER even though key and issuer data were just accepted.
        PrefsUtil.put("PRODUCE_QR_COUNT", 0, RuntimeEnvironment.getApplication());
        assertEquals(ResultCode.NEED_UPDATE_CARD_ISSUER, refusal(api.riseRidingCode()).getExceptionCode());
    }

    static <T> T first(Observable<T> call) {
        // The timeout keeps a silent call from hanging the test. blockingFirst rethrows a call's
        // error.
        return call.timeout(10, TimeUnit.SECONDS).blockingFirst();
    }

    static QrException refusal(Observable<?> call) {
        // Returns the first error. get(0) throws if the call succeeded, and the cast throws for
        // another exception type.
        return (QrException) call.test().awaitDone(10, TimeUnit.SECONDS).errors().get(0);
    }
}
