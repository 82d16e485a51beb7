/*
 * Attaches the trip fragment to a bare Robolectric activity, then checks its title, the URL its
 * WebView was asked to load and the two WebView settings the page needs.
 */
package com.fenvolin.xiaomabus.module_common.mvp.ui.fragment;

import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenvolin.xiaomabus.module_common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TripFragmentTest {

    /** The trip tab loads its page in a WebView with JavaScript and DOM storage on. */
    @Test
    public void loadsTheTripPage() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TripFragment trip = TripFragment.newInstance();
        // commitNow attaches the fragment synchronously, so getView() is non-null on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, trip).commitNow();
        assertEquals("公交旅游", ((TextView) trip.getView().findViewById(R.id.title)).getText().toString());
        WebView web = trip.getView().findViewById(R.id.webview);
        // The Robolectric shadow records the URL passed to loadUrl and fetches nothing, so this
        // checks the request, not the page.
        assertEquals("https://h.busapp.example/9A174E6CF9AAD017/sjzTrip/index.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled() && web.getSettings().getDomStorageEnabled());
    }
}
