/*
 * Shows the outcome of a WeChat Pay request on its own screen. When the activity starts, or gets a
 * new intent, initData and onNewIntent pass the intent to the WeChat API object, which calls back
 * onResp. onResp sets the result text and icon and enables or disables the two confirm views. The
 * MVP base supplies the layout and setup hooks, and the PayPresenter is built through
 * newPresenter.
 */
package com.fenvolin.xiaomabus.wxapi;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.fenvolin.xiaomabus.R;
import com.fenvolin.xiaomabus.architecture.mvp.MvpPresenter;
import com.fenvolin.xiaomabus.architecture.mvp.lifecycle.MvpActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends MvpActivity implements PayView, IWXAPIEventHandler {

    /**
     * Filled in by WXPayEntryActivity_ViewBinding; onResp writes the result text and icon into it.
     */
    @BindView(R.id.tv_result)
    TextView tv_result;
    /**
     * Created in initData; onNewIntent uses it too, so initData must have run before a new intent
     * arrives.
     */
    private IWXAPI api;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wx_pay;
    }

    @Override
    protected void initViews() {
        
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // handleIntent parses the launch intent and calls onResp or onReq on this activity.
        api = WXAPIFactory.createWXAPI(this, "");
        api.handleIntent(getIntent(), this);
    }

    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {

        // Only pay responses change the screen; other response types are ignored.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // errCode -2 shows the cancel text with the failed icon and disables both confirm
            // views.
            if (baseResp.errCode == -2){
                tv_result.setText("支付取消");
                Drawable drawable = getResources().getDrawable(R.mipmap.recharge_failed);
                /// 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
                tv_result.setCompoundDrawables(null,drawable,null,null);
                findViewById(R.id.tv_yes).setEnabled(false);
                findViewById(R.id.bt_yes).setEnabled(false);
            }else if (baseResp.errCode == -1){
                tv_result.setText("支付失败");
                Drawable drawable = getResources().getDrawable(R.mipmap.recharge_failed);
                /// 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
                tv_result.setCompoundDrawables(null,drawable,null,null);
                findViewById(R.id.tv_yes).setEnabled(false);
                findViewById(R.id.bt_yes).setEnabled(false);
            }else if (baseResp.errCode == 0){
                tv_result.setText("支付成功");
                Drawable drawable = getResources().getDrawable(R.mipmap.buy_success);
                /// 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
                tv_result.setCompoundDrawables(null,drawable,null,null);

                findViewById(R.id.tv_yes).setEnabled(true);
                findViewById(R.id.bt_yes).setEnabled(true);

            }
        }
    }

    public PayPresenter<PayView> newPresenter() {
        return new PayPresenter<PayView>(this);
    }

    /**
     * Runs when an existing instance is reused for a later pay callback.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    	// setIntent makes getIntent return the latest intent instead of the launch one.
    	setIntent(intent);
        api.handleIntent(intent, this);
    }
}
