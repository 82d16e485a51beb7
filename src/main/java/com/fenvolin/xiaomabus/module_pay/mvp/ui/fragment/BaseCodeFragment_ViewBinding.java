/*
 * Looks up every view field declared by BaseCodeFragment under a root view, and later clears them.
 * The constructor fills all twenty-six fields in one pass. Most go through findRequiredViewAsType,
 * which checks the class; the three panel containers use findRequiredView and stay plain Views,
 * since the fragment only changes their visibility. A missing id makes construction fail with a
 * message naming the field. unbind nulls the same fields and then the target, after which a second
 * unbind throws.
 */
package com.fenvolin.xiaomabus.module_pay.mvp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvolin.xiaomabus.module_pay.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Uses the raw BaseCodeFragment bound, so one binder serves any subclass whatever its V and P
 * arguments; the generic parameters play no part in the lookups.
 */
public class BaseCodeFragment_ViewBinding<T extends BaseCodeFragment> implements Unbinder {
  /**
   * Set once in the constructor and cleared at the end of unbind; whether it is null is the only
   * record of whether the bindings are live.
   */
  protected T target;

  @UiThread
  public BaseCodeFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Header views come first. Any layout a subclass uses must contain every id here, or binding
    // fails at that point.
    target.rl_top = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rl_top'", LinearLayout.class);
    target.rl_top_content = Utils.findRequiredViewAsType(source, R.id.rl_top_content, "field 'rl_top_content'", RelativeLayout.class);
    // Requested as RoundedImageView, so the layout must use that view class for this id, not a
    // plain ImageView.
    target.iv_logo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'iv_logo'", RoundedImageView.class);
    target.tv_card_name = Utils.findRequiredViewAsType(source, R.id.tv_card_name, "field 'tv_card_name'", TextView.class);
    target.tv_pay_mode = Utils.findRequiredViewAsType(source, R.id.tv_pay_mode, "field 'tv_pay_mode'", TextView.class);
    target.tv_card_no = Utils.findRequiredViewAsType(source, R.id.tv_card_no, "field 'tv_card_no'", TextView.class);
    target.iv_translate_view = Utils.findRequiredViewAsType(source, R.id.iv_translate_view, "field 'iv_translate_view'", ImageView.class);
    target.iv_open_card_pack = Utils.findRequiredViewAsType(source, R.id.iv_open_card_pack, "field 'iv_open_card_pack'", ImageView.class);
    target.ll_ad = Utils.findRequiredViewAsType(source, R.id.ll_ad, "field 'll_ad'", LinearLayout.class);
    // Bound without a type check, unlike the fields around it; only View methods are used on it.
    target.rl_self_card_detail = Utils.findRequiredView(source, R.id.rl_self_card_detail, "field 'rl_self_card_detail'");
    target.tv_card_title = Utils.findRequiredViewAsType(source, R.id.tv_card_title, "field 'tv_card_title'", TextView.class);
    target.tv_card_detail = Utils.findRequiredViewAsType(source, R.id.tv_card_detail, "field 'tv_card_detail'", TextView.class);
    target.tv_card_tips = Utils.findRequiredViewAsType(source, R.id.tv_card_tips, "field 'tv_card_tips'", TextView.class);
    target.ll_tab1 = Utils.findRequiredViewAsType(source, R.id.ll_tab1, "field 'll_tab1'", LinearLayout.class);
    target.ll_tab2 = Utils.findRequiredViewAsType(source, R.id.ll_tab2, "field 'll_tab2'", LinearLayout.class);
    target.ll_tab3 = Utils.findRequiredViewAsType(source, R.id.ll_tab3, "field 'll_tab3'", LinearLayout.class);
    target.ll_tab4 = Utils.findRequiredViewAsType(source, R.id.ll_tab4, "field 'll_tab4'", LinearLayout.class);
    target.btn_show_qrcode = Utils.findRequiredViewAsType(source, R.id.btn_show_qrcode, "field 'btn_show_qrcode'", Button.class);
    // Same untyped lookup as the details panel; showQrcode makes this the visible panel.
    target.rl_take_bus_qrcode = Utils.findRequiredView(source, R.id.rl_take_bus_qrcode, "field 'rl_take_bus_qrcode'");
    target.iv_qrcode = Utils.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'iv_qrcode'", ImageView.class);
    target.tv_refresh_qrcode = Utils.findRequiredViewAsType(source, R.id.tv_refresh_qrcode, "field 'tv_refresh_qrcode'", TextView.class);
    // Also untyped; showErrorView shows this panel and hides the other two.
    target.rl_take_bus_exception = Utils.findRequiredView(source, R.id.rl_take_bus_exception, "field 'rl_take_bus_exception'");
    target.tv_err_msg = Utils.findRequiredViewAsType(source, R.id.tv_err_msg, "field 'tv_err_msg'", TextView.class);
    target.tv_err_msg_tips = Utils.findRequiredViewAsType(source, R.id.tv_err_msg_tips, "field 'tv_err_msg_tips'", TextView.class);
    target.btn_retry = Utils.findRequiredViewAsType(source, R.id.btn_retry, "field 'btn_retry'", Button.class);
    target.tv_refresh_card = Utils.findRequiredViewAsType(source, R.id.tv_refresh_card, "field 'tv_refresh_card'", TextView.class);
  }

  /**
   * Overriding binders must call this so the base fragment's fields are released too.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind lands here, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fields are cleared in the order they were bound; no step depends on another.
    target.rl_top = null;
    target.rl_top_content = null;
    target.iv_logo = null;
    target.tv_card_name = null;
    target.tv_pay_mode = null;
    target.tv_card_no = null;
    target.iv_translate_view = null;
    target.iv_open_card_pack = null;
    target.ll_ad = null;
    target.rl_self_card_detail = null;
    target.tv_card_title = null;
    target.tv_card_detail = null;
    target.tv_card_tips = null;
    target.ll_tab1 = null;
    target.ll_tab2 = null;
    target.ll_tab3 = null;
    target.ll_tab4 = null;
    target.btn_show_qrcode = null;
    target.rl_take_bus_qrcode = null;
    target.iv_qrcode = null;
    target.tv_refresh_qrcode = null;
    target.rl_take_bus_exception = null;
    target.tv_err_msg = null;
    target.tv_err_msg_tips = null;
    target.btn_retry = null;
    target.tv_refresh_card = null;

    // The target is released last so it stays reachable while its fields are cleared above.
    this.target = null;
  }
}
