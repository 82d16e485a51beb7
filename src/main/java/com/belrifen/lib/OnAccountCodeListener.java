/*
 * Callback for AccountCode calls: success with data, or a failure code and message.
 */
package com.belrifen.lib;

public interface OnAccountCodeListener {

    void onSuccess(String code, String msg, Object data);

    void onFail(String code, String msg);
}
