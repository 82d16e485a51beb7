/*
 * Declares one callback that delivers a single TakeBusRecord to the implementing view.
 */
package com.fenvolin.xiaomabus.module_pay.mvp.payview;

import com.fenvolin.xiaomabus.architecture.mvp.MvpView;
import com.fenvolin.xiaomabus.module_pay.mvp.entity.TakeBusRecord;

public interface TakeBusRecordView extends MvpView {

    void showTakeBusRecord(TakeBusRecord takeBusRecord);
}
