/*
 * Base for fragments that show a card with a ride QR code, built on the shared fragment_ali_code
 * layout. It toggles among three panels: card details, QR code and error. showQrcode and
 * showErrorView each leave just one of these visible. Subclasses supply onRefresh, which runs when
 * the view is initialised, and can fill the header through setLogo and setTopBackground.
 */
package com.fenvolin.xiaomabus.module_pay.mvp.ui.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.fenvolin.xiaomabus.architecture.mvp.lifecycle.MvpFragment;
import com.fenvolin.xiaomabus.module_pay.R;
import com.fenvolin.xiaomabus.module_pay.R2;
import com.fenvolin.xiaomabus.module_pay.mvp.payview.CodeBaseView;
import com.fenvolin.xiaomabus.module_pay.mvp.presenter.PayBasePresenter;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * V and P tie the presenter to a view type derived from CodeBaseView.
 */
public abstract class BaseCodeFragment<V extends CodeBaseView, P extends PayBasePresenter<V>>
    extends MvpFragment<V, P> implements CodeBaseView {

  @BindView(R2.id.rl_top) LinearLayout rl_top;
  @BindView(R2.id.rl_top_content) RelativeLayout rl_top_content;

  /**
   * 刷新卡券item logo的方法
   *
   * @param resId 图片资源id
   */
  public void setLogo(int resId) {
    // iv_logo is bound below, so calling this before the views are bound hits a null field.
    iv_logo.setImageResource(resId);
  }

  @BindView(R2.id.iv_logo) RoundedImageView iv_logo;
  @BindView(R2.id.tv_card_name) TextView tv_card_name;
  @BindView(R2.id.tv_pay_mode) TextView tv_pay_mode;
  @BindView(R2.id.tv_card_no) TextView tv_card_no;
  @BindView(R2.id.iv_translate_view) ImageView iv_translate_view;
  @BindView(R2.id.iv_open_card_pack) ImageView iv_open_card_pack;
  @BindView(R2.id.ll_ad) LinearLayout ll_ad;

  @BindView(R2.id.rl_self_card_detail) View rl_self_card_detail;
  @BindView(R2.id.tv_card_title) TextView tv_card_title;
  @BindView(R2.id.tv_card_detail) TextView tv_card_detail;
  @BindView(R2.id.tv_card_tips) TextView tv_card_tips;

  @BindView(R2.id.ll_tab1) LinearLayout ll_tab1;
  @BindView(R2.id.ll_tab2) LinearLayout ll_tab2;
  @BindView(R2.id.ll_tab3) LinearLayout ll_tab3;
  @BindView(R2.id.ll_tab4) LinearLayout ll_tab4;

  @BindView(R2.id.btn_show_qrcode) Button btn_show_qrcode;
  @BindView(R2.id.rl_take_bus_qrcode) View rl_take_bus_qrcode;
  @BindView(R2.id.iv_qrcode) ImageView iv_qrcode;
  @BindView(R2.id.tv_refresh_qrcode) TextView tv_refresh_qrcode;

  @BindView(R2.id.rl_take_bus_exception) View rl_take_bus_exception;
  @BindView(R2.id.tv_err_msg) TextView tv_err_msg;
  @BindView(R2.id.tv_err_msg_tips) TextView tv_err_msg_tips;
  @BindView(R2.id.btn_retry) Button btn_retry;
  @BindView(R2.id.tv_refresh_card) TextView tv_refresh_card;

  /**
   * Called from initView, so each subclass starts its first load here and can call it again for
   * later refreshes.
   */
  public abstract void onRefresh();

  @Override protected int getLayoutId() {
    return R.layout.fragment_ali_code;
  }

  @Override protected void initView(View view) {
    onRefresh();
  }

  public void setTopBackground(int resId) {
    rl_top_content.setBackgroundResource(resId);
  }

  /**
   * A null bitmap still switches panels but keeps whatever image iv_qrcode showed before.
   */
  public void showQrcode(Bitmap bitmap) {
    rl_self_card_detail.setVisibility(View.GONE);
    rl_take_bus_qrcode.setVisibility(View.VISIBLE);
    rl_take_bus_exception.setVisibility(View.GONE);
    if (bitmap != null) {
      iv_qrcode.setImageBitmap(bitmap);
    }
  }

  /**
   * Hides both the details panel and the QR panel, so a previous code is not left visible beside
   * the error.
   */
  public void showErrorView() {
    rl_self_card_detail.setVisibility(View.GONE);
    rl_take_bus_qrcode.setVisibility(View.GONE);
    rl_take_bus_exception.setVisibility(View.VISIBLE);
  }
}
