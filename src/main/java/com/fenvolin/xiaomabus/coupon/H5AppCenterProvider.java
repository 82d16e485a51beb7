package com.fenvolin.xiaomabus.coupon;

import com.alipay.mobile.nebula.provider.H5AppCenterPresetProvider;

/**
 * The app's preset-app provider for the H5 container: the app ships no preset mini-app packages.
 */
public class H5AppCenterProvider implements H5AppCenterPresetProvider {
}
