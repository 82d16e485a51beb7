/*
 * Declares callbacks that deliver either a single TakeBusRecord or a list of them to the
 * implementing view.
 */
package com.fenvolin.xiaomabus.module_pay.mvp.payview;

import com.fenvolin.xiaomabus.architecture.mvp.MvpView;
import com.fenvolin.xiaomabus.module_pay.mvp.entity.TakeBusRecord;

import java.util.List;

public interface TakeBusRecordListView extends MvpView {
    void showTakeBusRecord(TakeBusRecord takeBusRecord);
    void showTakeBusRecords(List<TakeBusRecord> takeBusRecords);
}
