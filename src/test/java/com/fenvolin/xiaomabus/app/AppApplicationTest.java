/*
 * Checks the boot of the manifest's application class. One test checks the crash-reporting values
 * and the H5 container's provider and plugins. The other runs onCreate a second time with a
 * pending gold registration stored, then waits for the sync to reach the replacement server. Login
 * state lives in the LoginPreferences singleton, so it is cleared after each test.
 */
package com.fenvolin.xiaomabus.app;

import com.alipay.mobile.nebula.provider.H5AppCenterPresetProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.fenvolin.xiaomabus.Harness;
import com.fenvolin.xiaomabus.commonres.account.LoginPreferences;
import com.fenvolin.xiaomabus.commonres.entity.LoginInfo;
import com.fenvolin.xiaomabus.coupon.CouponBuyPlugin;
import com.fenvolin.xiaomabus.coupon.H5AppCenterProvider;
import com.fenvolin.xiaomabus.coupon.MiniAppPlugin;
import com.fenvolin.xiaomabus.module_pay.api.PayApiProvider;
import com.fenvolin.xiaomabus.server.PayEndpoints;
import com.mpaas.nebula.adapter.api.MPNebula;
import com.tencent.bugly.crashreport.CrashReport;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppApplicationTest {

    /**
     * LoginPreferences outlives a single test, so the login made here would otherwise leak into
     * later tests.
     */
    @After
    public void logOut() {
        LoginPreferences.getInstance().clear();
    }

    /** The manifest's application boots through Bugly and UMeng (no VerifyError), sets up the H5 container's provider and plugins. */
    @Test
    public void bootSetsUpTheSdksAndRegistersTheH5Plugins() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppApplication);
        assertEquals("3.1.7", CrashReport.getAppVer());
        assertEquals("busapp", CrashReport.getAppChannel());
        assertTrue(H5Utils.getProvider(H5AppCenterPresetProvider.class.getName()) instanceof H5AppCenterProvider);
        // pluginsFor lists the plugins registered for an event; index 0 must be the app's own
        // handler.
        assertEquals(MiniAppPlugin.class.getName(), MPNebula.pluginsFor("userLoginData").get(0));
        assertEquals(CouponBuyPlugin.class.getName(), MPNebula.pluginsFor("goldCouponBuy").get(0));
        assertEquals(CouponBuyPlugin.class.getName(), MPNebula.pluginsFor("goldCouponAgainBuy").get(0));
    }

    /** A gold registration and a card number left over from a failed sync are sent at the next start, then cleared. */
    @Test
    public void pendingGoldRegistrationAndCardAreSentAtBoot() {
        // Harness.login signs the number in against the server and returns the stored LoginInfo,
        // whose account id later keys the server-side gold record.
        LoginInfo user = Harness.login("13800000152");
        String account = user.getLoginAccount().getLoginAccountId();
        // the backend keeps a gold card only for a certified user
        PayApiProvider.getApi().goldCertification(RequestBody.create(MediaType.parse("application/json"), "{\"loginToken\":\""
                + user.getLoginToken() + "\",\"name\":\"张三\",\"idCardNo\":\"130102199001011234\",\"phone\":\"13800000152\","
                + "\"codeUserId\":\"GU-77\"}")).blockingFirst();
        LoginPreferences prefs = LoginPreferences.getInstance();
        prefs.saveRegisterGoldId("GU-77");
        prefs.saveRegisterGoldCardNo("9100000077");
        ((AppApplication) RuntimeEnvironment.getApplication()).onCreate();
        // Both values become empty only once the boot sync has succeeded, so this wait marks the
        // end of the upload.
        Harness.until(() -> prefs.getRegisterGoldId().isEmpty() && prefs.getRegisterGoldCardNo().isEmpty());
        assertEquals("GU-77", PayEndpoints.gold(account).get("codeUserId"));
        assertEquals("9100000077", PayEndpoints.gold(account).get("cardNo"));
    }
}
