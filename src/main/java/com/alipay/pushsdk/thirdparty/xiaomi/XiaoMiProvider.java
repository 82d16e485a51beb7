/*
 * Plugs the Xiaomi channel into the provider interface, returning a new empty receiver list and a
 * new XiaoMiThirdPushImpl on each call.
 */
package com.alipay.pushsdk.thirdparty.xiaomi;

import com.alipay.pushsdk.thirdparty.PushChannel;
import com.alipay.pushsdk.thirdparty.PushChannelProvider;

import java.util.ArrayList;
import java.util.List;

public final class XiaoMiProvider implements PushChannelProvider{

    @Override
    public final List<String> getReceivers() {
        return new ArrayList<String>();
    }

    @Override
    public final PushChannel createChannel() {
        return new XiaoMiThirdPushImpl();
    }
}
