/* Stand-in for mPaaS AntUI's AUNoticeDialog (not served by Maven Central): a plain alert dialog with a title, a message and two buttons;
   the negative button only closes it. */
package com.alipay.mobile.antui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class AUNoticeDialog extends AlertDialog {
    private OnClickPositiveListener positiveListener;

    public AUNoticeDialog(Context context, String title, String message, String positive, String negative, boolean showCloseButton) {
        super(context);
        setTitle(title);
        setMessage(message);
        setButton(BUTTON_POSITIVE, positive, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (positiveListener != null) {
                    positiveListener.onClick();
                }
            }
        });
        setButton(BUTTON_NEGATIVE, negative, (OnClickListener) null);
    }

    public void setPositiveListener(OnClickPositiveListener listener) {
        positiveListener = listener;
    }

    public interface OnClickPositiveListener {
        void onClick();
    }
}
