/*
 * Runs PayServiceImpl's recharge on a bare Robolectric activity, where no Alipay app is installed,
 * and records which of the three listener callbacks fires. It then reads the recharge order back
 * through SelfCodeApiImpl to check that the order stayed unpaid on the server.
 */
package com.fenvolin.xiaomabus.sdk_pay.alipay.service;

import android.app.Activity;

import com.fenvolin.xiaomabus.Harness;
import com.fenvolin.xiaomabus.sdk_code_self.api.SelfCodeApiImpl;
import com.jalrodex.TQR.accountcodelib.AccountCode;
import com.jalrodex.TQR.accountcodelib.model.info.RechargeAndWithdrawDetailInfo;
import com.jalrodex.TQR.ridingcodelib.RidingCodeTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PayServiceImplTest {

    /** No Alipay app here: PayTask answers unpaid, and the recharge order stays unpaid on the server. */
    @Test
    public void aRechargeOrderGoesToAlipayWhichLeavesItUnpaid() throws Exception {
        RidingCodeTest.fresh(AccountCode.class);
        Harness.login("13800007021");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> outcome = new ArrayList<>();
        // Each callback appends its own word, so the list's contents show both which callback ran
        // and how many times.
        new PayServiceImpl().pay(activity, "10", new PayServiceImpl.PayResultListener() {
            @Override
            public void onPaySuccess() {
                outcome.add("paid");
            }

            @Override
            public void onPayFailed() {
                outcome.add("failed");
            }

            @Override
            public void onPayCancelled() {
                outcome.add("cancelled");
            }
        });
        Harness.until(() -> !outcome.isEmpty());
        assertEquals("[failed]", outcome.toString());
        // A failure also shows a toast with the failure text.
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

        // The order is read as the first entry of page 1 of the recharge details.
        RechargeAndWithdrawDetailInfo order = new SelfCodeApiImpl().getRechargeDetails(1).blockingFirst().get(0);
        assertEquals("10.00", order.getTranAmtYuan());
        // An amount of "10" comes back as 10.00. Order status 1 is the same state AccountCodeTest
        // sees before its notify marks an order paid.
        assertEquals("1", order.getOrderStat());
    }
}
