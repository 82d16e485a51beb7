/*
 * Tests the Alipay account-authorization flow under Robolectric. A Provider plays the app's auth
 * backend and is installed in AuthGlobal. Each test then asks for an auth code and sends
 * merchant-login requests through the Inside SDK's registered OAuth service. Answers come back
 * through IAccountOAuthCallback into plain lists, checked at once or polled with Harness.until.
 * The waiting AuthHelperActivity is taken with Host.started and driven by clicks or the back key,
 * while the Provider's latch decides whether its config load ends before or after the user leaves
 * the screen.
 */
package com.mpaas.opensdk.auth;

import android.os.Bundle;
import android.widget.TextView;

import com.alipay.android.phone.inside.api.accountopenauth.AccountOAuthServiceManager;
import com.alipay.android.phone.inside.api.accountopenauth.IAccountOAuthCallback;
import com.fenvolin.xiaomabus.Harness;
import com.mpaas.Host;
import com.mpaas.nebula.adapter.alipay.AuthConfig;
import com.mpaas.nebula.adapter.alipay.AuthGlobal;
import com.mpaas.nebula.adapter.alipay.AuthInfo;
import com.mpaas.nebula.adapter.alipay.AuthProvider;
import com.mpaas.nebula.adapter.alipay.AuthResult;
import com.mpaas.opensdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlipayOpenAuthServiceTest {

    /** The app's side: its auth URL, and its own account for an auth code. */
    static class Provider implements AuthProvider {
        /**
         * Returned as is by getCachedAuthInfo; it stays null unless a test sets it, so requests
         * take the full auth route.
         */
        AuthInfo cached;
        /**
         * A count of 0 lets loadConfig return at once; a test swaps in a count-1 latch to hold
         * loadConfig until the test counts it down.
         */
        CountDownLatch hold = new CountDownLatch(0);

        @Override
        public AuthConfig loadConfig() {
            try {
                hold.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            return new AuthConfig.Builder().setAuthUrl("https://openauth.example/oauth2/auth?app_id=2021001&scope=auth_user").build();
        }

        @Override
        public AuthInfo fetchAuthInfoSync(String authCode) {
            // aliUid is 2088 plus the code's first six characters, so a code shorter than six
            // throws here; a code starting abc123 gives 2088abc123, mc-7 and token- followed by
            // the whole code.
            return new AuthInfo("2088" + authCode.substring(0, 6), "mc-7", "token-" + authCode);
        }

        @Override
        public AuthInfo getCachedAuthInfo() {
            return cached;
        }
    }

    /** A mini app's merchant-login request as the Inside SDK hands it to the app. */
    static List<String> ask(String needRefreshToken) {
        // Filled by the callback, so it may still be empty on return when the answer comes later;
        // callers that expect that poll it.
        List<String> answer = new ArrayList<>();
        AccountOAuthServiceManager.getInstance().getOAuthService().getMCAuthLoginInfo(needRefreshToken, new Bundle(), new IAccountOAuthCallback() {
            @Override
            public void onAuthResult(String mcUid, String aliUid, String token, Bundle extra) {
                answer.add(mcUid + " " + aliUid + " " + token);
            }
        });
        return answer;
    }

    /** An auth code for the caller; a login request opens the waiting screen and gets the provider's account for it. */
    @Test
    public void authCodeAndLoginRequestGetTheProvidersAccount() throws Exception {
        Provider provider = new Provider();
        AuthGlobal.getInstance().setAuthProvider(provider);
        // Runs getAuthCode on a pool thread and waits on get(), since
        // InsideOperationService.startAction throws when called on the main looper's thread.
        AuthResult result = CompletableFuture.supplyAsync(() -> AuthGlobal.getInstance().getAuthCode(RuntimeEnvironment.getApplication())).get();
        assertEquals(AuthResult.SUCCESS, result.getResultCode());
        assertTrue(result.getAuthCode().length() > 8);

        List<String> first = ask("YES");
        // Both requests are sent before the waiting screen is taken, so they are pending together;
        // the later assertEquals(first, second) expects them to get the same account.
        List<String> second = ask("YES");
        AuthHelperActivity screen = Host.started(AuthHelperActivity.class);
        assertEquals("正在授权…", ((TextView) screen.findViewById(R.id.auth)).getText().toString());
        Harness.until(() -> first.size() == 1 && second.size() == 1);
        assertTrue(first.get(0), first.get(0).matches("mc-7 2088\\w{6} token-\\w+"));
        assertEquals(first, second);
        assertTrue(screen.isFinishing());
        // No further activity start is pending, so the second request did not open a screen of its
        // own.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** A valid cached account answers "NO" at once; cancel or back on the waiting screen answers nulls, and the next request opens it again. */
    @Test
    public void cachedAccountAnswersAtOnceAndCancelAnswersNulls() {
        Provider provider = new Provider();
        provider.cached = new AuthInfo("2088000001", "mc-7", "token-cached");
        AuthGlobal.getInstance().setAuthProvider(provider);
        // Answered before ask returns: the list already holds the cached account, with no wait and
        // no screen.
        assertEquals("[mc-7 2088000001 token-cached]", ask("NO").toString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Holds loadConfig so that the cancel below lands while the provider is still loading.
        provider.hold = new CountDownLatch(1);
        List<String> answer = ask("YES");
        AuthHelperActivity screen = Host.started(AuthHelperActivity.class);
        screen.findViewById(R.id.cancel).performClick();
        provider.hold.countDown();
        // Checked with no wait, so the cancel's answer must already be in the list; the null
        // fields are joined as the text null.
        assertEquals("[null null null]", answer.toString());
        assertTrue(screen.isFinishing());

        provider.hold = new CountDownLatch(1);
        List<String> left = ask("YES");
        Host.started(AuthHelperActivity.class).onBackPressed();
        provider.hold.countDown();
        assertEquals("[null null null]", left.toString());
        // The latch from the back-key case is already counted down, so this request runs through
        // to an account, showing a dismissed screen does not block later requests.
        List<String> next = ask("YES");
        Host.started(AuthHelperActivity.class);
        Harness.until(() -> next.size() == 1);
        assertTrue(next.get(0), next.get(0).startsWith("mc-7 2088"));
    }
}
