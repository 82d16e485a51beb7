/*
 * Shows the details of one bus ride record passed in the launching Intent under the key "record":
 * amount paid, pay mode, time, trade number, proprietor name, order price, coupons and payment
 * status. initViews reads the record and hands it to TakeBusRecordPresenter, which calls back
 * showTakeBusRecord to fill the views. The repay button is made visible for a failed payment,
 * hidden for a successful one, and forwards a tap to the presenter's onClear.
 */
package com.fenvolin.xiaomabus.module_pay.mvp.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.fenvolin.xiaomabus.architecture.mvp.lifecycle.MvpActivity;
import com.fenvolin.xiaomabus.commonres.util.NumberFormatUtils;
import com.fenvolin.xiaomabus.module_pay.R;
import com.fenvolin.xiaomabus.module_pay.mvp.entity.TakeBusRecord;
import com.fenvolin.xiaomabus.module_pay.mvp.payview.TakeBusRecordView;
import com.fenvolin.xiaomabus.module_pay.mvp.presenter.TakeBusRecordPresenter;

public class RecordDetailActivity extends MvpActivity<TakeBusRecordPresenter> implements TakeBusRecordView {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.titleLeftImg)
    ImageView titleLeftImg;
    @BindView(R.id.tv_proprietor_name)
    TextView tvProprietorName;
    @BindView(R.id.value)
    TextView tvValue;
    @BindView(R.id.pay_stat)
    TextView tvPayStatus;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_discount)
    TextView tvDiscount;
    @BindView(R.id.pay_mode)
    TextView payMode;
    @BindView(R.id.re_pay)
    Button btnRepay;
    /**
     * Null if the Intent has no such extra; it is passed to the presenter as is.
     */
    private TakeBusRecord record;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_record_detail;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initTitleBar();
    }

    private void initTitleBar() {
        title.setText("乘车详情");
        titleLeftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (null != intent) {
            // The cast requires the extra to have been put as a Serializable TakeBusRecord.
            record = (TakeBusRecord) intent.getSerializableExtra("record");
        }
        getPresenter().showTakeBusRecord(record);
    }


    @NonNull
    @Override
    public TakeBusRecordPresenter createPresenter() {
        return new TakeBusRecordPresenter(this);
    }

    /**
     * Amounts arrive in hundredths and are divided by 100 as a double before formatting with
     * #0.00. For example, a payPrice of 150 becomes 1.5 before formatting, and the paid value gets
     * a leading minus sign. An empty proprietor name falls back to the company string resource.
     */
    @Override
    public void showTakeBusRecord(TakeBusRecord takeBusRecord) {
        ((TextView) findViewById(R.id.value)).setText("- " + NumberFormatUtils.format(String.valueOf(takeBusRecord.getPayPrice() / 100d), "#0.00") + "元");
        ((TextView) findViewById(R.id.pay_mode)).setText(getPayModeText(takeBusRecord.getPayType()));
        ((TextView) findViewById(R.id.crate_date)).setText(takeBusRecord.getActualOrderTime());
        ((TextView) findViewById(R.id.trans_no)).setText(takeBusRecord.getOutTradeNo());
        ((TextView) findViewById(R.id.tv_proprietor_name)).setText(TextUtils.isEmpty(takeBusRecord.getProprietorName()) ? getString(R.string.company) : takeBusRecord.getProprietorName());
        ((TextView) findViewById(R.id.tv_price)).setText(NumberFormatUtils.format(String.valueOf(takeBusRecord.getOrderPrice() / 100d), "#0.00") + "元");

        // The repay listener is set on every call, whatever the status.
        showDiscount(takeBusRecord);
        updatePayStatus(takeBusRecord.getStatus());

        btnRepay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().onClear();
            }
        });
    }

    /**
     * Only two codes are handled. 100 shows success in black and hides repay; 13 shows failure in
     * red and shows repay. Any other status leaves the status text, colours and button as they
     * were.
     */
    private void updatePayStatus(int status) {
        if (100 == status) {
            btnRepay.setVisibility(View.GONE);
            tvPayStatus.setText("支付成功");
            tvPayStatus.setTextColor(Color.parseColor("#000000"));
            tvValue.setTextColor(Color.parseColor("#000000"));
        } else if (13 == status) {
            btnRepay.setVisibility(View.VISIBLE);
            tvValue.setTextColor(Color.parseColor("#FF3B30"));
            tvPayStatus.setTextColor(Color.parseColor("#FF3B30"));
            tvPayStatus.setText("支付失败");
        }
    }

    private void showDiscount(TakeBusRecord takeBusRecord) {
        RelativeLayout discountLayout = findViewById(R.id.rl_discount);
        // A null or empty coupon list hides the whole discount row.
        if (takeBusRecord.getCoupList() == null || takeBusRecord.getCoupList().size() <= 0) {
            discountLayout.setVisibility(View.GONE);
        } else {
            discountLayout.setVisibility(View.VISIBLE);
            TextView discountView = findViewById(R.id.tv_discount);
            // Each coupon becomes one line: its name, a minus sign and its amount divided by 100.
            // The subSequence then drops only the trailing newline; the list is non-empty here, so
            // the buffer always has at least one character to cut.
            StringBuffer stringBuffer = new StringBuffer();
            for (TakeBusRecord.CoupListEntity coupListEntity : takeBusRecord.getCoupList()) {
                stringBuffer.append(coupListEntity.getMarketingName() + " -" + NumberFormatUtils.format(String.valueOf(coupListEntity.getVerificationAmt() / 100d), "#0.00") + "元");
                stringBuffer.append("\n");
            }
            discountView.setText(stringBuffer.subSequence(0, stringBuffer.length() - 1));
        }
    }

    /**
     * Types 1 and 70 map to the card name with pay_delay, and 7 and 8 to the card name with
     * pay_charged; type 1 uses a separator without spaces. Any other type returns null.
     */
    private String getPayModeText(int payType) {
        String payMode = null;
        if (payType == 1) {
            payMode = getString(R.string.card_name) + "-" + getString(R.string.pay_delay);
        } else if (payType == 70) {
            payMode = getString(R.string.card_name) + " - " + getString(R.string.pay_delay);
        } else if (payType == 7) {
            payMode = getString(R.string.card_name) + " - " + getString(R.string.pay_charged);
        } else if (payType == 8) {
            payMode = getString(R.string.card_name) + " - " + getString(R.string.pay_charged);
        }
        return payMode;
    }
}
