/*
 * Read-only holder of two strings, pageInfo and h5url; no setters exist.
 */
package com.belrifen.lib.model.body;

public class CmbRechargeBody {

    private String pageInfo;
    private String h5url;

    public String getPageInfo() {
        return pageInfo;
    }

    public String getH5url() {
        return h5url;
    }
}
