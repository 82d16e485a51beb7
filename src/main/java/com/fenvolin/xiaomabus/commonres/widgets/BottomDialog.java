package com.fenvolin.xiaomabus.commonres.widgets;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog for sheets that the caller places at the bottom of the window (theme R.style.slideDialog
 * slides it in and out).
 */
public class BottomDialog extends Dialog {

    public BottomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
