package com.alipay.pushsdk.data;

/**
 * The vendor channel a push token comes from; value() is what the push core receives.
 */
public enum PushOsType {
    XIAOMI(1), OPPO(3), VIVO(4);

    private final int value;

    PushOsType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
