/*
 * Shows the bill details of one past ride, read from the RidingRecordBean passed in the launching
 * Intent. initData sets up the back button and then bindData fills the text views: payment state
 * from the record's status, a pay-mode label from its pay type, the paid and order amounts
 * converted from cents, and a discount that is the sum of the record's coupon amounts. Nothing in
 * the activity calls the presenter; the screen only renders the record.
 */
package com.fenvolin.xiaomabus.module_common.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.fenvolin.xiaomabus.architecture.mvp.MvpPresenter;
import com.fenvolin.xiaomabus.architecture.mvp.MvpView;
import com.fenvolin.xiaomabus.architecture.mvp.lifecycle.MvpActivity;
import com.fenvolin.xiaomabus.commonres.util.ColorUtils;
import com.fenvolin.xiaomabus.commonres.util.NumberFormatUtils;
import com.fenvolin.xiaomabus.module_common.R;
import com.fenvolin.xiaomabus.module_common.R2;
import com.fenvolin.xiaomabus.module_common.mvp.presenter.GenericPresenter;
import com.fenvolin.xiaomabus.module_common.mvp.entity.RideRecordCoupBean;
import com.fenvolin.xiaomabus.module_common.mvp.entity.RidingRecordBean;

public class RidingRecordDetailsActivity extends MvpActivity implements MvpView {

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

    private RidingRecordBean record;

    @Override
    public MvpPresenter createPresenter() {
        return createDetailPresenter();
    }

    /**
     * bindData reads the same "RidingRecord" key back with getSerializableExtra and casts it to
     * RidingRecordBean.
     */
    public static void start(Context context, RidingRecordBean record) {
        Intent starter = new Intent(context, RidingRecordDetailsActivity.class);
        starter.putExtra("RidingRecord", record);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_riding_record_details;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initTitleBar();
        bindData();
    }

    private void bindData() {


        // No null check follows, so the screen must be launched with this extra; without it the
        // first getter call on record throws.
        record = (RidingRecordBean) getIntent().getSerializableExtra("RidingRecord");
        tv_company_name.setText(ColorUtils.getText(this, R.string.company));


        // Only SELF_CARD_PAY_SUCCESS counts as paid; any other status is shown with the failure
        // text.
        if (record.getStatus() == RidingRecordBean.SELF_CARD_PAY_SUCCESS) {
            tv_pay_state.setText("支付成功");
        } else {
            tv_pay_state.setText("支付失败");
        }

        // A pay type matching none of the four cases leaves the mode text empty.
        String payType = "";
        switch (record.getPayType()) {
            case RidingRecordBean.INSIDE_PAY:
                payType = getString(R.string.card_name) + "-" + getString(R.string.inside_card_delay_pay);
                break;
            case RidingRecordBean.SELF_CARD_DELAY_PAY:
                payType = getString(R.string.card_name) + " - " + getString(R.string.self_card_delay_pay);
                break;
            case RidingRecordBean.SELF_CARD_STORAGE:
                payType = getString(R.string.card_name) + " - " + getString(R.string.self_card_storage);
                break;
            case RidingRecordBean.GOLDEN_CARD_STORAGE:
                payType = getString(R.string.card_name) + " - " + getString(R.string.golden_card_storage);
                break;
        }
        tv_pay_mode.setText(payType);
        tv_create_time.setText(record.getCreateTime());
        tv_order_no.setText(record.getOutTradeNo());
        int discountTotal = 0;
        // A null or empty coupon list leaves discountTotal at 0.
        if (record.getCoupList() != null && record.getCoupList().size() > 0) {
            for (RideRecordCoupBean bean : record.getCoupList()) {
                discountTotal += bean.getVerificationAmt();
            }
        }
        // amounts are in cents
        String price = NumberFormatUtils.format(String.valueOf(record.getPayPrice() / 100.0), "#0.00") + "元";
        tv_price.setText("- " + price);
        tv_order_price.setText(NumberFormatUtils.format(String.valueOf(record.getOrderPrice() / 100.0), "#0.00") + "元");
        // The discount shown is the coupon sum computed above, not orderPrice minus payPrice.
        tv_discount_price.setText(NumberFormatUtils.format(String.valueOf(discountTotal / 100.0), "#0.00") + "元");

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


    public GenericPresenter createDetailPresenter() {
        return new GenericPresenter(this);
    }
}
