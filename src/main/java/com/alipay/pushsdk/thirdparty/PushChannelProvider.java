package com.alipay.pushsdk.thirdparty;

import java.util.List;

/**
 * Hands the push core a vendor channel and the class names of the vendor components it needs.
 */
public interface PushChannelProvider {

    List<String> getReceivers();

    PushChannel createChannel();
}
