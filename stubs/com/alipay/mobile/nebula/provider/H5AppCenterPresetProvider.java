/* Stand-in for mPaaS Nebula's H5AppCenterPresetProvider (not served by Maven Central): the type under which the app hands its preset-app provider to H5Utils.setProvider. */
package com.alipay.mobile.nebula.provider;

public interface H5AppCenterPresetProvider {
}
