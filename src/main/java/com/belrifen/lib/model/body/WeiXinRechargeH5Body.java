/*
 * Read-only holder of one string, mwebUrl, with no setter.
 */
package com.belrifen.lib.model.body;

public class WeiXinRechargeH5Body {

    private String mwebUrl;

    public String getMwebUrl() {
        return mwebUrl;
    }
}
