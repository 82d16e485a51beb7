/*
 * Shows the riding code for one card type on the base code fragment's views. On setup it asks
 * GoldCodePresenter to load a code. The presenter then calls back showQrCode with a bitmap, or
 * showGoldCode with a BusinessException. The error path switches to the error view and sets the
 * message and button texts. For some result codes it also asks the presenter to retry at once: by
 * refreshing, by registering first or by authenticating first. The casts to GoldCodePresenter rely
 * on createPresenter returning that type.
 */
package com.fenvolin.xiaomabus.module_pay.mvp.ui.fragment;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.fenvolin.xiaomabus.architecture.mvp.MvpPresenter;
import com.fenvolin.xiaomabus.commonres.util.ToastUtils;
import com.fenvolin.xiaomabus.module_pay.R;
import com.fenvolin.xiaomabus.module_pay.mvp.payview.GoldCodeView;
import com.fenvolin.xiaomabus.module_pay.mvp.presenter.GoldCodePresenter;
import com.fenvolin.xiaomabus.sdk_code_gold.b.ResultCode;
import com.fenvolin.xiaomabus.sdk_code_gold.c.BusinessException;

public class GoldCodeFragment extends BaseCodeFragment implements GoldCodeView {


	@Override
	public MvpPresenter createPresenter() {

		return createGoldCodePresenter();
	}

	@Override
	public void onRefresh() {
		setTopBackground(R.mipmap.bg_take_bus_card_self);
		setLogo(R.mipmap.ic_launcher);
		tv_card_name.setText("金码");
	}

	@Override
	protected void initData() {
		GoldCodePresenter presenter = (GoldCodePresenter) getPresenter();
		presenter.loadRidingCode();
	}

	@Override
	public void showQrCode(Bitmap qrcodeBitmap) {
		showQrcode(qrcodeBitmap);
	}

	@Override
	public void showGoldCode(BusinessException exception) {
		showErrorView();
        bindRetry(exception.getExceptionCode());
        handleCode(exception.getExceptionCode());

		String exceptionMsg = exception.getMessage();
		exception.getExceptionImgResId();
		String exceptionBntMsg = exception.getExceptionBntMsg();

		// TextUtils.isEmpty counts null and "" alike, so a missing message or button text hides
		// that one view while the other keeps its own state.
		tv_err_msg.setVisibility(TextUtils.isEmpty(exceptionMsg) ? View.GONE : View.VISIBLE);
		btn_retry.setVisibility(TextUtils.isEmpty(exceptionBntMsg) ? View.GONE : View.VISIBLE);

		tv_err_msg.setText(exceptionMsg);
		btn_retry.setText(exceptionBntMsg);
	}

	public GoldCodePresenter createGoldCodePresenter() {
		return new GoldCodePresenter(getContext());
	}

	/**
	 * resultCode must not be null, since a switch on a null enum throws NullPointerException. For
	 * codes not listed, and for RISE_CODE_TOO_FREQUENT apart from its toast, the error view stays
	 * as showGoldCode set it.
	 */
	private void handleCode(ResultCode resultCode){
		switch (resultCode) {
			case DATA_INSUFFICIENT:
			case ORG_CODE_CHANGED:
			case USER_KEY_INVALID:
				((GoldCodePresenter) getPresenter()).refreshRidingCode();
				break;
			case CARD_ISSUER_INVALID:
			case RISE_CODE_LIMIT:
				((GoldCodePresenter) getPresenter()).loadRidingCodeAfterRegistration();
				break;
			case RISE_CODE_TOO_FREQUENT:
				ToastUtils.showToast("生码过于频繁");
				break;
			case USER_CHANGE:// 用户切换
			case NO_LOGIN :// 未登录
				((GoldCodePresenter) getPresenter()).loadRidingCodeAfterAuth();break;
			default:
			    break;

		}

	}

	private void bindRetry(final ResultCode code){
		btn_retry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (code){

					default:
						break;
				}
			}
		});
	}

}
