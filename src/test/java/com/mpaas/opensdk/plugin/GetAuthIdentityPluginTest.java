package com.mpaas.opensdk.plugin;

import android.os.Bundle;

import com.alipay.mobile.nebulacore.ui.H5Activity;
import com.mpaas.Host;
import com.mpaas.framework.adapter.api.MPFramework;
import com.mpaas.nebula.adapter.api.MPOpenBizHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GetAuthIdentityPluginTest {

    /** A mini app's page gets the campaign ids and scene code kept for its app id; a page opened by URL by its parentAppId. */
    @Test
    public void answersTheIdentityOfThePagesApp() {
        MPOpenBizHelper.getInstance().setCampaignIds("2021001", "c1,c2");
        MPOpenBizHelper.getInstance().setBizSceneCode("2021001", "bus_ride");
        Bundle params = new Bundle();
        params.putString("page", "pages/index");
        MPFramework.getMicroApplicationContext().startApp(null, "2021001", params);
        H5Activity app = Host.started(H5Activity.class);
        Host.Page page = new Host.Page(app);
        app.sendEvent("mp.getAuthIdentity", null, page);
        assertEquals("c1,c2", page.last().getString("instCampaignIds"));
        assertEquals("bus_ride", page.last().getString("instBizSceneCode"));

        // The same Bundle is reused, so the page opened by URL carries page and parentAppId but no
        // appId of its own.
        params.putString("parentAppId", "2021001");
        H5Activity child = Host.openPage("https://h5.example/child", params);
        child.sendEvent("mp.getAuthIdentity", null, page);
        assertEquals("c1,c2", page.last().getString("instCampaignIds"));
    }
}
