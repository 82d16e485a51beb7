package com.fenvolin.xiaomabus.architecture.mvp;

/**
 * Marker for the views that presenters attach to.
 */
public interface MvpView {
}
