/*
 * An unchecked exception built from a message, so it can be thrown without a throws clause.
 */
package com.fenvolin.xiaomabus.architecture.c;

import android.content.Intent;

public class ApiException extends RuntimeException {

    private int exceptionCode;

    private Intent intent;

    public ApiException(String message) {
        super(message);
    }
}
