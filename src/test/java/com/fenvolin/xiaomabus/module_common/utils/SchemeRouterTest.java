/*
 * Drives the scheme router with an H5 URL or a mini-app parameter string, a login flag, a jump
 * type and a version number, and reads each launch from the application's queue of started
 * activities. Every test starts logged out, so a dispatch that needs login goes to the login
 * screen until the harness logs a user in. Toast counts show the refusals that raise the notice,
 * and next() returning null shows that nothing else started.
 */
package com.fenvolin.xiaomabus.module_common.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.nebulacore.ui.H5Activity;
import com.fenvolin.xiaomabus.Harness;
import com.fenvolin.xiaomabus.commonres.account.LoginPreferences;
import com.fenvolin.xiaomabus.module_me.mvp.ui.activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SchemeRouterTest {

    private Activity activity;

    @Before
    public void setUp() {
        // Starts each test logged out, so the needLogin dispatches below reach the login branch.
        LoginPreferences.getInstance().clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Type 1 opens the page in the H5 container, type 2 the mini app at its page. */
    @Test
    public void opensAnH5PageOrAMiniAppByJumpType() {
        SchemeRouter.dispatch(activity, false, "https://h.busapp.example/activity.html", 1, 0);
        Intent page = next();
        assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://h.busapp.example/activity.html", page.getStringExtra("url"));
        assertEquals("back", page.getStringExtra("backBehavior"));

        // The last argument is the version: 317 is accepted here, while 318 and 400 in the next
        // test each raise the new-version notice.
        SchemeRouter.dispatch(activity, false, "appId=2021001&page=pages/index/index", 2, 317);
        Intent app = next();
        assertEquals("2021001", app.getStringExtra("appId"));
        assertEquals("pages/index/index", app.getStringExtra("page"));

        // Without a page parameter the mini app still starts, carrying only its app id.
        SchemeRouter.dispatch(activity, false, "appId=2021002", 2, 0);
        assertEquals("2021002", next().getStringExtra("appId"));
    }

    /** Login first when needed; a version above 317 gets the notice; no app id, another type or no page: nothing. */
    @Test
    public void routesToLoginOrRefusesAsTheBranchesSay() {
        SchemeRouter.dispatch(activity, true, "https://h.busapp.example/a.html", 1, 0);
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        SchemeRouter.dispatch(activity, false, "https://h.busapp.example/a.html", 1, 318);
        assertEquals("该功能需要新版本，敬请期待", ShadowToast.getTextOfLatestToast());
        SchemeRouter.dispatch(activity, false, "appId=2021001&page=pages/index/index", 2, 400);
        // No appId, an unknown jump type 3 and a null target start nothing and show no toast, so
        // the two toasts counted below are the ones for versions 318 and 400.
        SchemeRouter.dispatch(activity, false, "page=pages/index/index", 2, 0);
        SchemeRouter.dispatch(activity, false, "https://h.busapp.example/a.html", 3, 0);
        SchemeRouter.dispatch(activity, false, null, 1, 0);
        // next() pops the queue, so null here means none of the five dispatches after the login
        // launch started an activity.
        assertNull(next());
        assertEquals(2, ShadowToast.shownToastCount());

        // Once logged in, the same needLogin dispatch skips the login screen and opens the page
        // itself.
        Harness.login("13800000961");
        SchemeRouter.dispatch(activity, true, "https://h.busapp.example/a.html", 1, 0);
        assertEquals("https://h.busapp.example/a.html", next().getStringExtra("url"));
    }

    /** The page parameters other than appId and page follow the page as a query. */
    @Test
    public void miniAppPageCarriesTheOtherParameters() {
        Bundle params = new Bundle();
        params.putString(MiniAppLauncher.APP_ID_KEY, "2021001");
        params.putString(MiniAppLauncher.PAGE_KEY, "pages/detail/detail");
        params.putString("id", "5");
        // Called directly rather than through dispatch: every parameter besides appId and page,
        // here id=5, ends up after '?' on the page.
        MiniAppLauncher.startMiniApp("2021001", params);
        assertEquals("pages/detail/detail?id=5", next().getStringExtra("page"));
    }

    /**
     * Pops the oldest activity started through the application context, where H5 and mini-app
     * launches are found; returns null when none is pending.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
