/* Stand-in for AMap search SDK 6.9.2 (com.amap.api.services; its servers can't be had here): the error a search reports. */
package com.amap.api.services.core;

public class AMapException extends Exception {
    public AMapException(String message) {
        super(message);
    }
}
