/* Stand-in for HMS 2.x's Api, the name of an HMS service a client adds (see HuaweiApiClient). */
package com.huawei.hms.api;

public class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
