/*
 * Modal waiting dialog built from a fixed layout. The constructors are private, so showLoading is
 * the only way to get one: it creates, labels, shows and returns the dialog. The caller keeps the
 * instance to change its text through setTitle or to close it with dismissDialog.
 */
package com.fenvolin.xiaomabus.commonres.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenvolin.xiaomabus.commonres.R;

public class LoadingDialog extends Dialog {
    private static int width = 150;
    private static int height = 80;
    private TextView messageView;

    private LoadingDialog(Context context) {
        this(context, width, height);
    }

    private LoadingDialog(Context context, int width, int height) {
        super(context, R.style.waitingDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.progress_layout, null);
        ProgressBar progressBar = (ProgressBar)view.findViewById(R.id.progress_image);
        // From API 23 on, a separate animation drawable replaces the progress bar's indeterminate
        // drawable.
        if (Build.VERSION.SDK_INT > 22){
            progressBar.setIndeterminateDrawable(context.getApplicationContext().getResources().getDrawable(R.drawable.waiting_anim_list_up_level_22));
        }
        messageView = (TextView) view.findViewById(R.id.dialog_message);
        setContentView(view);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // Back presses and outside touches do not close it; it stays open until dismissDialog or
        // cancel is called.
        setCancelable(false);
        window.setAttributes(params);
    }


    public static LoadingDialog showLoading(Context context) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.messageView.setText("请 稍 候...");
        dialog.show();
        return dialog;
    }

    @Override
    public void setTitle(CharSequence text) {
        messageView.setText(text);
    }

    public void dismissDialog() {
        // cancel also dismisses the dialog and fires any cancel listener set on it.
        cancel();
    }
}
