/*
 * Serves the page bridge action mp.getAuthIdentity by reading the app id from the current page's
 * start parameters and returning the campaign ids and business scene code that MPOpenBizHelper
 * holds for that id. onPrepare registers the action, and handleEvent answers it with a single JSON
 * result.
 */
package com.mpaas.opensdk.plugin;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.mpaas.nebula.adapter.api.MPOpenBizHelper;

public class GetAuthIdentityPlugin extends H5SimplePlugin {
    public static final String ACTION_GET_IDENTITY = "mp.getAuthIdentity";

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        // Without this registration the container does not route mp.getAuthIdentity calls to
        // handleEvent.
        filter.addAction(ACTION_GET_IDENTITY);
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
        boolean isHandled = false;
        String action = event.getAction();
        if (ACTION_GET_IDENTITY.equals(action)) {
            Bundle bundle = event.getH5page().getParams();
            String appId = bundle.getString("appId");
            // isEmpty covers both a missing key (null) and an empty string, so either case falls
            // back to parentAppId.
            if (TextUtils.isEmpty(appId)) {
                appId = bundle.getString("parentAppId");
            }
            MPOpenBizHelper helper = MPOpenBizHelper.getInstance();
            JSONObject result = new JSONObject();
            result.put("instCampaignIds", helper.getCampaignIds(appId));
            result.put("instBizSceneCode", helper.getBizSceneCode(appId));
            bridgeContext.sendBridgeResult(result);
            isHandled = true;
        }
        // Any other action returns false and is left unhandled here.
        return isHandled;
    }
}
