package com.fenvolin.xiaomabus.architecture.mvp;

import com.fenvolin.xiaomabus.architecture.BaseActivity2;

/**
 * Plain activity base for screens without a presenter; they set their own content view.
 */
public class BaseActivity extends BaseActivity2 {
}
