/*
 * Plugs the Huawei channel into the provider interface: getReceivers names two HMS component
 * classes, and each createChannel call returns a new channel from
 * HuaweiPushChannel.createInstance.
 */
package com.alipay.pushsdk.thirdparty.huawei;

import com.alipay.pushsdk.thirdparty.PushChannel;
import com.alipay.pushsdk.thirdparty.PushChannelProvider;

import java.util.Arrays;
import java.util.List;

public final class HuaweiPushProvider implements PushChannelProvider {
    @Override
    public final List<String> getReceivers() {
        return Arrays.asList("com.huawei.hms.update.provider.UpdateProvider",
                "com.huawei.hms.support.api.push.PushEventReceiver");
    }

    @Override
    public final PushChannel createChannel() {
        return HuaweiPushChannel.createInstance();
    }
}
