/*
 * Shows a withdrawal screen. It displays the balance passed to start, lets the user pick a payout
 * channel in a bottom sheet, and sends the request through CardBindPresenter after a confirm
 * dialog. Data arrives in stages through the view callbacks. initViews asks for the channel list,
 * and showChannelInfos fills channelList and applies a selection. Selecting channel "1" asks for
 * the Alipay account, which showAlipayAccount stores. The confirm button goes on only once both
 * selectedChannel and an account with a non-empty logon id are held. onRefundSuccess then opens
 * RefundStateActivity and closes this screen.
 */
package com.fenvolin.xiaomabus.module_pay.mvp.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.fenvolin.xiaomabus.architecture.event.EventMessage;
import com.fenvolin.xiaomabus.architecture.mvp.MvpPresenter;
import com.fenvolin.xiaomabus.architecture.mvp.lifecycle.MvpActivity;
import com.fenvolin.xiaomabus.commonres.account.LoginPreferences;
import com.fenvolin.xiaomabus.commonres.util.ToastUtils;
import com.fenvolin.xiaomabus.commonres.widgets.BottomDialog;
import com.fenvolin.xiaomabus.module_pay.R;
import com.fenvolin.xiaomabus.module_pay.mvp.presenter.CardBindPresenter;
import com.fenvolin.xiaomabus.module_pay.mvp.payview.AlipayAccountView;
import com.fenvolin.xiaomabus.module_pay.mvp.ui.adapter.PayChannelAdapter;
import com.jalrodex.TQR.accountcodelib.model.body.GetChannelIdInformationBody;
import com.jalrodex.TQR.accountcodelib.model.body.GetCustAlipayAcct;
import com.jalrodex.TQR.ridingcodelib.OnRidingCodeListener;
import com.jalrodex.TQR.ridingcodelib.RidingCode;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class RefundActivity extends MvpActivity implements AlipayAccountView {

    @BindView(R.id.titleLeftImg)
    ImageView titleLeftImg;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.ll_pay_way)
    LinearLayout ll_pay_way;

    @BindView(R.id.iv_pay_way_img)
    ImageView iv_pay_way_img;

    @BindView(R.id.tv_pay_way_name)
    TextView tv_pay_way_name;

    @BindView(R.id.tv_pay_money)
    TextView tv_pay_money;

    @BindView(R.id.bnt_confirm)
    TextView bnt_confirm;

    //余额
    private String balance;
    /**
     * Refilled in place by showChannelInfos, so the field keeps pointing at the same list object
     * that initListeners passed to PayChannelAdapter.
     */
    private List<GetChannelIdInformationBody> channelList = new ArrayList<>();
    private PayChannelAdapter adapter;
    /**
     * Set only by selectChannel for channel id "1"; it stays null until then, which the confirm
     * button checks.
     */
    private GetChannelIdInformationBody selectedChannel;
    /**
     * Stored by showAlipayAccount after channel "1" is selected; its buyer logon id is the payout
     * account sent with the request.
     */
    private GetCustAlipayAcct alipayAccount;

    @Override
    public MvpPresenter createPresenter() {
        return createRefundPresenter();
    }

    /**
     * 提现
     *
     * @param mContext
     */
    public static void start(Context mContext, String balance) {
        // The "balance" key must match the one read back in initData; the value stays a string and
        // is both shown and sent as given.
        Intent intent = new Intent(mContext, RefundActivity.class);
        intent.putExtra("balance", balance);
        mContext.startActivity(intent);
    }

    public CardBindPresenter createRefundPresenter() {
        return new CardBindPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gold_refund;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A missing extra leaves balance null, which shows as empty text and is passed as null to
        // bindCard.
        balance = getIntent().getStringExtra("balance");
        initTitle();
        initListeners();

    }

    private void initListeners() {
        // showChannelInfos and showPayWayDialog both use this adapter, so it has to exist before
        // either of them runs.
        adapter = new PayChannelAdapter(channelList);
        tv_pay_money.setText(balance);
        ll_pay_way.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showPayWayDialog();
            }
        });
        //提现申请
        bnt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both checks guard the confirm dialog, whose handler dereferences selectedChannel
                // and alipayAccount: a channel must be chosen, and the account lookup for it must
                // have returned a non-empty logon id.
                if (null == selectedChannel) {
                    ToastUtils.showToast("请选择提现渠道");
                    return;
                }
                if (null == alipayAccount || TextUtils.isEmpty(alipayAccount.getBuyerLogonId())) {
                    ToastUtils.showToast("未获取到提现账号信息");
                    return;
                }
                showConfirmDialog();

            }
        });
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
        ((CardBindPresenter) getPresenter()).loadChannelList(LoginPreferences.getInstance().getAccountId());

    }

    @Override
    public void showChannelInfos(List<GetChannelIdInformationBody> channelInforms) {
        // A non-empty list replaces the current one and re-applies the adapter's selected
        // position, so a channel is applied without opening the sheet. A null or empty list
        // instead greys out and disables the confirm button.
        if (channelInforms != null && channelInforms.size() > 0) {
            channelList.clear();
            channelList.addAll(channelInforms);
            selectChannel(adapter.getSelectedPosition());
        } else {
            bnt_confirm.setBackgroundColor(getResources().getColor(R.color.color_D8D8D8));
            bnt_confirm.setEnabled(false);
        }
    }

    @Override
    public void onRefundSuccess() {
        // Opens the status screen and refreshes RidingCode key data, with callbacks that ignore
        // both outcomes. It then posts event 120004 and finishes, so going back does not return to
        // this form.
        RefundStateActivity.start(RefundActivity.this);
        //更新keydata
        RidingCode.getInstance(getApplicationContext()).updateKeyData(new OnRidingCodeListener() {
            @Override
            public void onSuccess(String code, String key, String msg) {
            }

            @Override
            public void onFail(String errorCode, String msg) {
            }
        });
        EventBus.getDefault().post(new EventMessage(120004));
        finish();
    }

    @Override
    public void showAlipayAccount(GetCustAlipayAcct data) {
        alipayAccount = data;
    }

    private void selectChannel(int pos) {
        // Only an empty list is guarded; pos is not range-checked, so it has to come from the
        // adapter's selection over this same list.
        if (null == channelList || channelList.size() == 0) {
            return;
        }
        GetChannelIdInformationBody body = channelList.get(pos);
        // Only channel id "1" is accepted: it sets the icon and name and requests the Alipay
        // account, which is answered in showAlipayAccount. Any other id shows a toast and leaves
        // selectedChannel and alipayAccount unchanged, so an earlier valid choice still stands.
        switch (body.getChannelId()) {
            case "1":
                selectedChannel = body;
                iv_pay_way_img.setImageResource(R.mipmap.ali_pay_icon);
                tv_pay_way_name.setText("支付宝");
                ((CardBindPresenter) getPresenter()).loadAlipayAcct(LoginPreferences.getInstance().getAccountId(),
                        selectedChannel.getChannelId());
                break;
            default:
                ToastUtils.showToast("渠道暂不可用");
                break;
        }
    }


    void showPayWayDialog() {

        // The sheet reuses the activity's adapter instance, so the position selected in its list
        // is the one read by confirm here and by showChannelInfos.
        final BottomDialog dialog = new BottomDialog(RefundActivity.this, R.style.slideDialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.balance_withdraw_choose_dialog, null);
        dialogView.setMinimumWidth(10000);
        TextView cacel = (TextView) dialogView.findViewById(R.id.cacel);
        TextView confirm = (TextView) dialogView.findViewById(R.id.confirm);
        RecyclerView recyclerView = (RecyclerView) dialogView.findViewById(R.id.rv_pay_way);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        cacel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm applies the adapter's current selection through selectChannel; cancel
                // closes the sheet without changing the chosen channel.
                int pos = adapter.getSelectedPosition();
                selectChannel(pos);
                dialog.cancel();

            }
        });
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = -1000; // 新位置Y坐标
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.getDecorView().getWindowVisibleDisplayFrame(new Rect());
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true); // 设置可以取消
        dialog.setContentView(dialogView);
        dialog.show();
    }


    private void showConfirmDialog() {
        // The dialog is shown before its window content is set, because AlertDialog installs its
        // own content on first show and would replace a layout set earlier.
        final AlertDialog dialog = new AlertDialog.Builder(RefundActivity.this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_withdraw_view);
        TextView textView2 = (TextView) window.findViewById(R.id.content);
        TextView textTitle = (TextView) window.findViewById(R.id.title);
        TextView up = (TextView) window.findViewById(R.id.updateBtn);
        TextView cancle = (TextView) window.findViewById(R.id.cancelBtn);

        textView2.setText("亲，确定要提现吗？");
        textView2.setGravity(Gravity.CENTER);
        up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then sends the account id, payout logon id, channel id and
                // balance string; success comes back through onRefundSuccess.
                dialog.dismiss();
                ((CardBindPresenter) getPresenter()).bindCard(LoginPreferences.getInstance().getAccountId(),
                        alipayAccount.getBuyerLogonId(),
                        selectedChannel.getChannelId(), balance);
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
        // Sets the width to 90% of the display, e.g. 1080 px becomes 972 px. setCancelable(false)
        // leaves the two buttons as the only way to close the dialog.
        lp.width = (int) (display.getWidth() * 0.9);
        dialog.getWindow().setAttributes(lp);
        dialog.setCancelable(false);

    }
}
