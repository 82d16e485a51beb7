package com.fenvolin.xiaomabus.mvp.contract;

import com.fenvolin.xiaomabus.architecture.mvp.MvpView;

/**
 * 文件描述：MVP的视图基类
 */

public interface BaseView extends MvpView {
}
