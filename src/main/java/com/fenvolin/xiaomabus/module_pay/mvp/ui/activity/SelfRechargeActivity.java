/*
 * Lets the user top up a stored-value card. A preset radio group and a free-entry field both feed
 * the single money string, and the confirm button checks that string and hands it to
 * PayWayPresenter for the selected channel. The presenter loads are started in initViews, and
 * their results come back through showPayWays and showAccountInfo to fill the channel list and the
 * card header. A recharge-success event only raises a flag, and the jump to the main screen waits
 * for the next onResume. onDestroy broadcasts event 120003 before leaving the bus.
 */
package com.fenvolin.xiaomabus.module_pay.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.fenvolin.xiaomabus.architecture.event.EventBusHelper;
import com.fenvolin.xiaomabus.architecture.event.EventMessage;
import com.fenvolin.xiaomabus.architecture.mvp.MvpPresenter;
import com.fenvolin.xiaomabus.architecture.mvp.lifecycle.MvpActivity;
import com.fenvolin.xiaomabus.commonres.helper.ActivityNavigator;
import com.fenvolin.xiaomabus.commonres.util.KeyboardUtils;
import com.fenvolin.xiaomabus.commonres.util.NumberFormatUtils;
import com.fenvolin.xiaomabus.commonres.util.ToastUtils;
import com.fenvolin.xiaomabus.commonres.widgets.NestRadioGroup;
import com.fenvolin.xiaomabus.module_pay.R;
import com.fenvolin.xiaomabus.module_pay.R2;
import com.fenvolin.xiaomabus.module_pay.util.DecimalInputWatcher;
import com.fenvolin.xiaomabus.module_pay.mvp.payview.PayWayView;
import com.fenvolin.xiaomabus.module_pay.mvp.presenter.PayWayPresenter;
import com.fenvolin.xiaomabus.module_pay.mvp.ui.adapter.PayWayAdapter;
import com.jalrodex.TQR.accountcodelib.model.body.AccountInfoBody;
import com.jalrodex.TQR.accountcodelib.model.body.PayWayBody;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class SelfRechargeActivity extends MvpActivity implements PayWayView {

  @BindView(R2.id.title) TextView title;
  @BindView(R2.id.titleLeftImg) ImageView titleLeftImg;
  @BindView(R2.id.rv_pay_way) RecyclerView rv_pay_way;
  @BindView(R2.id.bnt_confirm) TextView bnt_confirm;
  @BindView(R2.id.group_money) NestRadioGroup group_money;

  @BindView(R2.id.et_money) EditText et_money;
  @BindView(R2.id.rb_10) RadioButton rb_10;
  @BindView(R2.id.rb_20) RadioButton rb_20;
  @BindView(R2.id.rb_30) RadioButton rb_30;
  @BindView(R2.id.rb_50) RadioButton rb_50;
  @BindView(R2.id.rb_100) RadioButton rb_100;
  @BindView(R2.id.ll_content_view) LinearLayout ll_content_view;

  @BindView(R2.id.tv_card_name) TextView tv_card_name;
  @BindView(R2.id.tv_card_no) TextView tv_card_no;
  @BindView(R2.id.tv_card_type) TextView tv_card_type;

  /**
   * adapter is built around payWayList itself, so showPayWays must change this list in place
   * rather than replace it.
   */
  private PayWayAdapter adapter;
  private List<PayWayBody> payWayList = new ArrayList<>();
  /**
   * Holds the last chosen amount and starts at the first preset. It is only overwritten with
   * non-empty text, so an empty entry field at confirm time falls back to it.
   */
  private String money = "10";
  /**
   * Set from a bus event and consumed in onResume, so the navigation happens while this screen is
   * in the foreground.
   */
  private boolean rechargeSuccess = false;

  @Override
  public MvpPresenter createPresenter() {
    return newPresenter();
  }

  public static void start(Context context) {
    Intent intent = new Intent(context, SelfRechargeActivity.class);
    context.startActivity(intent);
  }

  /**
   * Public so the presenter can be built outside createPresenter; each call returns a new instance
   * bound to this view.
   */
  public PayWayPresenter newPresenter() {
    return new PayWayPresenter(this);
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_gold_recharge;
  }

  /**
   * Registers on the event bus before the rest of setup so the subscriber below is live until
   * onDestroy unregisters it.
   */
  @Override protected void initData(Bundle savedInstanceState) {
    EventBusHelper.register(this);
    initTitleBar();
    initListeners();
    initPayWay();
  }

  /**
   * Reacts only to event code 120007 and ignores every other code; onResume consumes the flag it
   * sets.
   */
  @Subscriber
  private void onMessageEvent(EventMessage event) {
    if (event.getCode() == 120007) {
      rechargeSuccess = true;
    }
  }

  @Override protected void onResume() {
    super.onResume();
    // The flag is reset after navigating so a later return to this screen does not jump a second
    // time.
    if (rechargeSuccess) {
      ActivityNavigator.startMainActivity(this);
      rechargeSuccess = false;
    }
  }

  private void initListeners() {
    // Maps each preset button to its amount and copies that amount into the entry field, so the
    // field shows what will be charged. An id outside the five leaves money unchanged but still
    // rewrites the field.
    group_money.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_10) {
          money = "10";
        } else if (checkedId == R.id.rb_20) {
          money = "20";
        } else if (checkedId == R.id.rb_30) {
          money = "30";
        } else if (checkedId == R.id.rb_50) {
          money = "50";
        } else if (checkedId == R.id.rb_100) {
          money = "100";
        }
        et_money.setText(money);
        // Dropping focus lets a later tap on the field fire onFocusChange again and uncheck the
        // presets.
        et_money.clearFocus();
      }
    });
    et_money.addTextChangedListener(new DecimalInputWatcher(et_money));
    et_money.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(View v, boolean hasFocus) {
        // Starting to type a custom amount unchecks every preset, so a preset is never shown
        // beside a different typed value.
        if (hasFocus) {
          clearRadioChecks();
        }
      }
    });

    // Set after the watcher is attached so the default amount also passes through it.
    et_money.setText(money);
  }

  @Override public void showAccountInfo(AccountInfoBody body) {
    tv_card_type.setText("储值");
    tv_card_name.setText(getString(R.string.card_name));
    tv_card_no.setText(getString(R.string.card_no_format, body.getEcardNo()));
  }

  private void clearRadioChecks() {
    rb_10.setChecked(false);
    rb_20.setChecked(false);
    rb_30.setChecked(false);
    rb_50.setChecked(false);
    rb_100.setChecked(false);
  }

  private void initPayWay() {
    rv_pay_way.setHasFixedSize(true);
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    rv_pay_way.setLayoutManager(layoutManager);
    adapter = new PayWayAdapter(payWayList);
    rv_pay_way.setAdapter(adapter);
    bnt_confirm.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // With no channels loaded, a tap reports the failure and retries the load instead of
        // paying. A later tap pays once showPayWays has filled the list.
        if (payWayList == null || payWayList.isEmpty()) {
          ToastUtils.showToast("获取充值渠道失败，请稍后再试");
          ((PayWayPresenter) getPresenter()).loadPayWays();
        } else {
          // Typed text wins over the preset. For example, preset 20 with "35" in the field charges
          // "35", while an emptied field keeps "20".
          String editMoney = et_money.getText().toString();
          if (!TextUtils.isEmpty(editMoney)) {
            money = editMoney;
          }
          if (TextUtils.isEmpty(money)) {
            ToastUtils.showToast("请选择充值金额");
            return;
          } else {

            // Amounts below one yuan are refused; for example, "0.5" is refused if parseAmount
            // reads it as 0.5.
            if (NumberFormatUtils.parseAmount(money) < 1) {
              ToastUtils.showToast("充值金额不能小于1元");
              return;
            }
          }

          int selected_position = adapter.getSelectedPosition();
          // Only channel id "1" goes to payWithSdk; every other channel id just shows an
          // unavailable toast.
          switch (payWayList.get(selected_position).getChannelId()) {
            case "1":
              ((PayWayPresenter) getPresenter()).payWithSdk(money);
              break;
            default:
              ToastUtils.showToast("渠道暂不可用");
          }
        }
      }
    });
  }

  /**
   * Replaces the contents in place and refreshes the whole list, so the adapter's reference stays
   * valid.
   */
  @Override public void showPayWays(List<PayWayBody> list) {
    payWayList.clear();
    payWayList.addAll(list);
    adapter.notifyDataSetChanged();
  }

  /**
   * Closes the screen directly, unlike the event path, which leaves for the main screen from
   * onResume.
   */
  @Override public void onRechargeSuccess() {
    ToastUtils.showToast("充值成功");
    finish();
  }

  private void initTitleBar() {
    titleLeftImg.setVisibility(View.VISIBLE);
    title.setText("充值");
    titleLeftImg.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });
    KeyboardUtils.setupUI(ll_content_view, this);
  }

  /**
   * Starts both loads; their results arrive through showPayWays and showAccountInfo.
   */
  @Override protected void initViews() {
    ((PayWayPresenter) getPresenter()).loadPayWays();
    ((PayWayPresenter) getPresenter()).loadAccount();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Posted to the default bus before unregistering, so other subscribers receive it as this
    // screen is destroyed.
    EventBus.getDefault().post(new EventMessage(120003));
    EventBusHelper.unregister(this);
  }
}
