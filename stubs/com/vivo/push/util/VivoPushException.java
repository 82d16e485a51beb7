/* Stand-in for the vivo push SDK's VivoPushException (see com.vivo.push.PushClient). */
package com.vivo.push.util;

public class VivoPushException extends Exception {
    public VivoPushException(String message) {
        super(message);
    }
}
