/*
 * Shows a failed or pending ride payment and lets the user pay it again. start copies fields of a
 * PaymentOrderInfo into extras. initData keeps the transaction number, builds the pay-way dialog,
 * and then fills the bill-details layout, hiding the order-price and discount rows and showing the
 * re-pay button. The first re-pay press asks PaymentPresenter for pay ways; the presenter answers
 * through showPayWays, which caches the list, adds a row per accepted channel and shows the
 * dialog. Choosing a row submits payment for tranSno, and dismissLoading is overridden to navigate
 * through ActivityNavigator.
 */
package com.fenvolin.xiaomabus.module_common.mvp.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.fenvolin.xiaomabus.architecture.mvp.MvpPresenter;
import com.fenvolin.xiaomabus.architecture.mvp.lifecycle.MvpActivity;
import com.fenvolin.xiaomabus.commonres.account.LoginPreferences;
import com.fenvolin.xiaomabus.commonres.helper.ActivityNavigator;
import com.fenvolin.xiaomabus.commonres.util.ColorUtils;
import com.fenvolin.xiaomabus.commonres.util.NumberFormatUtils;
import com.fenvolin.xiaomabus.module_common.R;
import com.fenvolin.xiaomabus.module_common.R2;
import com.fenvolin.xiaomabus.module_common.mvp.presenter.PaymentPresenter;
import com.fenvolin.xiaomabus.module_common.mvp.view.PayWayView;
import com.fenvolin.xiaomabus.module_common.mvp.ui.dialog.PayWayDialog;
import com.jalrodex.TQR.accountcodelib.model.body.PayWayBody;
import com.jalrodex.TQR.accountcodelib.model.info.PaymentOrderInfo;

import java.util.List;

public class RidingRecordDetailsForPayFailActivity extends MvpActivity implements PayWayView {
    @BindView(R2.id.titleLeftImg)
    ImageView titleLeftImg;
    @BindView(R2.id.title)
    TextView title;
    @BindView(R2.id.tv_company_name)
    TextView tv_company_name;
    @BindView(R2.id.tv_price)
    TextView tv_price;
    @BindView(R2.id.tv_pay_state)
    TextView tv_pay_state;
    @BindView(R2.id.tv_pay_mode)
    TextView tv_pay_mode;
    @BindView(R2.id.tv_order_type)
    TextView tv_order_type;
    @BindView(R2.id.tv_create_time)
    TextView tv_create_time;
    @BindView(R2.id.tv_order_no)
    TextView tv_order_no;
    @BindView(R2.id.tv_order_price)
    TextView tv_order_price;
    @BindView(R2.id.tv_discount_price)
    TextView tv_discount_price;

    private PayWayDialog payWayDialog;
    private List<PayWayBody> payWays;
    /**
     * Transaction number read once in initData; it is both the order number shown and the order
     * submitted for payment.
     */
    private String tranSno;

    @Override
    public MvpPresenter createPresenter() {
        return createPayFailPresenter();
    }

    public static void start(Context context, PaymentOrderInfo order) {
        Intent starter = new Intent(context, RidingRecordDetailsForPayFailActivity.class);
        starter.putExtra("tranSno", order.getTranSno());
        starter.putExtra("payChannel", order.getPayChannel());
        starter.putExtra("tranAmtYuan", order.getTranAmtYuan());
        starter.putExtra("tranDate", order.getTranDate());
        starter.putExtra("tranStat", order.getTranStat());
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_riding_record_details;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tranSno = getIntent().getStringExtra("tranSno");
        initTitleBar();
        // The dialog is created before bindPayInfo, so it exists before the re-pay button can be
        // pressed.
        initPayDialog();
        bindPayInfo();
    }

