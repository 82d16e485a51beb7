/*
 * Singleton that stores campaign ids and business scene codes per app id in two thread-safe maps,
 * so one part of the app can set them and another can read them later.
 */
package com.mpaas.nebula.adapter.api;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

public class MPOpenBizHelper {

    /**
     * volatile supports the double-checked locking in getInstance.
     */
    private static volatile MPOpenBizHelper instance;

    /**
     * ConcurrentHashMap refuses null keys and values, so putting a null value or reading with a
     * null app id throws NullPointerException.
     */
    private ConcurrentHashMap<String, String> campaignIds =  new ConcurrentHashMap<String, String>();

    private ConcurrentHashMap<String, String> bizSceneCodes = new ConcurrentHashMap<String, String>();

    public static MPOpenBizHelper getInstance() {
        if (instance == null) {
            synchronized (MPOpenBizHelper.class) {
                if (instance == null) {
                    instance = new MPOpenBizHelper();
                }
            }
        }
        return instance;
    }

    public void setCampaignIds(String appId, String campaignIds) {
        // An empty or null app id is silently ignored; a repeated app id replaces the earlier
        // value.
        if (!TextUtils.isEmpty(appId)) {
            this.campaignIds.put(appId, campaignIds);
        }
    }

    public void setBizSceneCode(String appId, String bizSceneCode) {
        if (!TextUtils.isEmpty(appId)) {
            this.bizSceneCodes.put(appId, bizSceneCode);
        }
    }

    /**
     * Returns null when nothing has been stored for the app id.
     */
    public String getCampaignIds(String appId) {
        return this.campaignIds.get(appId);
    }

    public String getBizSceneCode(String appId) {
        return this.bizSceneCodes.get(appId);
    }
}
