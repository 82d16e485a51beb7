/*
 * Shows the About screen: a title bar with a back arrow, the app name and version, and rows that
 * share the app, open web pages or check for updates. The activity is its own CheckVersionView,
 * and createPresenter builds a CheckVersionPresenter, so getPresenter can be cast to that type.
 * initViews starts one version check, and a tap on the update row starts another through a second
 * presenter method. Results come back through onVersionChecked, which may flag a newer version, or
 * through onVersionCheckFailed, which hands the bean to a VersionChecker that exists from initData
 * until onDestroy.
 */
package com.fenvolin.xiaomabus.module_me.mvp.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.fenvolin.xiaomabus.architecture.mvp.MvpPresenter;
import com.fenvolin.xiaomabus.architecture.mvp.lifecycle.MvpActivity;
import com.fenvolin.xiaomabus.commonres.util.AppInfoUtil;
import com.fenvolin.xiaomabus.commonres.web.ui.H5WebActivity;
import com.fenvolin.xiaomabus.module_me.R;
import com.fenvolin.xiaomabus.module_me.mvp.presenter.CheckVersionPresenter;
import com.fenvolin.xiaomabus.module_me.mvp.contract.CheckVersionView;
import com.fenvolin.xiaomabus.module_me.mvp.entity.CheckVersionBean;
import com.fenvolin.xiaomabus.module_me.helper.update.VersionChecker;
import com.wildma.pictureselector.PermissionUtils;

public class AboutActivity extends MvpActivity implements CheckVersionView {

    /**
     * Fields are package-private so that the ButterKnife binding class in this package can assign
     * them.
     */
    @BindView(R.id.version_text)
    TextView versionText;
    @BindView(R.id.toShare)
    View toShare;
    @BindView(R.id.toAppliaction)
    View toAppliaction;
    @BindView(R.id.toFeedback)
    View toFeedback;
    @BindView(R.id.toContact)
    View toContact;
    @BindView(R.id.toUserProtocol)
    View toUserProtocol;
    @BindView(R.id.toUpdate)
    View toUpdate;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.titleLeftImg)
    ImageView titleLeftImg;
    @BindView(R.id.tv_version)
    TextView tv_version;
    @BindView(R.id.tv_red_point)
    TextView tv_red_point;

    /**
     * Request code passed along with the storage permission check.
     */
    private final int REQUEST_CODE = 20;

    /**
     * Created in initData and released in onDestroy; onVersionCheckFailed needs it to be built
     * already.
     */
    private VersionChecker versionChecker;

    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }


    public static void start(Context context) {
        Intent starter = new Intent(context, AboutActivity.class);
        context.startActivity(starter);
    }

    public CheckVersionPresenter newPresenter() {
        return new CheckVersionPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    private void initTitleBar() {
        title.setText("关于");
        titleLeftImg.setVisibility(View.VISIBLE);
        titleLeftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Asks for external storage write and read permission under REQUEST_CODE before the rest
        // of setup runs.
        checkStoragePermission();
        initTitleBar();
        initVersionChecker();
        // Joins the app name resource, the installed version name and a trailing version suffix
        // character into one label.
        versionText.setText(getString(R.string.jalrodex_app_name) + AppInfoUtil.getVersionName(this) + "版");

        // tv_version starts with a fixed version string; onVersionChecked replaces it when the
        // server reports a newer version.
        tv_version.setText("3.1.7");
        toShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareApp();
            }
        });
        toAppliaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCopyright();
            }
        });
        toFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFeedback();
            }
        });

        toContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openContact();
            }
        });
        toUserProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUserProtocol();
            }
        });

        // A tap runs the manual check through checkVersionWithError, unlike the automatic
        // checkVersion called in initViews.
        toUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CheckVersionPresenter) getPresenter()).checkVersionWithError();
            }
        });
    }

    private boolean checkStoragePermission() {
        return PermissionUtils.checkPermission(this, REQUEST_CODE,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
    }

    @Override
    public void onVersionChecked(CheckVersionBean result) {
        // result and its version must be non-null, because unboxing a null Integer throws
        // NullPointerException.
        Integer version = result.getVersion();
        // The red point is hidden first, so each check starts from the no-update state.
        tv_red_point.setVisibility(View.GONE);
        // Versions are compared as integers against 317: a reported 318 shows the new-version text
        // and the red point, while 317 or lower keeps the point hidden.
        if (317 < version.intValue()) {
            tv_version.setText("检测到有新版本");
            tv_red_point.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public void onVersionCheckFailed(CheckVersionBean result) {
        // Hands the failure bean to the VersionChecker for display.
        versionChecker.show(result);
    }


    /**
     * Builds a plain-text ACTION_SEND intent whose text is the from_bus string followed by the
     * share page address, then lets the user pick the target app from a chooser.
     */
    public void shareApp() {
        Intent intent = new Intent(Intent.ACTION_SEND);// 启动分享发送的属性
        intent.setType("text/plain");// 分享发送的数据类型
        intent.putExtra(Intent.EXTRA_SUBJECT, "分享");// 分享的主题
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.from_bus) + "https://h.transit-app.example/9A174E6CF9AAD017/share.html");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(intent, "分享到"));// 目标应用选择对话框的标题
    }

    /**
     * Each open method starts H5WebActivity with a page title and a fixed web address.
     */
    public void openCopyright() {
        H5WebActivity.start(this, "版权信息", "https://h.transit-app.example/9A174E6CF9AAD017/version.html?version=3.1.7");
    }

    public void openFeedback() {
        H5WebActivity.start(this, "意见反馈", "https://cschat-ccs.aliyun.com/index.htm?tntInstId=YOUR_TENANT_ID&scene=YOUR_SCENE_ID");
    }

    public void openContact() {
        H5WebActivity.start(this, "联系我们", "https://h.transit-app.example/9A174E6CF9AAD017/contact.html");
    }

    public void openUserProtocol() {
        H5WebActivity.start(this, "用户协议", "https://h.transit-app.example/9A174E6CF9AAD017/protocol.html");
    }

    /**
     * Starts the automatic version check once the views are set up.
     */
    @Override
    protected void initViews() {
        ((CheckVersionPresenter) getPresenter()).checkVersion();
    }

    private void initVersionChecker() {
        versionChecker = new VersionChecker(this);
    }

    @Override
    protected void onDestroy() {
        // Releases the VersionChecker after the base teardown; this assumes initData ran, so the
        // checker is non-null.
        super.onDestroy();
        versionChecker.release();
    }
}
