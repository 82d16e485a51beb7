/*
 * Riding-code result callback: success carries a data string, and failure carries only a code and
 * a message.
 */
package com.jalrodex.TQR.ridingcodelib;

public interface OnRidingCodeListener {

    void onSuccess(String resultCode, String resultMsg, String data);

    void onFail(String resultCode, String resultMsg);
}
