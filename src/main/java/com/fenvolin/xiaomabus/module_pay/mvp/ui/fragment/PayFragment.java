/*
 * Fragment for the pay screen that inflates fragment_pay and is driven by a GoldPresenter built
 * from its context; its view and data setup hooks do nothing here.
 */
package com.fenvolin.xiaomabus.module_pay.mvp.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.fenvolin.xiaomabus.architecture.mvp.MvpPresenter;
import com.fenvolin.xiaomabus.architecture.mvp.lifecycle.MvpFragment;
import com.fenvolin.xiaomabus.module_pay.R;
import com.fenvolin.xiaomabus.module_pay.mvp.payview.PayCenterView;
import com.fenvolin.xiaomabus.module_pay.mvp.presenter.GoldPresenter;

public class PayFragment extends MvpFragment implements PayCenterView {

	@Override
	public MvpPresenter createPresenter() {
		return createPayPresenter();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_pay;
	}

	@Override
	protected void initView(View view) {

	}

	@Override
	protected void initData() {

	}

	public GoldPresenter createPayPresenter() {
		return new GoldPresenter(getContext());
	}

	/**
	 * Same as newInstance(null), so the fragment gets no arguments Bundle at all.
	 */
	public static PayFragment getDelegate() {
		return newInstance(null);
	}

	/**
	 * Returns a new instance of this fragment with the given arguments.
	 */
	public static PayFragment newInstance(Bundle params) {
		PayFragment fragment = new PayFragment();
		// A null Bundle is skipped rather than set, so getArguments stays unset.
		if (params != null) {
			fragment.setArguments(params);
		}
		return fragment;
	}

}
