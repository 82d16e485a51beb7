/*
 * View contract for paged lists: it receives loaded items, reports whether a load is in progress
 * and shows failure.
 */
package com.fenvolin.xiaomabus.architecture.mvp.refresh;

import com.fenvolin.xiaomabus.architecture.mvp.MvpView;

import java.util.List;

public interface RefreshView<T> extends MvpView {

    void showData(List<T> data);

    boolean isLoading();

    /**
     * 数据加载失败时，调用
     */
    void showError();
}
