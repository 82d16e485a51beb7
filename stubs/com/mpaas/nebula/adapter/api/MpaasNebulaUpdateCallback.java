/* Stand-in for mPaaS Nebula's MpaasNebulaUpdateCallback (not served by Maven Central): the answer to MPNebula.updateApp. */
package com.mpaas.nebula.adapter.api;

public class MpaasNebulaUpdateCallback {
    public void onResult(boolean isSuccess, boolean isNeedForceUpdate) {
    }
}