    private void bindPayInfo() {
        // The layout is shared with the plain details screen; these two rows are hidden for this
        // payment view.
        findViewById(R.id.ll_order_price).setVisibility(View.GONE);
        findViewById(R.id.ll_discount).setVisibility(View.GONE);
        Button button = (Button) findViewById(R.id.re_pay);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pay ways are fetched only while none are cached; once a non-empty list is held,
                // later presses reopen the already filled dialog.
                if (payWays == null || payWays.isEmpty()) {
                    ((PaymentPresenter) getPresenter()).loadPayWays();
                } else {
                    payWayDialog.show();
                }
            }
        });
        tv_company_name.setText(ColorUtils.getText(this, R.string.company));
        String status = getIntent().getStringExtra("tranStat");
        tv_pay_state.setText(getPayStatusText(status));
        tv_pay_state.setTextColor(Color.parseColor("#FF3B30"));
        String payMode;
        // Switching on a String throws NullPointerException when the value is null, so the
        // payChannel extra must be present; an unknown code falls to the default label.
        switch (getIntent().getStringExtra("payChannel")) {
            case "1" :
                payMode = "支付宝";
                break;
            case "2" :
                payMode = "微信";
                break;
            default:
                payMode = "其他";
                break;
        }
        tv_pay_mode.setText(payMode);
        tv_create_time.setText(getIntent().getStringExtra("tranDate"));
        tv_order_no.setText(tranSno);
        // tranAmtYuan is formatted as given, with no division by 100 as in the details screen.
        String price = "- " + NumberFormatUtils.format(getIntent().getStringExtra("tranAmtYuan"), "#0.00") + "元";
        tv_price.setText(price);
        tv_price.setTextColor(Color.parseColor("#FF3B30"));
    }

    private void initTitleBar() {
        titleLeftImg.setVisibility(View.VISIBLE);
        title.setText("账单详情");
        titleLeftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initViews() {

    }

    public PaymentPresenter createPayFailPresenter() {
        return new PaymentPresenter(this);
    }

    @Override
    public void showPayWays(List<PayWayBody> payWays) {
        // A second list is ignored once a non-empty one is held, because showPayWays() appends
        // rows each time it runs and would duplicate them.
        if (this.payWays != null && !this.payWays.isEmpty()) {
            return;
        }
        // An empty list is stored as is, so the next re-pay press still sees no pay ways and asks
        // the presenter again.
        this.payWays = payWays;
        showPayWays();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void dismissLoading() {
        // Any presenter call to dismissLoading starts the main activity through ActivityNavigator
        // with index 2 instead of hiding a loading indicator.
        ActivityNavigator.startMainActivityAtIndex(this, 2);
    }

    private void initPayDialog() {
        payWayDialog = new PayWayDialog(this, R.layout.action_sheet_pay_way);
    }

    private void showPayWays() {
        if (payWays != null) {
            // Rows are appended to ll_pay_context without clearing it first, which is why
            // showPayWays(List) accepts only one non-empty list.
            LinearLayout layout = (LinearLayout)payWayDialog.getContentView().findViewById(R.id.ll_pay_context);
            for (PayWayBody payWay : payWays) {
                if (payWay != null) {
                    addPayChannel(layout, payWay);
                }
            }
            payWayDialog.getContentView().findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    payWayDialog.dismiss();
                }
            });
            payWayDialog.show();
        }
    }

    // only the Alipay channel ("1") is offered
    private void addPayChannel(LinearLayout layout, PayWayBody payWay) {
        if (TextUtils.equals(payWay.getChannelId(), "1")) {
            LinearLayout payItem = (LinearLayout)View.inflate(this, R.layout.action_sheet_channel_item, null);
            ImageView logoItem = (ImageView)payItem.findViewById(R.id.iv_channel_logo);
            TextView nameItem = (TextView)payItem.findViewById(R.id.tv_channel_name);
            logoItem.setImageResource(R.mipmap.ali_pay_icon);
            nameItem.setText("支付宝支付");
            payItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    payWayDialog.dismiss();
                    ((PaymentPresenter) getPresenter()).submitPayment(LoginPreferences.getInstance().getAccountId(),
                            tranSno, payWay.getChannelId(), "");
                }
            });
            layout.addView(payItem);
        }
    }

    /**
     * Maps the tranStat code to a label: "1", "2" and "3" each get their own text, any other value
     * returns an empty string, and a null code throws in the switch.
     */
    private String getPayStatusText(String payStatus) {
        String payStatusText = "";
        switch (payStatus) {
            case "1" :
                payStatusText = "等待支付";
                break;
            case "2" :
                payStatusText = "支付成功";
                break;
            case "3" :
                payStatusText = "支付失败";
                break;
        }
        return payStatusText;
    }

}
