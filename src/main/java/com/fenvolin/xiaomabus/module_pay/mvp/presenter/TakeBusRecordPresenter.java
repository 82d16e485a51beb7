/*
 * Presenter that forwards a ride record straight to its TakeBusRecordView without loading or
 * changing it.
 */
package com.fenvolin.xiaomabus.module_pay.mvp.presenter;

import android.content.Context;

import com.fenvolin.xiaomabus.architecture.mvp.BasePresenter;
import com.fenvolin.xiaomabus.module_pay.mvp.entity.TakeBusRecord;
import com.fenvolin.xiaomabus.module_pay.mvp.payview.TakeBusRecordView;

public class TakeBusRecordPresenter extends BasePresenter<TakeBusRecordView> {

    public TakeBusRecordPresenter(Context context) {
        super(context);
    }

    /**
     * The record is passed on exactly as given, including null.
     */
    public void showTakeBusRecord(TakeBusRecord takeBusRecord) {
        getView().showTakeBusRecord(takeBusRecord);
    }


    public void onClear() {

    }
}
