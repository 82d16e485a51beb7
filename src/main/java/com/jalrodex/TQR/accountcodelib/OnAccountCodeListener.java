/*
 * Gateway callback: onSuccess gets code, message and payload; onFail code and message.
 */
package com.jalrodex.TQR.accountcodelib;

public interface OnAccountCodeListener {

    void onSuccess(String resultCode, String resultMsg, Object data);

    void onFail(String resultCode, String resultMsg);
}
