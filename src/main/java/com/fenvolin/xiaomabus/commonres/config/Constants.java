package com.fenvolin.xiaomabus.commonres.config;

/**
 * Row ids of the saved home and company addresses; module_home loads the same rows by these values.
 */
public class Constants {
    public static final Long HOME_ADDRESS_ID = 1000L;
    public static final Long COMPANY_ADDRESS_ID = 2000L;
}
