/*
 * Shows short toasts on the application context, so callers need no Context of their own. The text
 * overload skips null or empty messages.
 */
package com.fenvolin.xiaomabus.commonres.util;

import android.text.TextUtils;
import android.widget.Toast;

import com.fenvolin.xiaomabus.architecture.app.App;

public class ToastUtils {
    
    public static void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(App.getInstance().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }
    
    public static void showToast(int msgId) {
        Toast.makeText(App.getInstance().getApplicationContext(), msgId, Toast.LENGTH_SHORT).show();
    }

}
