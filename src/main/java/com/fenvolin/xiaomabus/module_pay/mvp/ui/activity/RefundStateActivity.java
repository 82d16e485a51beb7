/*
 * Shows the status of a pending withdrawal and lets the user take the request back. The amount
 * comes from SpHelper under "sp_key_refund_balance_amount", not from the intent. Confirming the
 * dialog calls unbindCard on CardUnbindPresenter. The presenter's refresh callback then clears the
 * stored amount, posts event 120005 and closes the screen.
 */
package com.fenvolin.xiaomabus.module_pay.mvp.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.fenvolin.xiaomabus.architecture.event.EventMessage;
import com.fenvolin.xiaomabus.architecture.mvp.MvpPresenter;
import com.fenvolin.xiaomabus.architecture.mvp.lifecycle.MvpActivity;
import com.fenvolin.xiaomabus.commonres.account.LoginPreferences;
import com.fenvolin.xiaomabus.commonres.util.SpHelper;
import com.fenvolin.xiaomabus.module_pay.R;
import com.fenvolin.xiaomabus.module_pay.mvp.presenter.CardUnbindPresenter;
import com.fenvolin.xiaomabus.module_pay.mvp.payview.PayRefreshView;

import org.simple.eventbus.EventBus;

public class RefundStateActivity extends MvpActivity implements PayRefreshView {

    @BindView(R.id.titleLeftImg)
    ImageView titleLeftImg;
    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.tv_refund_money)
    TextView tv_refund_money;
    @BindView(R.id.bnt_confirm)
    TextView bnt_confirm;

    @Override
    public MvpPresenter createPresenter() {
        return createCancelPresenter();
    }

    /**
     * 提现状态
     *
     * @param mContext
     */
    public static void start(Context mContext) {
        // No extras are passed; everything shown comes from the stored preference read in
        // initData.
        Intent intent = new Intent(mContext, RefundStateActivity.class);
        mContext.startActivity(intent);
    }

    public CardUnbindPresenter createCancelPresenter() {
        return new CardUnbindPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gold_refund_state;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initTitle();
        bnt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCancelDialog();
            }
        });
        // An empty or missing value hides the amount with INVISIBLE, which keeps its layout space
        // so the rest of the screen does not shift; otherwise the stored string is shown
        // unchanged.
        String balance_amount = SpHelper.getInstance().getString("sp_key_refund_balance_amount");
        if (TextUtils.isEmpty(balance_amount)) {
            tv_refund_money.setVisibility(View.INVISIBLE);
        } else {
            tv_refund_money.setText(balance_amount);
        }
    }

    @Override
    public void refresh() {
        // Storing an empty string makes the next opening of this screen take the hidden-amount
        // branch in initData.
        SpHelper.getInstance().putString("sp_key_refund_balance_amount", "");
        EventBus.getDefault().post(new EventMessage(120005));
        finish();
    }

    private void initTitle() {
        //显示标题栏左侧按钮，并设置点击事件
        titleLeftImg.setVisibility(View.VISIBLE);
        title.setText("提现");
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

    private void showCancelDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(RefundStateActivity.this).create();
        // Shown before its content is set, since AlertDialog builds its default content on first
        // show; the title and message of dialog_withdraw_view are then rewritten for withdrawing
        // the request.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_withdraw_view);
        TextView textView2 = (TextView) window.findViewById(R.id.content);
        TextView textTitle = (TextView) window.findViewById(R.id.title);
        textTitle.setText("撤回申请");
        textView2.setText("亲，确定要撤回吗？");
        textView2.setGravity(Gravity.CENTER);
        TextView up = (TextView) window.findViewById(R.id.updateBtn);
        TextView cancle = (TextView) window.findViewById(R.id.cancelBtn);
        up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the logged-in account id is sent; on success the presenter answers through
                // refresh.
                dialog.dismiss();
                ((CardUnbindPresenter) getPresenter()).unbindCard(LoginPreferences.getInstance().getAccountId());
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Sets the width to 90% of the display, e.g. 720 px becomes 648 px. With
        // setCancelable(false), neither back nor a touch outside closes the dialog, so one of its
        // buttons must be used.
        lp.width = (int) (display.getWidth() * 0.9);
        dialog.getWindow().setAttributes(lp);
        dialog.setCancelable(false);


    }

}
