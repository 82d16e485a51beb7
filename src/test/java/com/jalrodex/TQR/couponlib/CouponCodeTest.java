package com.jalrodex.TQR.couponlib;

import com.jalrodex.TQR.couponlib.util.CouponCode;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cookie.CookieJarImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CouponCodeTest {

    @Test
    public void initReadsTheAppKeyAndConfiguresTheClient() {
        CouponCode.getInstance().init(RuntimeEnvironment.getApplication());

        assertEquals("TQR0140XMBUS", CouponCode.getInstance().getAppKey());
        assertNotNull(CouponCode.getInstance().getCouponApi());
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        assertEquals(60000, client.readTimeoutMillis());
        assertEquals(60000, client.writeTimeoutMillis());
        assertEquals(60000, client.connectTimeoutMillis());
        assertTrue(client.cookieJar() instanceof CookieJarImpl);
        assertTrue(client.interceptors().isEmpty());
        assertEquals(RuntimeEnvironment.getApplication(), OkGo.getInstance().getContext());
    }
}
