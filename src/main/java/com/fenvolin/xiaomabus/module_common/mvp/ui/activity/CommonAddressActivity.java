/*
 * Shows the saved home and company addresses and lets the user open CompanyHomeAddressActivity to
 * change either one. Both rows are read from AddressDao by the fixed keys
 * Constants.HOME_ADDRESS_ID and COMPANY_ADDRESS_ID. That read happens once in initViews and again
 * whenever an event with code 2000 arrives. The activity registers on the event bus in initialize
 * and unregisters in onDestroy, so it only receives updates between those two calls.
 */
package com.fenvolin.xiaomabus.module_common.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.fenvolin.xiaomabus.architecture.event.EventBusHelper;
import com.fenvolin.xiaomabus.architecture.event.EventMessage;
import com.fenvolin.xiaomabus.architecture.mvp.MvpPresenter;
import com.fenvolin.xiaomabus.architecture.mvp.lifecycle.MvpActivity;
import com.fenvolin.xiaomabus.commonres.config.Constants;
import com.fenvolin.xiaomabus.commonres.db.bean.SearchPointHistoryBean;
import com.fenvolin.xiaomabus.commonres.db.bean.AddressDao;
import com.fenvolin.xiaomabus.commonres.db.manager.DaoProvider;
import com.fenvolin.xiaomabus.commonres.util.ToastUtils;
import com.fenvolin.xiaomabus.module_common.R;
import com.fenvolin.xiaomabus.module_common.R2;
import com.fenvolin.xiaomabus.module_common.mvp.view.CardView;
import com.fenvolin.xiaomabus.module_common.mvp.presenter.CardListPresenter;

import org.simple.eventbus.Subscriber;

public class CommonAddressActivity extends MvpActivity implements CardView {

    @BindView(R2.id.titleLeftImg)
    ImageView titleLeftImg;
    @BindView(R2.id.title)
    TextView title;
    @BindView(R2.id.ll_home_address)
    LinearLayout ll_home_address;
    @BindView(R2.id.ll_company_address)
    LinearLayout ll_company_address;
    @BindView(R2.id.tv_home_address)
    TextView tv_home_address;
    @BindView(R2.id.tv_company_address)
    TextView tv_company_address;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_address_layout;
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, CommonAddressActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initialize(Bundle savedInstanceState) {
        // Registering here pairs with the unregister in onDestroy; without it the code-2000
        // subscriber below would never run.
        EventBusHelper.register(this);
        setupTitleBar();
        ll_home_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is passed on as the picker's addressType, and it is the same key that
                // loadAddresses reads back.
                CompanyHomeAddressActivity.launch(CommonAddressActivity.this, Constants.HOME_ADDRESS_ID);
            }
        });
        ll_company_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CompanyHomeAddressActivity.launch(CommonAddressActivity.this, Constants.COMPANY_ADDRESS_ID);
            }
        });
    }

    private void setupTitleBar() {
        title.setText("常用地址设置");
        titleLeftImg.setVisibility(View.VISIBLE);
        titleLeftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Subscriber
    private void onMessageEvent(EventMessage message) {
        // Code 2000 is the value that CompanyHomeAddressActivity.refreshLocation posts before it
        // closes, so when that runs both rows are reloaded and a success toast is shown.
        if (message.getCode() == 2000) {
            //地址信息改变 更新UI
            loadAddresses();
            ToastUtils.showToast("设置成功");
        }
    }

    @Override
    protected void initViews() {
        loadAddresses();
    }

    private void loadAddresses() {
        // Reads both rows by primary key. A row that is not stored comes back as null, and its
        // text view then falls back to the placeholder prompt instead of a point name.
        AddressDao addressDao = DaoProvider.getDaoSession().getAddressDao();
        SearchPointHistoryBean homeAddress = addressDao.load(Constants.HOME_ADDRESS_ID);
        SearchPointHistoryBean companyAddress = addressDao.load(Constants.COMPANY_ADDRESS_ID);
        tv_home_address.setText(homeAddress != null ? homeAddress.getPointName() : "点击设置");
        tv_company_address.setText(companyAddress != null ? companyAddress.getPointName() : "点击设置");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Override
    public MvpPresenter createPresenter() {
        // Supplies a CardListPresenter built with this activity as its CardView.
        return newPresenter();
    }


    public CardListPresenter newPresenter() {
        return new CardListPresenter(this);
    }
}
