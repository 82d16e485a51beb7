/*
 * Decides whether to offer an update and shows the offer. show(bean) compares the bean's version
 * with the installed versionCode and builds an AlertDialog. The positive button's listener is
 * swapped in after the dialog is shown, so a click starts the download without closing a forced
 * dialog. The activity and dialog are kept between calls. release() drops both, and after that
 * show() returns at once because activity is null.
 */
package com.fenvolin.xiaomabus.module_me.helper.update;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import com.fenvolin.xiaomabus.commonres.util.ToastUtils;
import com.fenvolin.xiaomabus.module_me.mvp.entity.CheckVersionBean;

/**
 * Offers the server's version in a dialog when it is newer than the installed one; "立即更新" opens
 * the download address. A forced update can't be dismissed.
 */
public class VersionChecker {

    private Activity activity;
    private AlertDialog dialog;

    public VersionChecker(Activity activity) {
        this.activity = activity;
    }

    public void show(CheckVersionBean bean) {
        // Returns without a dialog in any of these cases: the activity is gone or finishing, the
        // bean or its version is missing, the offered number is not higher (317 offered against
        // 317 installed returns here), or a prompt is already showing. Repeated checks therefore
        // never stack dialogs.
        if (activity == null || activity.isFinishing() || bean == null || bean.getVersion() == null
                || bean.getVersion() <= appVersion() || (dialog != null && dialog.isShowing())) {
            return;
        }
        final String url = bean.getDownloadUrl();
        final boolean force = bean.isForceUpdate();
        String name = TextUtils.isEmpty(bean.getVersionName()) ? String.valueOf(bean.getVersion()) : bean.getVersionName();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + name)
                .setMessage(TextUtils.isEmpty(bean.getDescription()) ? "有新版本可以更新" : bean.getDescription())
                .setCancelable(!force)
                .setPositiveButton("立即更新", null);
        if (!force) {
            builder.setNegativeButton("以后再说", null);
        }
        dialog = builder.show();
        // The listener is attached to the button of the shown dialog rather than passed to
        // setPositiveButton, because the builder's listener would dismiss the dialog on every
        // click, forced or not.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download(url);
                if (!force) {
                    dialog.dismiss();
                }
            }
        });
    }

    private void download(String url) {
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showToast("下载地址无效");
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast("未找到可以下载的应用");
        }
    }

    /**
     * Falls back to 0 when the package lookup fails, so any positive server version then counts as
     * newer.
     */
    private int appVersion() {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public void release() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        activity = null;
    }
}
