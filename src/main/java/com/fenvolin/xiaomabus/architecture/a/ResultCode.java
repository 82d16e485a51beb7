/*
 * Holds string response codes; GsonResponseBodyConverter compares message codes against the
 * token-expired and account-disabled values.
 */
package com.fenvolin.xiaomabus.architecture.a;

public class ResultCode {

    public static String successCode = "00000";

    public static String tokenExpiredCode = "60001";

    public static String accountDisabledCode = "60003";
}
