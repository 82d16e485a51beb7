/*
 * Bottom action sheet. The given layout is inflated into the dialog, and the window is stretched
 * to full width and anchored at the bottom. Callers reach the inflated views through
 * getContentView.
 */
package com.fenvolin.xiaomabus.module_common.mvp.ui.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.fenvolin.xiaomabus.commonres.R;
import com.fenvolin.xiaomabus.commonres.widgets.BottomDialog;

/**
 * Action sheet at the bottom of the window showing the given layout (pay channels, a coupon order).
 */
public class PayWayDialog extends BottomDialog {

    private final View contentView;

    public PayWayDialog(Activity activity, int layoutRes) {
        super(activity, R.style.slideDialog);
        // Inflated with no parent, so the window size is set below instead of by the layout root.
        contentView = LayoutInflater.from(activity).inflate(layoutRes, null);
        setContentView(contentView);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Full width, and only as tall as the content needs.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public View getContentView() {
        return contentView;
    }
}
