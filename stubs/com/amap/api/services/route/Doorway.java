/* Stand-in for AMap search SDK 6.9.2 (com.amap.api.services; its servers can't be had here): a metro entrance or exit; the made-up city has buses only, so steps carry none. */
package com.amap.api.services.route;

import com.amap.api.services.core.SerialParcelable;

public class Doorway extends SerialParcelable {
    private String name;

    public String getName() {
        return name;
    }
}
