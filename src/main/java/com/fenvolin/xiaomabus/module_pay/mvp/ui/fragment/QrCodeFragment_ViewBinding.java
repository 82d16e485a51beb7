/*
 * Binds the views of a QrCodeFragment layout to the fragment's fields and clears them again. The
 * constructor looks up each view ID under the given root view and casts it to the field's type. It
 * assigns each result straight to the target, so those fields must be visible from this package.
 * unbind nulls every one of those fields and forgets the target, and it may run only once per
 * binding, after the constructor.
 */
package com.fenvolin.xiaomabus.module_pay.mvp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvolin.xiaomabus.module_pay.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.youth.banner.Banner;

public class QrCodeFragment_ViewBinding<T extends QrCodeFragment> implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks the bindings as cleared.
   */
  protected T target;

  @UiThread
  public QrCodeFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Several IDs differ from their field names: banner_qrcode fills banner, iv_more fills
    // ivCodeMenu and tv_go_to_buy_month_card fills tvGoToBuyMonthCard. Renaming either side must
    // keep this mapping.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner_qrcode, "field 'banner'", Banner.class);
    target.ivCodeMenu = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivCodeMenu'", ImageView.class);
    target.sliding_layout = Utils.findRequiredViewAsType(source, R.id.sliding_layout, "field 'sliding_layout'", SlidingUpPanelLayout.class);
    target.tv_card_type = Utils.findRequiredViewAsType(source, R.id.tv_card_type, "field 'tv_card_type'", TextView.class);
    target.tv_card_no = Utils.findRequiredViewAsType(source, R.id.tv_card_no, "field 'tv_card_no'", TextView.class);
    target.iv_jiantou_qrcode = Utils.findRequiredViewAsType(source, R.id.iv_jiantou_qrcode, "field 'iv_jiantou_qrcode'", ImageView.class);
    target.ll_card_info = Utils.findRequiredViewAsType(source, R.id.ll_card_info, "field 'll_card_info'", LinearLayout.class);
    target.view_tv_card_info = Utils.findRequiredViewAsType(source, R.id.view_tv_card_info, "field 'view_tv_card_info'", TextView.class);
    target.tv_balance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tv_balance'", TextView.class);
    target.ll_yue_ming_xi = Utils.findRequiredViewAsType(source, R.id.ll_yue_ming_xi, "field 'll_yue_ming_xi'", LinearLayout.class);
    target.ll_yue_ti_xian = Utils.findRequiredViewAsType(source, R.id.ll_yue_ti_xian, "field 'll_yue_ti_xian'", LinearLayout.class);
    target.ll_ride_record = Utils.findRequiredViewAsType(source, R.id.ll_ride_record, "field 'll_ride_record'", LinearLayout.class);
    target.tv_recharge = Utils.findRequiredViewAsType(source, R.id.tv_recharge, "field 'tv_recharge'", TextView.class);
    target.ll_qr_code_view = Utils.findRequiredViewAsType(source, R.id.ll_qr_code_view, "field 'll_qr_code_view'", LinearLayout.class);
    target.iv_code_img = Utils.findRequiredViewAsType(source, R.id.iv_code_img, "field 'iv_code_img'", ImageView.class);
    target.tv_refresh = Utils.findRequiredViewAsType(source, R.id.tv_refresh, "field 'tv_refresh'", TextView.class);
    target.ll_exception_view = Utils.findRequiredViewAsType(source, R.id.ll_exception_view, "field 'll_exception_view'", LinearLayout.class);
    target.iv_exception_img = Utils.findRequiredViewAsType(source, R.id.iv_exception_img, "field 'iv_exception_img'", ImageView.class);
    target.tv_exception_hint = Utils.findRequiredViewAsType(source, R.id.tv_exception_hint, "field 'tv_exception_hint'", TextView.class);
    target.tv_exception_button = Utils.findRequiredViewAsType(source, R.id.tv_exception_button, "field 'tv_exception_button'", TextView.class);
    // A field added to QrCodeFragment needs both a lookup here and a matching null assignment in
    // unbind.
    target.tvGoToBuyMonthCard = Utils.findRequiredViewAsType(source, R.id.tv_go_to_buy_month_card, "field 'tvGoToBuyMonthCard'", TextView.class);
  }

  /**
   * Releases the view references held by the target; a second call finds target null and throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.banner = null;
    target.ivCodeMenu = null;
    target.sliding_layout = null;
    target.tv_card_type = null;
    target.tv_card_no = null;
    target.iv_jiantou_qrcode = null;
    target.ll_card_info = null;
    target.view_tv_card_info = null;
    target.tv_balance = null;
    target.ll_yue_ming_xi = null;
    target.ll_yue_ti_xian = null;
    target.ll_ride_record = null;
    target.tv_recharge = null;
    target.ll_qr_code_view = null;
    target.iv_code_img = null;
    target.tv_refresh = null;
    target.ll_exception_view = null;
    target.iv_exception_img = null;
    target.tv_exception_hint = null;
    target.tv_exception_button = null;
    target.tvGoToBuyMonthCard = null;

    // Clearing the target is what lets the null check above detect a repeated unbind.
    this.target = null;
  }
}
