/*
 * Calls WXPayEntryActivity's onResp directly with pay responses carrying chosen error codes. It
 * checks the result text, the text's top drawable and the buttons' enabled state. All calls run in
 * sequence on one screen, so each check sees the state the previous response left.
 */
package com.fenvolin.xiaomabus.wxapi;

import android.widget.TextView;

import com.fenvolin.xiaomabus.R;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    /** WeChat hands the screen its pay response; it shows the outcome and enables the buttons only on success. */
    @Test
    public void showsThePayResultItIsHanded() {
        WXPayEntryActivity screen = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        TextView result = screen.findViewById(R.id.tv_result);

        // -2 is the WeChat SDK's user-cancel code. The cancel text comes with a top icon, and the
        // confirm button stays disabled.
        screen.onResp(resp(-2));
        assertEquals("支付取消", result.getText().toString());
        assertNotNull(result.getCompoundDrawables()[1]);
        assertFalse(screen.findViewById(R.id.bt_yes).isEnabled());

        screen.onResp(resp(-1));
        assertEquals("支付失败", result.getText().toString());

        // 0 is the SDK's success code, and only this code enables both buttons in the sequence.
        screen.onResp(resp(0));
        assertEquals("支付成功", result.getText().toString());
        assertTrue(screen.findViewById(R.id.tv_yes).isEnabled());
        assertTrue(screen.findViewById(R.id.bt_yes).isEnabled());

        // other responses and unknown codes leave the screen as it is
        screen.onResp(resp(-5));
        // -5 is the SDK's unsupported code, which the screen does not handle. The anonymous
        // response reports type 1, which is not a pay response, so its -1 code is ignored too, and
        // the success text stays.
        BaseResp other = new BaseResp() {
            @Override
            public int getType() {
                return 1;
            }

            @Override
            public boolean checkArgs() {
                return true;
            }
        };
        other.errCode = -1;
        screen.onResp(other);
        assertEquals("支付成功", result.getText().toString());
    }

    /**
     * Only errCode is set, and the other fields keep PayResp's defaults.
     */
    private static PayResp resp(int code) {
        PayResp resp = new PayResp();
        resp.errCode = code;
        return resp;
    }
}
