/*
 * Hosts QrCodeFragment in fl_container on a screen whose only own behaviour is a back button; it
 * has no presenter logic.
 */
package com.fenvolin.xiaomabus.module_pay.mvp.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.fenvolin.xiaomabus.architecture.mvp.MvpPresenter;
import com.fenvolin.xiaomabus.architecture.mvp.MvpView;
import com.fenvolin.xiaomabus.architecture.mvp.lifecycle.MvpActivity;
import com.fenvolin.xiaomabus.module_pay.R;
import com.fenvolin.xiaomabus.module_pay.mvp.ui.fragment.QrCodeFragment;

public class QrCodeActivity extends MvpActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_qr_code;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // After recreation the fragment manager restores the fragment itself, so adding it only on
        // a fresh start avoids a second copy stacked in the container.
        if (savedInstanceState == null) {
            QrCodeFragment fragment = new QrCodeFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment, QrCodeFragment.class.getName()).commit();
        }
        findViewById(R.id.iv_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initViews() {

    }

    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        // createPresenter is declared @NonNull for MvpActivity, so an anonymous presenter whose
        // attach and detach do nothing is returned.
        return new MvpPresenter() {
            @Override
            public void attachView(MvpView mvpView) {

            }

            @Override
            public void detachView() {

            }
        };
    }
}
