/*
 * Holds a shared, mutable default starting value, which is set to 1.
 */
package com.fenvolin.xiaomabus.sdk_code_self.constants;

/**
 * 默认值
 */
public class Defaults {

    public static int initialValue = 1;
}
